package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Masque de saisie d'un champ.
 */
public interface FieldMask {

	/**
	 * @return Le début de la sélection à donner au champ après la saisie.
	 */
	int getSelectionStart();

	/**
	 * Met en forme une saisie dans le champ.
	 *
	 * @param field   Le champ en cours de saisie.
	 * @param text    Le texte saisi.
	 * @param start   La position de la saisie dans le texte affiché.
	 * @param length  Le nombre de caractères remplacés par la saisie.
	 * @param current Le masque en cours.
	 *
	 * @return Le texte à insérer ("" refuse la saisie).
	 */
	String layout(EditableField field, String text, int start,
	                 int length, FieldMask current);

	/**
	 * Takes the same inputs as layout plus the formatOnly and force flags. The same "" return rule
	 * applies to the text it gives back.
	 */
	String layoutWrapped(EditableField field, String text, int start,
	                            int length, boolean formatOnly, boolean force, FieldMask current);

	/**
	 * Modifie le masque.
	 *
	 * @param mask Le nouveau masque.
	 */
	void setMask(String mask);

	/**
	 * @return La fin de la sélection à donner au champ après la saisie.
	 */
	int getSelectionEnd();

	/**
	 * Réinitialise ce masque.
	 */
	void reset();

	/**
	 * @return <code>true</code> si la dernière saisie est valide, <code>false</code> sinon.
	 */
	boolean isValid();
}
