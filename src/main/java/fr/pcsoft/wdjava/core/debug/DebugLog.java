package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Traces de mise au point du runtime, par {@link android.util.Log}.
 * <p>
 * Aucune de ces méthodes ne lève d'exception : l'appelant continue toujours
 * après un {@code fail} ou un {@code check} non vérifié.
 */
public class DebugLog {
	private static final String TAG = "WDJava";

	private static String text(String message) {
		// Every Log call receives non-null text.
		return message != null ? message : "";
	}

	/**
	 * Trace un message.
	 */
	public static final void log(String message) {
		// A failure of the logging call itself is swallowed, so the caller never sees it.
		try {
			Log.d(TAG, text(message));
		}
		catch (Throwable t) {
			// une trace n'échoue jamais
		}
	}

	/**
	 * Trace un message et une exception.
	 */
	public static final void log(String message, Throwable t) {
		try {
			Log.e(TAG, text(message), t);
		}
		catch (Throwable t2) {
			// une trace n'échoue jamais
		}
	}

	public static final void trace(String message) {
		log(message);
	}

	public static final void logError(String message, Throwable t) {
		log(message, t);
	}

	public static final void logException(String message, Throwable t) {
		log(message, t);
	}

	public static final void traceException(String message, Throwable t) {
		log(message, t);
	}

	/**
	 * Signale une situation qui ne devrait pas arriver.
	 */
	public static final void fail(String message) {
		fail(message, null);
	}

	public static final void fail(String message, Throwable t) {
		try {
			// Without a cause, a new Throwable records the stack of this call, so the log shows
			// where fail was reached.
			Log.e(TAG, text(message), t != null ? t : new Throwable());
		}
		catch (Throwable t2) {
			// une trace n'échoue jamais
		}
	}

	/**
	 * Signale (sans interrompre) une condition non vérifiée.
	 */
	public static final void check(boolean condition, String message) {
		// Only logs; execution continues either way.
		if (!condition) {
			fail(message);
		}
	}

	public static final void assertCondition(boolean condition, String message) {
		check(condition, message);
	}
}
