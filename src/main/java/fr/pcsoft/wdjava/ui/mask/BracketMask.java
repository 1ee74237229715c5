package fr.pcsoft.wdjava.ui.mask;

/** Etape de saisie du mode 60 : sa disposition n'est pas dans le code, le texte est laissé tel quel. */
class BracketMask extends KeptTextStage {
	/**
	 * The parent is not kept, so the stage holds no state.
	 */
	BracketMask(InputMask parent) {
	}
}
