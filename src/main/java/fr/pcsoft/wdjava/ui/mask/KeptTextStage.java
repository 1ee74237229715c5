package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Etape de masque dont la mise en forme n'est pas connue : le texte est laissé tel quel.
 */
class KeptTextStage implements MaskFilter {

	@Override
	public String format(String str, int caretPos, EditableField field) {
		// Returns str as given, whatever caretPos and field are. Null stays null.
		return str;
	}
}
