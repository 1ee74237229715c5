package fr.pcsoft.wdjava.ui.scroll;

/**
 * Permet de définir une paire d'index représentant une section de la liste
 */
public class IndexPair {

	/*
	 * Permet de décoder les textes chaîne
	 */
	private static String decryptChars(char[] chars) {
		final int keys[] 	= { 28,	92,	82,	12,	105 };

		String strName;
		int maxLength = chars.length;
		for (int i = 0; maxLength > i; i++) {
			int iMod = i % 5;
			int key;
            key = switch (iMod) {
                case 0 -> keys[0];
                case 1 -> keys[1];
                case 2 -> keys[2];
                case 3 -> keys[3];
                default -> keys[4];
            };
			chars[i] = (char)(chars[i] ^ key);
		}
		strName = new String(chars).intern();
		return strName;
	}

	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			final int toMod = 105;
			chars[0] = (char) (chars[0] ^ toMod);
		}
		return chars;
	}

	/**
	 * Séparateur des index dans la représentation de l'objet
	 */
	private static final String encodedSeparator=decryptChars(prepareChars(""));
	/**
	 * Indique le premier élément de la section
	 */
	public int first =0;

	/**
	 * Indique le dernier élément de la section
	 */
	public int second =0;

	/**
	 * Constructeur
	 * @param first Indique le premier élément de la section
	 * @param second Indique le dernier élément de la section
	 */
	public IndexPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Accesseur
	 * @return Second ou indice de fin
	 */
	public int getSecond() {
		return this.second;
	}
	/**
	 * Accesseur
	 * @return First ou indice de debut
	 */
	public int getFirst() {
		return this.first;
	}

	/**
	 * Représentation textuelle de l'objet
	 * @return First et second séparé par {@link #encodedSeparator}
	 */
	@Override
	public String toString() {
		return this.first + encodedSeparator + this.second;
	}

}
