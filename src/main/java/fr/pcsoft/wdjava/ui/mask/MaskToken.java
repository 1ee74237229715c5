package fr.pcsoft.wdjava.ui.mask;

/**
 * Elément d'un masque de date ou d'heure : sa nature (0 à 17, voir DateTimeMask.tokenize),
 * sa longueur et sa position dans la liste des éléments.
 */
class MaskToken {

	private final int type;
	private final int length;
	private int position;

	/**
	 * mask and text are not kept. Only position can change later, through setPosition.
	 */
	MaskToken(DateTimeMask mask, String text, int position, int type, int length) {
		this.position = position;
		this.type = type;
		this.length = length;
	}

	int getType() {
		return type;
	}

	int getLength() {
		return length;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
