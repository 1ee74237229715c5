/*
 * Event-style gate built on the object's own monitor. await passes at once while signaled;
 * otherwise it blocks through ThreadManager.waitOn. signalWaiters wakes one waiter or all of them
 * depending on autoReset. waiterCount tracks how many waits are pending, so a signal with no
 * waiter can be kept for the next caller.
 */
package fr.pcsoft.wdjava.thread;

/**
 * Mécanisme de synchronisation par sémaphore 
 */
public class SignalGate {
	private boolean signaled=false;
	private boolean autoReset=true;
	private int waiterCount=0;
	
	public SignalGate(boolean autoReset,boolean defaultSignal) {
		signaled=defaultSignal;
		this.autoReset=autoReset;
	}

	public synchronized void releaseAll() {
		notifyAll();
		waiterCount=0;
	}

	/**
	 * @param signal
	 * 	0 (default) = one signal
	 * 	1 (OFF) = signaling off
	 * 	2 (ALL) = waiting signals released, signaling off
	 */
	public synchronized void signalWaiters(int signal) {
		switch (signal) {
		case 1:
			signaled=false;
			break;
		case 2:
			if(autoReset) {
				if(waiterCount>0) {
					notify();
					waiterCount--;
				}
			} else {
				notifyAll();
				waiterCount=0;
			}
			signaled=false;
			break;

		default:
			if(autoReset) {
				// Auto-reset hands the signal straight to one pending waiter instead of leaving it
				// set.
				if(waiterCount>0) {
					notify();
					waiterCount--;
					signaled = false;
				} else 
					signaled=true;
			} else {
				signaled=true;
				notifyAll();
				waiterCount=0;
			}
			break;
		}
	}
	
	public synchronized boolean await(int timeout) throws InterruptedException {
		boolean res=false;
		if (!signaled) {
			if (timeout != 0) {
				waiterCount++;
				res=ThreadManager.waitOn(this, timeout);
				// A timed-out or failed wait gives back its count, unless a release already
				// brought it to zero.
				if (!res && waiterCount > 0)
					waiterCount--;
			}
		} else {
			// Auto-reset consumes the signal, so only this caller passes.
			if(autoReset)
				signaled=false;
			res=true;
		}
		return res;
	}
}
