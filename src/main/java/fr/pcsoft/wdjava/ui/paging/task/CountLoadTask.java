package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.util.RepeatingTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Polls the driver until a query's record count becomes known.
 */
class CountLoadTask extends RepeatingTask {

    final AbstractPagedBinding				binding;

    public CountLoadTask(final AbstractPagedBinding binding_p,final int _delay)
    {
        super(_delay);
        this.binding=binding_p;
    }

    @Override
    public void onTick() {
        // On vérifie si on a plus du contenu une fois l'affichage de
        // l'ensemble des items
        try {
            long cpt= binding.source.getDriver().getRecordCount();
            // A non-negative record count means the count is now available, so a full count is
            // taken once and the task ends.
            if (cpt>=0)
            {
                cpt=binding.source.count(1, "", null, true);
                // on s'arrete
                binding.cancelPendingLoad();
            }
            // A negative count from the driver still gives a usable magnitude; abs keeps
            // loadedRowCount non-negative.
            binding.loadedRowCount=Math.abs((int)cpt);
            binding.setLoadedRowCount(binding.getContentHeight());
            final int totalCount=binding.loadedRowCount;
            // Compared against items on screen, unlike the forward task, which compares with rows.
            if (totalCount>binding.listControl.getItemCount())
            {
                // Il reste des items a charger cote BDD
                final int localCount=binding.listControl.getItemCount();
                if (localCount<binding.getVisibleItemCount(false)) {
                    // On relance l'affichage depuis l'index de depart pour voir
                    // si on peut avancer encore
                    binding.displayFrom(binding.getStartIndex());
                }

            }

        } catch (HFException e) {
            WDErreurManager.handleError(e);
        } catch (final WDJNIException _e) {
            WDHF_Manager.handleException(_e, binding.source.getDriver());
        }
    }
}
