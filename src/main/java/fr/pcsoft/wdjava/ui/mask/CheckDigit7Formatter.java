package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie qui ajoute la clé de contrôle (Check Digit) lorsqu'un chiffre
 * est saisi après un texte affiché de 7 caractères.
 */
class CheckDigit7Formatter implements MaskFilter {

	final InputMask inputmask;

	CheckDigit7Formatter(InputMask parent) {
		inputmask = parent;
	}

	@Override
	public String format(String str, int caretPos, EditableField field) {
		if (str.length() == 1) {
			char characterSelected = str.charAt(0);
			if (Character.isDigit(characterSelected)) {
				String value = field.getTexteAffiche();
				if (value.length() == 7) {
					if ((characterSelected > '/') && (characterSelected < ':')) {
						str += StringUtils.computeCheckKey(value + str);
						InputMask.newSelection[0] = 8;
						InputMask.newSelection[1] = 9;
					}
				}
			}
		}

		return str;
	}
}
