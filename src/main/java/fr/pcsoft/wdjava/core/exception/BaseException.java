package fr.pcsoft.wdjava.core.exception;

/**
 * Exception de base du runtime (non vérifiée).
 * <p>
 * Un détail optionnel accompagne le message ; il est ajouté à {@link #toString()}
 * pour apparaître dans les traces.
 */
public class BaseException extends RuntimeException {
	private final String detail;

	public BaseException(String message) {
		super(message);
		this.detail = null;
	}

	public BaseException(String message, String detail) {
		super(message);
		this.detail = detail;
	}

	/**
	 * @return le code d'erreur du runtime, 0 par défaut.
	 */
	public int getErrorCode() {
		// Subclasses that carry a code override this; 0 means no code.
		return 0;
	}

	/**
	 * @return le code d'erreur système, 0 par défaut.
	 */
	public long getSystemErrorCode() {
		return 0L;
	}

	@Override
	public String toString() {
		String s = super.toString();
		// A null or empty detail keeps the standard form. Otherwise the detail follows on a new
		// line: "...WDException: msg\ndetail".
		return (detail == null || detail.length() == 0) ? s : s + "\n" + detail;
	}
}
