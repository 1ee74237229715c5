package fr.pcsoft.wdjava.error;

import fr.pcsoft.wdjava.core.exception.BaseException;

/**
 * Classe de base des erreurs WLangage avec un code d'erreur.<br>
 */
public class ErrorWithCode extends BaseException {


	/**
	 * Code de l'erreur.
	 */
	private int errorCode = 0;

	/**
	 * Constructeur de l'exception.<br>
	 * 
	 * @param pcode
	 *            Code de l'erreur.
	 * @param panomalie
	 *            Le description de l'erreur.
	 */
	public ErrorWithCode(int pcode, String panomalie) {
		super(panomalie);
		errorCode = pcode;
	}

	public ErrorWithCode(String panomalie) {
		super(panomalie);
	}

	/**
	 * Constructeur de l'exception.<br>
	 * 
	 * @param anomalie
	 *            Le description de l'erreur.
	 */
	public ErrorWithCode(String sStringGlobal, String anomalie) {
		super(sStringGlobal, anomalie);
    }

	/**
	 * Retourne le code de l'erreur.<br>
	 * 
	 * 
	 * @return Le code de l'erreur.
	 */
	@Override
	public final int getErrorCode() {
		return errorCode;
	}

}
