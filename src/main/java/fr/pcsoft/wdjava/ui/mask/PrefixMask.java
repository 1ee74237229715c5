package fr.pcsoft.wdjava.ui.mask;

/** Mise en forme d'affichage du mode 33 : sa disposition n'est pas dans le code, le texte est laissé tel quel. */
class PrefixMask extends KeptTextStage {
	/**
	 * The parent is not kept, so the stage holds no state.
	 */
	PrefixMask(InputMask parent) {
	}
}
