package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.util.RepeatingTask;

/**
 * Counts a query by walking it in steps when the driver cannot count it directly.
 */
class SelectionLoadTask extends RepeatingTask {

    final AbstractPagedBinding				binding;
    int                                     reachedPosition;

    public SelectionLoadTask(final AbstractPagedBinding binding_p,final int _delay)
    {
        super(_delay);
        this.binding=binding_p;
        this.reachedPosition=-1;
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        // on se positionne sur la selection dans le cas ou au moins un item
        // a ete charge
        if (this.reachedPosition>=0) {
            try {
                this.binding.restorePosition(this.reachedPosition);
            } catch (final WDException e) {
                // l'echec du repositionnement est ignore
            }
        }
    }

    @Override
    public void onTick() {
        final int savedPos= this.binding.getCurrentPosition();
        try {
            long posIncrement;
            int firstPos;
            if (this.reachedPosition==-1)
            {
                if (!binding.source.readFirst(binding.file, true, false, 0x4000))
                {
                    binding.loadedRowCount=0;
                    binding.cancelPendingLoad();
                    binding.setLoadedRowCount(0);
                    return;
                }
                binding.loadedRowCount=1;
                firstPos= this.binding.getCurrentPosition();
                posIncrement=1000;
                // The first pass skips 1000 rows forward from the first record.
                binding.source.move(binding.file, true, false, 1000, 0);
            } else {
                // on se replace sur la derniere ligne atteinte
                binding.setPosition(this.reachedPosition, true);
                firstPos=this.reachedPosition;
                // Later passes step 1.5 times the rows counted so far, with a floor of 1000; e.g.
                // 4000 rows gives a step of 6000.
                posIncrement=(long)(Math.max(1000, binding.loadedRowCount)*1.5);
                binding.source.move(binding.file, true, false, posIncrement, 0);
            }
            // Overshooting the end is detected by isOut, so the remaining rows are counted one
            // move at a time from the pass's start.
            if (binding.source.isOut())
            {
                // fin atteinte : on compte les derniers enregistrements un par un
                binding.setPosition(firstPos, false);

                int lastCount=0;
                do
                {
                    if (binding.source.move(binding.file, true, false, 1, 0))
                    {
                        lastCount++;
                    }
                } while (!binding.source.isOut());
                // on s'arrete
                binding.cancelPendingLoad();
                binding.loadedRowCount+=lastCount;
            } else {
                // quoi qu'il arrive on a charge tout ce que l'on a pu
                binding.loadedRowCount+= posIncrement;

                // on memorise la position atteinte pour le prochain passage
                this.reachedPosition= this.binding.getCurrentPosition();
            }
            binding.setLoadedRowCount(binding.getContentHeight());
        } finally {
            // on se repositionne sur la position initiale
            if (savedPos!=-1) {
                binding.setPosition(savedPos, false);
            }
        }
    }
}
