package fr.pcsoft.wdjava.database.hf.common;

/**
 * Point de création de l'implémentation de connexion à H.F.
 */
public class HfStub {

	/**
	 * Ne crée aucune implémentation.
	 * 
	 * @param profil
	 *            Le profil demandé
	 * @return toujours null
	 */
	public static Object create(String profil) {
		// Callers must handle the null result, since no implementation is ever created here.
		return null;
	}

}
