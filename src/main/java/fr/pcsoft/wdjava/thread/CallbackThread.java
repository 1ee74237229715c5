package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class CallbackThread extends AbstractManagedThread {

	final WDCallback callback;
	final WDObjet[] params;

	CallbackThread(String threadName,int level,long mstime,WDCallback callable,WDObjet[] params) {
		super(threadName,level,mstime);
		this.callback=callable;
		this.params=params;
	}

	// exécution répétée "level" fois, avec une pause de delayMillis entre deux exécutions ; une interruption pendant la pause arrête les répétitions
	@Override
	protected void runBody() {
		for(int i=1;i<=level;i++) {
			if(i>1) {
				try {
					if(delayMillis>0)
						Thread.sleep(delayMillis);
				} catch (InterruptedException e1) {
					return;
				}
			}
			callback.execute(params);
			if(i==Integer.MAX_VALUE)
				i=1;
		}
	}

	@Override
	public WDCallback getCallback() {
		return callback;
	}

	@Override
	public synchronized void reset() {
		super.reset();
		if(callback!=null)
			callback.release();
	}

}
