package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.util.RepeatingTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Background task that keeps counting rows along the key index in growing batches after the first
 * 1000.
 */
class ForwardLoadTask extends RepeatingTask {

    final AbstractPagedBinding				binding;

    public ForwardLoadTask(final AbstractPagedBinding binding_p,final int _delay)
    {
        super(_delay);
        this.binding=binding_p;
    }

    @Override
    public void onTick() {
        // On vérifie si on a plus du contenu une fois l'affichage de
        // l'ensemble des items
        try {
            // The probe is at least 1000 rows and grows to 1.5 times what is already counted, e.g.
            // 2000 loaded rows gives a limit of 3000 per tick.
            final int currentCount=Math.max(1000,binding.loadedRowCount);
            final long count= binding.source.getDriver().countUpTo(binding.source.getHandle(), binding.file.getKeyIndex(), (long)(1.5d*currentCount),0);
            // A count below the limit means the index ran out, so the background load stops after
            // this pass.
            if (count<(long)(1.5d*currentCount))
            {
                // on s'arrete
                binding.cancelPendingLoad();
            }
            binding.loadedRowCount+=count;
            // The list receives the content height in pixels, not a row count.
            binding.setLoadedRowCount(binding.getContentHeight());
            final int totalCount=binding.loadedRowCount;
            if (totalCount>binding.listControl.getRowCount())
            {
                // Il reste des items a charger cote base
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
