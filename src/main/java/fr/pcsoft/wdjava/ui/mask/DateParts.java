package fr.pcsoft.wdjava.ui.mask;

/**
 * Texte affiché d'une date ou d'une heure sans masque : la valeur telle quelle
 * (date AAAAMMJJ suivie ou non de l'heure HHMMSSCC).
 */
class DateParts {

	/**
	 * Returns raw unchanged, null included.
	 */
	String format(String raw) {
		return raw;
	}
}
