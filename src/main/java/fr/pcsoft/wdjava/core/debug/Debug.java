package fr.pcsoft.wdjava.core.debug;

/**
 * Traces de mise au point (mêmes opérations que {@link DebugLog}).
 */
public class Debug {
	/**
	 * Delegates to DebugLog, so a null message becomes empty and nothing is thrown.
	 */
	public static final void trace(String message) {
		DebugLog.log(message);
	}

	public static final void assertTrue(boolean condition, String message) {
		DebugLog.check(condition, message);
	}
}
