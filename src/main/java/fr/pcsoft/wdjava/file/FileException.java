package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.BaseException;

/**
 * Erreur d'accès à un fichier ou à un répertoire (non vérifiée).
 */
public class FileException extends BaseException {
	/**
	 * Stays 0 unless the constructor that takes a code is used.
	 */
	private int errorCode = 0;

	public FileException(String message) {
		super(message);
	}

	public FileException(String message, String detail) {
		super(message, detail);
	}

	public FileException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}
}
