/*
 * Fills a list from its bound cursor in batches run by a scroller that subclasses create, start
 * and stop. reload creates and starts the scroller, and each reloadRange pass appends cursor
 * records until it reaches the batch limit or the end of file, enlarging the limit after a fast
 * pass. refreshAt, countRows and syncItems stop or resume this loading around repositioning, and a
 * failed link or named event empties the list.
 */
package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.path.AccessType;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.database.hf.HFCursor;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.ListControl;

/**
 * <p>Classe abstraite servant d'enrobage à une liste liée à une source de données (HyperFile) dont les données sont chargées par lots.</p>
 */
public abstract class PagedListView extends NavigableListView {

  /**
   * Seuil (en ms) en deçà duquel la taille des lots est doublée.
   */
  protected int refreshDelay;

  /**
   * Nombre maximal de lots chargés par passe (-1 : sans limite).
   */
  protected int batchSize;
  
  private static final String[] labels = new String[]{
    decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars(""))
  };
  protected static final boolean cacheEnabled = false;
  
  public PagedListView(ListControl listControl) {
    super(listControl);

    // A pass that finishes faster than this many milliseconds doubles batchSize.
    refreshDelay = 50;
    
    // With zero, a pass adds only one row; ScrollingListView sets a real size when it starts the
    // scroller.
    batchSize = 0;
  }

  @Override
  public AccessType getStorageType() {
    return AccessType.MEMORY;
  }
  
  @Override
  protected void onLayoutChanged() {
    
  }

  @Override
  protected void reloadRange(boolean preemptive, boolean reverse) {
    boolean onReloadComplete = true;
    boolean scroll = cursor.isOutOfFile();
    
    if (!scroll) {
      long ms = System.currentTimeMillis();
      int expand = 0;
      for (;;) {
        // The limit is checked first, so a pass adds batchSize+1 rows: with 20, rows are added for
        // expand 0 to 20 and the pass ends at 21 without completing. With -1, only the end of file
        // stops it.
        if (expand>batchSize && batchSize!=-1) {
          onReloadComplete = scroll;
        }
        else if ( ! cursor.isOutOfFile()) {
          int position = getRecordPosition();
          setItemValue(listControl.getItemCount(), position);
          
          cursor.repositionFrom(columnDesc, this.fileKey, true, 1L, 0L);
          ++expand;
          continue;
        }

        // Both exits reach this point; for example, a 30 ms pass under the 50 ms default turns
        // batchSize 20 into 40.
        long delta = System.currentTimeMillis() - ms;
        if (delta < refreshDelay) {
          batchSize *= 2;
        }
        break;
      }
    }
    
    // True only after the end-of-file exit, or when the cursor was already past the file at the
    // start.
    if (onReloadComplete) {
      stopScroller();
      onReloadComplete();
    }
  }

  @Override
  public void onRowChanged(int nRow, boolean fromKey, boolean reverse) {
  }
  
  @Override
  public int countRows(boolean recount, boolean reset) {
    listControl.invalidateDrawCache();
    
    int index = findIndex(recount);
    
    if (index<0) {
      ((ListField)listControl).listeAffiche(1);
    }
    else {
      refreshAt(index);
    }
    return index;
  }
  
  protected void syncItems() {
    // Acts only while loading, and resumes after the rows already in the list.
    if (isLoading()) {
      boolean hasCallback = (columnDesc.getCallback()!=null);
      if (!hasCallback) cursor.reposition(columnDesc, this.fileKey, true, 16384L);

      // Position courante à restaurer après rechargement
      int n = getCursor().currentPosition(columnDesc);

      // Recherche du dernier élément chargé encore positionnable
      int i = listControl.getItemCount() - 1;
      // Walks back from the last row, skipping rows that have no source position, until the cursor
      // can move onto one.
      for (; i>=0; --i) {
        int p = getSourcePosition(i);
        if (p<0) continue;
        if (getCursor().moveTo(p, 2)) break;
      }
      // With no usable row, the cursor gets the same repositioning as at the top, which the
      // no-callback case has already done; otherwise it steps one record past that row.
      if (i<0) {
        if (hasCallback) {
          cursor.reposition(columnDesc, this.fileKey, true, 16384L);
        }
      }
      else {
        cursor.repositionFrom(columnDesc, this.fileKey, true, 1L, 0L);
      }
      reloadRange(true, true);
      if (n>=0) getCursor().moveTo(n, 0);
    }
  }
  
  /**
   * Appelée une fois que le chargement des éléments est terminé.
   */
  protected void onReloadComplete() {
  }

  protected abstract void createScroller();

  protected abstract void startScroller();

  protected abstract void stopScroller();

  @Override
  public int locate(HFCursor cursor, String p_source, int p_index, int crit) {
    return 0;
  }
  
  @Override
  public Object getItemAt(int i) {
    int size = listControl.getItemCount();
    // Any other index raises an error that shows toDisplayIndex of i; an empty list gets its own
    // message first.
    if (0<=i && i<size) {
      return listControl.getItemAt(i);
    }

    if (listControl.getItemCount()==0) {
      WDErreurManager.raiseError(Messages.getText(labels[1])+"\n"+Messages.getMessage(labels[3], listControl.getName(), String.valueOf(CoreUtils.toDisplayIndex(i))));
    }

    WDErreurManager.raiseError(Messages.getMessage(labels[0], listControl.getName())+"\n"+Messages.formatMessage(labels[2],""+CoreUtils.toDisplayIndex(i), listControl.getName(), "", "" + size));
    return null;
  }

  @Override
  public void refreshAt(int nRow) {
    if (cursor != null && columnDesc != null) {
      listControl.invalidateDrawCache();
      // Loading stops before onRefresh, so no pass appends rows during the refresh and the
      // removal.
      stopScroller();
      onRefresh();
      if (nRow>=0) {
        // Asks removeItems for count minus nRow rows, for example 70 for 100 rows and nRow 30.
        removeItems(listControl.getItemCount()-nRow, false);
        reload();
        ((ListField)listControl).getPosition(nRow+1);
      }
    }
  }

  @Override
  public void onItemMoved(int nRowFrom, int nRowTo) {
  }

  @Override
  public boolean acceptsRecord(WDObjet objet) {
    return false;
  }

  @Override
  public void reload() {
    // Creation must come first, because ScrollingListView's startScroller does nothing without a
    // scroller.
    createScroller();
    startScroller();
  }
  
  @Override
  public boolean onLinkChanged(String newSourceName) throws WDException {
    boolean linked = super.onLinkChanged(newSourceName);
    if (!linked) {
      removeItems(listControl.getItemCount(), true);
    }
    return linked;
  }
  
  @Override
  public void onDetach() {
    
  }

  @Override
  public void reset() {
    stopScroller();
    cursorIndex = 0;
  }

  @Override
  public boolean isSortable() {
    return true;
  }

  @Override
  public void handleAction(String p_evenement) {
    // This match is handled here by refreshing at the first visible row, which keeps the view in
    // place where the parent would go to row 0 and select it; unmatched events go to the parent.
    if (p_evenement.equalsIgnoreCase("")) {
      //Même fenetre de visualisation
      refreshAt(getStartIndex());
    }
    else if (p_evenement.equalsIgnoreCase("")) {
      countRows(true, true);
    }
    else { 
      super.handleAction(p_evenement);
    }
  }
  
  @Override
  public boolean processNamedEvent(String p_sEvent) {
    if (!super.processNamedEvent(p_sEvent)) {
      removeItems(listControl.getItemCount(), true);
      return false;
    }
    return true;
  }

  private static String decrypt(char[] data) {
    int len = data.length;
    for (int i=0; len>i;i++){
      data[i]=(char) ((int)data[i]^(int)((long)"\u001FHk\u0015J".charAt(i%"\u001FHk\u0015J".length())));
    }
    return new String(data).intern();
  }

  private static char[] toChars(String s) {
    char[] c = s.toCharArray();
    if (c.length==1) c[0]^=(char)74;
    return c;
  }

}
