package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Bloc de texte d'un masque de saisie.
 */
public interface TextBlock {

	/**
	 * @return Le nombre de caractères de ce bloc.
	 */
	int getLength();

	/**
	 * Place la chaine donnée dans ce bloc.
	 *
	 * @param inputmaskCtx  Le champ en cours de saisie.
	 * @param str           La chaine à placer dans ce bloc.
	 * @param blockSize     La taille du bloc.
	 * @param charsReserved Le nombre de caractères réservés.
	 * @param block         Le bloc précédent.
	 *
	 * @return La partie de la chaine qui n'a pas été placée.
	 */
	String layout(EditableField inputmaskCtx, String str, int blockSize,
	                 int charsReserved, TextBlock block);

	String layoutWrapped(EditableField inputmaskCtx, String str, int blockSize,
	                            int charsReserved, boolean endLine, boolean wordWrap, TextBlock block);

	/**
	 * Modifie le contenu de ce bloc.
	 *
	 * @param str La nouvelle chaine de ce bloc.
	 */
	void setText(String str);

	/**
	 * @return La hauteur du bloc.
	 */
	int getHeight();

	/**
	 * Réinitialise ce bloc.
	 */
	void reset();

	/**
	 * @return <code>true</code> si le bloc est vide, <code>false</code> sinon.
	 */
	boolean isEmpty();
}
