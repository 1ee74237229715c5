/*
 * Wraps a callback and its parameters as a notifying task: each call runs the callback with the
 * stored parameters and returns its result.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.NotifyingTask;

final class CallbackCallable extends NotifyingTask<WDObjet> {
	final WDCallback callback;
	final WDObjet[] params;

	CallbackCallable(WDCallback callable,WDObjet[] params) {
		this.callback=callable;
		this.params=params;
	}

	@Override
	public WDObjet call() throws Exception {
		return callback.execute(params);
	}
	
}
