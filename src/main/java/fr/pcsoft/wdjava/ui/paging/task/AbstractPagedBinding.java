/*
 * Binds a list control to a paged HF data source: it works out the row total and keeps at most one
 * background task that goes on counting rows after the first answer. getTotalCount picks the
 * counting method: a full count, a count capped at 1000, or a delayed CountLoadTask,
 * ForwardLoadTask or SelectionLoadTask, each of which later updates loadedRowCount and redisplays.
 * Each displayed item carries a source position through BindingListItem, and selection, removal,
 * current-page checks and stored-value refresh all map item indexes to records through
 * getSourcePosition. cancelPendingLoad runs before a new task is stored and on release, so only
 * one task ever uses the binding.
 */
package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.util.RepeatingTask;
import fr.pcsoft.wdjava.database.hf.HfFile;
import fr.pcsoft.wdjava.database.hf.HFRecord;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.champs.BindingListItem;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.paging.BindingSource;
import fr.pcsoft.wdjava.ui.paging.source.AbstractDataBinding;

public abstract class AbstractPagedBinding extends AbstractDataBinding implements BindingSource<HFRecord> {

    protected final static int	MIN_PAGE_COUNT=1;
    protected final static int	DEFAULT_LOAD_SIZE=100;

    protected ListControl       listControl;

    protected boolean ready=false;
    /**
     * The single background counting task, or null when none was started or after
     * cancelPendingLoad.
     */
    private RepeatingTask       loadTask =null;

    public AbstractPagedBinding(final ListControl listControl)
    {
        this.listControl=listControl;
    }

    /**
     * Stops the task only if it is still running, but clears the reference either way, so
     * awaitPendingLoad stops waiting; the tasks also call this from their own tick to end
     * themselves.
     */
    final void cancelPendingLoad() {
        if (this.loadTask !=null)
        {
            if (this.loadTask.isRunning()) {
                this.loadTask.stop();
            }
            this.loadTask =null;
        }
    }

    @Override
    protected long getTotalCount()
    {
        if (source==null)
        {
            return 0;
        }
        if (source.isHFSource())
        {
            // Any earlier task is stopped and loadedRowCount reset before a new method is picked,
            // since every task writes loadedRowCount.
            cancelPendingLoad();
            loadedRowCount=0;
            try
            {
                if (source.isRequete())
                {
                    // Here getRecordCount decides the method: a positive value leads to a full
                    // count that also becomes loadedRowCount; otherwise a CountLoadTask starts
                    // after 300 ms and polls every 300 ms. The absolute value is returned, e.g. -5
                    // gives 5.
                    if (source.getDriver().canCount(this.source.getHandle()))
                    {
                        // comptage absolu
                        long total= source.getDriver().getRecordCount();
                        if (total>0)
                        {
                            total=source.count(1,"",null,true);
                            loadedRowCount=(int)total;
                        } else {
                            this.loadTask =new CountLoadTask(this,300);
                            this.loadTask.startDelayed(300);
                        }
                        return Math.abs(total);
                    }
                    // Comptage par parcours en tache de fond
                    this.loadTask =new SelectionLoadTask(this,100);
                    this.loadTask.startNow();
                    return loadedRowCount;

                }
                // Without the key index on this file, the count is done in one synchronous call.
                if (!source.getDriver().hasIndex(source.getHandle(), file.getKeyIndex()))
                {
                    return source.count(0,"",null,true);
                }
                // The count is capped at 1000, so the first answer costs a bounded amount of work.
                long count=source.getDriver().countUpTo(source.getHandle(),file.getKeyIndex(),1000, 0x2);
                if (count<1000)
                {
                    // Zero gets a read-first check that returns 0 or 1 depending on isOut;
                    // otherwise the count plus one is returned, e.g. 250 gives 251.
                    if (count==0)
                    {
                        source.readFirst(file,true,true,0x4000);
                        return (source.isOut()?0:1);
                    }
                    count=Math.max(0,count+1);
                    return count;
                }
                // le comptage se poursuit en tache de fond
                this.loadTask =new ForwardLoadTask(this,300);
                this.loadTask.startDelayed(300);
                return count+1;

            } catch (final HFException e) {
                WDErreurManager.handleError(e);
            } catch (final WDJNIException _e) {
                WDHF_Manager.handleException(_e, source.getDriver());
            }
            // After an HF or JNI error has gone to its handler, the total falls back to 0.
            return 0;

        }
        return super.getTotalCount();
    }

    public abstract int getStartIndex();

    protected int getLastSourcePosition(){
        return getSourcePosition(listControl.getItemCount()-1);
    }
    protected int getFirstSourcePosition(){
        return getSourcePosition(0);
    }


