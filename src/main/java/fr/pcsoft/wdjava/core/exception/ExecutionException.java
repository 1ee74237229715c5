/*
 * Runtime execution exception that can carry either a detail text or an integer error code.
 */
package fr.pcsoft.wdjava.core.exception;

/**
 * Erreur survenue pendant l'exécution d'un traitement (non vérifiée).
 */
public class ExecutionException extends BaseException {
	/**
	 * Stays 0 unless the int constructor sets it, and getErrorCode returns it instead of the base
	 * class's fixed 0.
	 */
	private int errorCode = 0;

	public ExecutionException(String message) {
		super(message);
	}

	public ExecutionException(String message, String detail) {
		super(message, detail);
	}

	public ExecutionException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}
}
