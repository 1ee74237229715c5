/*
 * Calls syncItems on a ScrollingListView over and over through the main-thread handler, posting
 * itself again after each run while active.
 */
package fr.pcsoft.wdjava.ui.paging.task;

import fr.pcsoft.wdjava.thread.MainThreadDispatcher;

class PeriodicRefresher implements Runnable {

    final ScrollingListView	view;
    protected boolean				active;

    PeriodicRefresher(final ScrollingListView view_p) {
        this.view=view_p;
        this.active=false;

    }

    public final boolean isActive() {
        return this.active;
    }

    public void start() {
        this.active=true;
        run();
    }

    public void stop() {
        this.active=false;
        // Pending posted runs are removed too, not only the flag cleared.
        MainThreadDispatcher.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        this.view.syncItems();
        if (this.active) {
            // Reschedules itself on the main thread every refreshDelay milliseconds until stop is
            // called.
            MainThreadDispatcher.getMainHandler().postDelayed(this,this.view.refreshDelay);
        }
    }
}
