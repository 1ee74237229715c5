package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.exception.BaseException;

/**
 * Erreur levée par {@link WDErreurManager} (non vérifiée).
 */
public class WDException extends BaseException {
	public WDException(String message) {
		super(message);
	}

	/**
	 * The detail is printed after the message by toString.
	 */
	public WDException(String message, String detail) {
		super(message, detail);
	}
}
