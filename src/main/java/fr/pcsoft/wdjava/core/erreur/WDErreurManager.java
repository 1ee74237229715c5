package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Gestion des erreurs du runtime.
 * <p>
 * {@code raiseError} et {@code signalError} lèvent une {@link WDException} :
 * l'appelant ne continue pas dans un état invalide. {@code reportError} et
 * {@code handleError} ne sont pas fatales : l'erreur est tracée et l'exécution
 * continue.
 */
public class WDErreurManager {

	public static final void raiseError(String message) {
		throw new WDException(message);
	}

	public static final void raise(String message) {
		raiseError(message);
	}

	public static final void raiseWithDetails(String message, String[] details) {
		// Details are joined with newlines, skipping null and empty entries: {"a", "", null, "b"}
		// gives "a\nb". A null or empty array gives "", which toString leaves out.
		StringBuilder sb = new StringBuilder();
		if (details != null) {
			for (String d : details) {
				if (d != null && d.length() > 0) {
					if (sb.length() > 0) {
						sb.append('\n');
					}
					sb.append(d);
				}
			}
		}
		throw new WDException(message, sb.toString());
	}

	public static final void signalError(String message) {
		throw new WDException(message);
	}

	public static final void reportError(String message) {
		// The exception is built only to carry a stack trace to the log; it is never thrown.
		DebugLog.log(message, new WDException(message));
	}

	public static final void reportError(Throwable t) {
		// A null throwable logs an empty message with no stack trace.
		DebugLog.log(t != null ? t.getMessage() : null, t);
	}

	public static final void reportErrorMessage(String message) {
		reportError(message);
	}

	public static final void handleError(Throwable t) {
		DebugLog.log(t != null ? t.getMessage() : null, t);
	}

	public static final void handleException(Exception e) {
		handleError(e);
	}
}
