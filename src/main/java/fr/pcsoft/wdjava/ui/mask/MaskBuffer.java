package fr.pcsoft.wdjava.ui.mask;

/**
 * Texte d'un masque de date ou d'heure en cours de saisie : le modèle du masque (une position
 * par élément, les positions vides valant DateTimeMask.SEPARATOR_CHAR) dont les positions saisies
 * sont remplacées.
 */
class MaskBuffer {

	private String mask = "";
	private String value = "";
	private int cursor;

	void setMask(String mask) {
		this.mask = mask;
		// The value restarts as the bare template, so every position is empty again.
		value = mask;
		cursor = 0;
	}

	String getValue() {
		return value;
	}

	void setValue(String value) {
		this.value = value;
	}

	/** Remplace les length positions depuis start : elles reprennent le modèle, puis text y est écrit. */
	void insert(int start, int length, String text) {
		StringBuilder sb = new StringBuilder(value);
		// First put the replaced range back to the template. The loop is bounded by both strings,
		// so a range past either end is cut short.
		for (int i = start; i < start + length && i < sb.length() && i < mask.length(); i++) {
			sb.setCharAt(i, mask.charAt(i));
		}
		// Characters that would fall past the end are dropped and the length never changes. For
		// example, a value of 8 with start 6 and text "123" writes only "12".
		for (int i = 0; i < text.length() && start + i < sb.length(); i++) {
			sb.setCharAt(start + i, text.charAt(i));
		}
		value = sb.toString();
		// The cursor counts the whole text, dropped characters too, so it can pass the value's
		// length.
		cursor = start + text.length();
	}

	int getCursor() {
		return cursor;
	}

	void release() {
		// After release, setMask must run before any insert.
		mask = null;
		value = null;
	}
}
