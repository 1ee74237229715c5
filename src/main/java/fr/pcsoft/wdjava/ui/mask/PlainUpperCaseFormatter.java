package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/** Formatteur de saisie qui met le texte saisi en majuscules. */
class PlainUpperCaseFormatter implements MaskFilter {

	/**
	 * The parent is not kept.
	 */
	PlainUpperCaseFormatter(InputMask parent) {
	}

	@Override
	public String format(String str, int caretPos, EditableField field) {
		// Converts with the default locale. Null passes through unchanged.
		return str != null ? str.toUpperCase() : str;
	}
}
