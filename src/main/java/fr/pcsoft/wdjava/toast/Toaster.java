/*
 * Builds a ToastRunnable and hands it to the main thread, so callers on any thread can show a
 * toast.
 */
package fr.pcsoft.wdjava.toast;

import fr.pcsoft.wdjava.thread.MainThreadDispatcher;

public class Toaster {

	public static final void show(String pmessage, int pduration,int pverticalPosition, int phorizontalPosition) {
		MainThreadDispatcher.runOnMainThread(new ToastRunnable(pmessage,pduration,pverticalPosition,phorizontalPosition));
	}
	

}