    /**
     * Rows needed for getCount items times the row height; e.g. 25 items, 4 per row and height 50
     * give ceil(6.25)=7 rows, so 350. The tasks pass this to setLoadedRowCount.
     */
    protected int getContentHeight() {
        return (int)Math.ceil((double)getCount()/listControl.getMaxItemCountPerRow())*listControl.getElementHeight();
    }

    /**
     * Retourne le nombre d'élément(s) à afficher pour la dernière rangée de la
     * liste.
     *
     * @return Nombre d'éléments de la dernière ligne.
     */
    protected int getLastRowItemCount() {
        final int maxItemCount= listControl.getMaxItemCountPerRow();
        // E.g. 25 items at 4 per row leave 1; 24 items leave 0, so a full row of 4 is reported.
        final int lastRowItemCount=getCount()%maxItemCount;
        return lastRowItemCount!=0?lastRowItemCount:maxItemCount;
    }

    protected abstract void reloadRange(boolean preemptive,boolean reverse);

    protected abstract void onLayoutChanged();

    @Override
    public void onItemSelected(final int position, final int rawPosition, final boolean save) {
        // The source moves only when the control asks for it, and unbound items (-1) are ignored.
        if (listControl.isChangeSourcePositionOnSelection()) {
            final int stockItemIndex= getSourcePosition(position);
            if (stockItemIndex>=0) {
                if (source!=null) {
                    source.goTo(stockItemIndex,2);
                }
            }
        }
    }

    protected abstract void onLinksReady();

    protected abstract void onBindingRefresh();

    @Override
    public void onBindingReady() throws WDException {
        super.onBindingReady();
        if (source!=null) {
            // Link setup comes before the subclass refresh; with no source neither runs.
            listControl.initLiaisonsBinding();
            onBindingRefresh();
        }
    }

