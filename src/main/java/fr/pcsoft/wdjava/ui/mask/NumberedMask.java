package fr.pcsoft.wdjava.ui.mask;

/** Etape de saisie du mode 44 : sa disposition n'est pas dans le code, le texte est laissé tel quel. */
class NumberedMask extends KeptTextStage {
	/**
	 * The parent is not kept, so the stage holds no state.
	 */
	NumberedMask(InputMask parent) {
	}
}
