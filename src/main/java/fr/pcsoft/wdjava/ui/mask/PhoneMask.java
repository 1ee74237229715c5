package fr.pcsoft.wdjava.ui.mask;

/** Mise en forme d'affichage du mode 55 : sa disposition n'est pas dans le code, le texte est laissé tel quel. */
class PhoneMask extends KeptTextStage {
	/**
	 * The parent is not kept, so this stage holds no state.
	 */
	PhoneMask(InputMask parent) {
	}
}