    @Override
    public void setReady(final boolean ready) {
        this.ready=ready;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean moveSelection(int position, int rawPosition) {
        final int globalPos= getSourcePosition(position);
        // Negative (non-bound item) positions are refused.
        if (globalPos>=0)
        {
            // The source is first set on the item's record, then shifted by rawPosition records,
            // forward when positive and backward when negative.
            setPosition(globalPos,false);
            if (rawPosition!=0)
            {
                // deplacement relatif dans la source
                source.move(file, rawPosition>0, true, Math.abs(rawPosition), 0);
            }
            if (source.isPositioned())
            {
                // The binding's file is made current just for updatePosition, and the previous
                // current file is then restored.
                final HfFile _file=source.getCurrentFile();

                source.setCurrentFile(file);
                source.updatePosition(0, 0);
                source.setCurrentFile(_file);
                return true;
            }
            // False when the relative move left the source unpositioned.
            return false;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int awaitPendingLoad(boolean allLoaded) {
        if (allLoaded) {
            // With allLoaded, events are processed in a loop until the task ends or is cancelled;
            // otherwise the current count is returned at once.
            while (loadTask !=null && loadTask.isRunning()) {
                fr.pcsoft.wdjava.ui.scroll.EventLoop.processEvents(-1);
            }
        }
        return getLoadedCount();
    }

    public abstract int countRows(boolean recount,boolean reset);

    /**
     * Permet de supprimer un nombre défini d'éléments en début ou fin de la
     * liste de l'IHM.
     * <p>
     * @param count Nombre d'élément(s) a supprimé(s).
     * @param first détermine si l'on doit supprimer en début ou fin de liste.
     */
    public int removeItems(final int count,final boolean first) {
        final boolean parProgrammation=listControl.isSelectionParProgrammation();
        // Removal runs with programmatic selection on, and the earlier flag is restored in finally
        // even on an exception.
        listControl.setSelectionParProgrammation(true);
        try {
            int i;
            for (i=0; i<count; i++)
            {
                // Stops early when the list is empty and returns how many were removed; e.g.
                // asking for 5 with 3 items returns 3.
                if (listControl.getItemCount()>0)
                {
                    final int position=!first?listControl.getItemCount()-1:0;

                    final Integer positionInteger= new Integer(getSourcePosition(position));
                    // Only bound items have a stored entry to drop, while the view item is removed
                    // in every case.
                    if (positionInteger.intValue()>=0) {
                        removeStoredItem(positionInteger);
                    }
                    listControl.removeBindingItemAt(position);
                } else {
                    return i;
                }
            }
            return i;
        } finally {
            listControl.setSelectionParProgrammation(parProgrammation);
        }
    }

    /** Ajoute une cellule à l'emplacement indiqué. */
    protected void setItemValue(final int index,final int _cellPos) {
        final ListItem listItem=listControl.addBindingItem(index);
        // addBindingItem may return null, and then no source position is recorded.
        if (listItem!=null) {
            ((BindingListItem)listItem).setSourcePosition(_cellPos);
        }
    }

    /**
     * Retourne le nombre d'éléments à afficher sur la page en fonction de son
     * type (page courante ou page précédente).
     *
     * @param previous
     *            Indique si l'on souhaite avoir le nombre d'éléments pour la
     *            page précédente ou la page courante.
     * @return Nombre d'éléments.
     */
    public int getVisibleItemCount(final boolean previous) {
        final int maxItemCount= listControl.getMaxItemCountPerRow();
        // E.g. 4 per row, 3 visible pages, 25 items: previous gives 4*2+1=9 and current gives 12;
        // both are capped at getCount.
        final int displayItems=previous?
                maxItemCount*(getVisiblePageCount()-1)+getLastRowItemCount():maxItemCount*getVisiblePageCount();
        return Math.min(displayItems,getCount());
    }

    /**
     * Indique si l'on affiche sur la page précédente ou sur la page courante.
     *
     * @return régle à utlisé.
     */
    protected abstract boolean isForward();

    @Override
    public boolean selectItem(final int position)
    {
        // Selection is a move with no relative offset.
        return moveSelection(position, 0);
    }

    @Override
    public boolean onLinkChanged(final String liaison) throws WDException {
        boolean onLinkChanged;
            onLinkChanged = super.onLinkChanged(liaison);
            if (onLinkChanged) {
                listControl.initLiaisonsBinding();
                if (listControl.isExecPCodeInit()) {
                    executeEvent("I");
                }
            }
        return onLinkChanged;
    }

    @Override
    public boolean isInCurrentPage(final int _keyPos) {
        // A position is in the page when it lies in [start, start+visible count), with the count
        // chosen by isForward; e.g. start 20 and count 12 cover 20 to 31.
        final int index=getStartIndex();
        if (_keyPos>=index) {
            final int count= getVisibleItemCount(isForward());
            if (_keyPos<index+count) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onStringEvent(final String evt) {
        boolean onStringEvent;
            onStringEvent=super.onStringEvent(evt);
            // onDataChanged runs whatever the superclass returned.
            onDataChanged();
        return onStringEvent;
    }

    protected abstract void onDataChanged();

    public abstract void setLoadedRowCount(int newcount);

    protected int getSourcePosition(final int i) {
        final ListItem view=listControl.getItemAt(i);
        // -1 marks items not bound to the source.
        return view instanceof BindingListItem?((BindingListItem)view).getSourcePosition():-1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean afterNamedEvent(final String evt) {
        boolean afterNamedEvent;
            afterNamedEvent=super.afterNamedEvent(evt);
            // On success the "I" event also runs when the control needs it, and true is returned.
            if (afterNamedEvent) {
                if (listControl.isExecPCodeInit()) {
                    executeEvent("I");
                }
                return true;
            }
        return afterNamedEvent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean processNamedEvent(final String evt) {
        boolean onNamedEvent;
            onNamedEvent=super.processNamedEvent(evt);
            if (onNamedEvent) {
                if (listControl.isExecPCodeInit()) {
                    executeEvent("I");
                }
                return true;
            }
        return onNamedEvent;
    }

    @Override
    public void release() {
        super.release();
        // The task is stopped before listControl is cleared, because the tasks read listControl on
        // each tick.
        cancelPendingLoad();
        listControl=null;
    }

    /**
     * Met à jour les valeurs mémorisées des items affichés à partir de la
     * source.
     **/
    @Override
    public boolean refreshStoredValues(final String libelleRubrique) {
        final boolean hasRefresh=super.refreshStoredValues(libelleRubrique);
        if (hasRefresh) {
            // Values are rewritten only when the control needs init code and a stored-value link
            // exists; each bound item moves the source to its record, which stays on the last one.
            if (!listControl.isExecPCodeInit()) return hasRefresh;
            if (storedValueLink==null) return hasRefresh;
            for (int i=0; i<listControl.getItemCount(); i++)
            {
                final int pos=getSourcePosition(i);
                if (pos!=-1) {
                    source.goTo(pos,2);
                    listControl.setItemStoredValue(i,storedValueLink.getValeur());
                }
            }
        }
        return hasRefresh;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Subclasses are told of the change after the superclass refresh.
        onDataChanged();
    }

    public abstract int getVisiblePageCount();

}
