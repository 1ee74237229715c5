/*
 * Runs the batch loading with a PeriodicRefresher that is created anew on each reload and
 * restarted with a fresh batch size, and notifies the control after every refresh.
 */
package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.scroll.EventLoop;

public class ScrollingListView extends PagedListView {

  private PeriodicRefresher scroller = null;

  public ScrollingListView(ListControl listControl) {
    super(listControl);
  }

  @Override
  protected void createScroller() {
    this.scroller = new PeriodicRefresher(this);
  }
  
  @Override
  protected void startScroller() {
    if (scroller!=null) {
      if (scroller.isActive()) {
        scroller.stop();
      }
      // Each start resets the batch to the larger of 20 and getVisiblePageCount; for example, 30
      // visible rows give 31.
      batchSize = Math.max(20, getVisiblePageCount());
      scroller.start();
    }
  }
  
  @Override
  protected void stopScroller() {
    if (scroller!=null && scroller.isActive()) {
      scroller.stop();
    }
  }

  @Override
  public void refreshAt(int nRow) {
    super.refreshAt(nRow);
    listControl.onValueChanged();
  }

  @Override
  public void drainScroller() {
    if(scroller==null) return;
    // Traite les événements en attente tant que le chargement est actif
    while(scroller.isActive()){
      try {
        EventLoop.processPendingEvents();
      }
      catch (Exception e) {
        return;
      }
    }
  }

  @Override
  public void release() {
    super.release();
    stopScroller();
    scroller = null;
  }
  
}
