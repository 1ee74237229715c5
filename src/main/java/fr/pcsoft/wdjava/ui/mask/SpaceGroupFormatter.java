/*
 * Inserts a space before every character whose index is a positive multiple of three, grouping
 * from the left.
 */
package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie qui insère un espace tous les trois caractères.
 */
class SpaceGroupFormatter implements MaskFilter {

	final InputMask inputmask;

	SpaceGroupFormatter(InputMask parent) {
		inputmask = parent;
	}

	@Override
	public String format(String str, int caretPos, EditableField field) {
		int len = str.length();
		StringBuffer buffer = new StringBuffer(len + 2);
		int i = 0;
		// str must not be null; "1234567" gives "123 456 7", and empty input returns empty.
		for(int j = 0; j < len; ++j) {
			char charSelected = str.charAt(j);
			if(i > 0 && i % 3 == 0) {
				buffer.append(' ');
			}

			buffer.append(charSelected);
			++i;
		}

		return buffer.toString();
	}
}
