package fr.pcsoft.wdjava.core.util;

import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Fonctions utilitaires sur les chaînes.
 * <p>
 * Options de comparaison et de normalisation : {@link #IGNORE_CASE} (16) et
 * {@link #IGNORE_ACCENTS} (4) ; 20 combine les deux.
 */
public class StringUtils {
	/** Comparaison et remplacement sans tenir compte de la casse. */
	private static final int IGNORE_CASE = 16;
	/** Comparaison sans tenir compte des accents. */
	private static final int IGNORE_ACCENTS = 4;

	/**
	 * Only these characters are escaped by escapeRegex; all others are copied as is.
	 */
	private static final String REGEX_META = "\\.[]{}()*+?^$|";

	public static final boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static final boolean isNullOrEmpty(String s) {
		return isEmpty(s);
	}

	/**
	 * Clé de recherche insensible à la casse et aux accents ; {@code null} donne "".
	 */
	public static final String normalize(String s) {
		// 20 = IGNORE_CASE | IGNORE_ACCENTS.
		return normalize(s, IGNORE_CASE | IGNORE_ACCENTS, 0);
	}

	/**
	 * Normalise une chaîne selon les options (16 : casse, 4 : accents).
	 * Le troisième paramètre n'est pas utilisé (les appelants passent 0).
	 */
	public static final String normalize(String s, int options, int unused) {
		if (s == null) {
			return "";
		}
		String result = s;
		if ((options & IGNORE_ACCENTS) != 0) {
			result = stripAccents(result);
		}
		if ((options & IGNORE_CASE) != 0) {
			// Locale.ROOT gives the same result on every device; "I" becomes "i" even under a
			// Turkish locale.
			result = result.toLowerCase(Locale.ROOT);
		}
		return result;
	}

	private static String stripAccents(String s) {
		// NFD splits "é" into 'e' plus a combining accent, which the loop drops. Letters with no
		// decomposition, such as 'ø', are kept.
		String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
		StringBuilder sb = new StringBuilder(decomposed.length());
		for (int i = 0; i < decomposed.length(); i++) {
			char c = decomposed.charAt(i);
			if (Character.getType(c) != Character.NON_SPACING_MARK) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Compare deux chaînes selon les options de {@link #normalize(String, int, int)} ;
	 * 0 si elles sont égales. {@code null} est avant toute chaîne.
	 */
	public static final int compare(String a, String b, int options) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return normalize(a, options, 0).compareTo(normalize(b, options, 0));
	}

	/**
	 * Remplace toutes les occurrences littérales de {@code find} ; une chaîne
	 * cherchée vide ne change rien.
	 */
	public static final String replace(String s, String find, String repl) {
		if (s == null || isEmpty(find)) {
			return s;
		}
		// A null replacement deletes the matches.
		return s.replace(find, repl != null ? repl : "");
	}

	/**
	 * Comme {@link #replace(String, String, String)} ; l'option 16 rend la
	 * recherche insensible à la casse.
	 */
	public static final String replaceWithOptions(String s, String find, String repl, int options) {
		if ((options & IGNORE_CASE) == 0) {
			return replace(s, find, repl);
		}
		if (s == null || isEmpty(find)) {
			return s;
		}
		if (repl == null) {
			repl = "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		int len = find.length();
		int i = 0;
		while (i < s.length()) {
			// regionMatches returns false past the end, so no bounds check is needed. Matches do
			// not overlap: replacing "aa" in "aaa" happens once.
			if (s.regionMatches(true, i, find, 0, len)) {
				sb.append(repl);
				i += len;
			}
			else {
				sb.append(s.charAt(i));
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Traduction caractère pour caractère : chaque caractère de {@code from}
	 * devient le caractère de même rang de {@code to}. Des jeux vides ne changent rien.
	 */
	public static final String substitute(String text, String from, String to) {
		if (text == null || isEmpty(from) || to == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// If a character appears twice in from, the first wins. Characters whose rank is past
			// the end of to are kept.
			int idx = from.indexOf(c);
			sb.append(idx >= 0 && idx < to.length() ? to.charAt(idx) : c);
		}
		return sb.toString();
	}

	public static final String decode(String text, String from, String to) {
		return substitute(text, from, to);
	}

	/**
	 * Décodage à un paramètre : le contenu est masqué, la chaîne est rendue telle quelle.
	 */
	public static final String decode(String s) {
		return s;
	}

	/**
	 * Remplit les paramètres %1..%n du modèle par les arguments (%1 = args[0]).
	 * Un paramètre sans argument reste tel quel ; un modèle vide donne "".
	 */
	public static final String format(String pattern, String[] args) {
		if (isEmpty(pattern)) {
			return "";
		}
		int nbArgs = args != null ? args.length : 0;
		StringBuilder sb = new StringBuilder(pattern.length() + 16);
		int len = pattern.length();
		int i = 0;
		while (i < len) {
			char c = pattern.charAt(i);
			// A '%' not followed by a digit is copied as is.
			if (c == '%' && i + 1 < len && Character.isDigit(pattern.charAt(i + 1))) {
				int j = i + 1;
				// Takes every consecutive digit, so "%12" is argument 12, not %1 followed by "2".
				while (j < len && Character.isDigit(pattern.charAt(j))) {
					j++;
				}
				int index;
				try {
					index = Integer.parseInt(pattern.substring(i + 1, j));
				}
				catch (NumberFormatException e) {
					// A digit run too long for an int gives index 0, so it is copied literally.
					index = 0;
				}
				if (index >= 1 && index <= nbArgs) {
					String arg = args[index - 1];
					sb.append(arg != null ? arg : "");
				}
				else {
					sb.append(pattern, i, j);
				}
				i = j;
			}
			else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Découpe une liste dont les éléments sont séparés par des virgules.
	 * {@code null} ou "" donne un tableau vide.
	 */
	public static final String[] split(String s) {
		if (isEmpty(s)) {
			return new String[0];
		}
		// String.split drops trailing empty parts, so "a,b,," gives two elements. Spaces around
		// items are kept.
		return s.split(",");
	}

	/**
	 * Casse d'affichage d'un nom de jour ou de mois : initiale en majuscule,
	 * le reste en minuscules.
	 */
	public static final String adjustCase(String s) {
		if (isEmpty(s)) {
			return "";
		}
		// Uses the default locale for both case changes.
		return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}

	/**
	 * Clé de contrôle modulo 10 (EAN/GTIN) des chiffres de la chaîne,
	 * poids 3 et 1 en partant de la droite. Les autres caractères sont ignorés.
	 */
	public static final String checkDigit(String s) {
		int sum = 0;
		int weight = 3;
		if (s != null) {
			// The rightmost digit weighs 3. "12" gives 2*3 + 1*1 = 7, so the key is 3.
			for (int i = s.length() - 1; i >= 0; i--) {
				char c = s.charAt(i);
				if (c >= '0' && c <= '9') {
					sum += (c - '0') * weight;
					weight = (weight == 3) ? 1 : 3;
				}
			}
		}
		// The outer % 10 turns a sum that is a multiple of 10 into key 0, not 10.
		return String.valueOf((10 - (sum % 10)) % 10);
	}

	public static final String computeCheckKey(String s) {
		return checkDigit(s);
	}

	/**
	 * Convertit un masque générique en expression régulière :
	 * {@code *} devient {@code .*}, {@code ?} devient {@code .}, le reste est protégé.
	 */
	public static final String wildcardToRegex(String mask, boolean wildcards) {
		return escapeRegex(mask, wildcards);
	}

	/**
	 * Protège les caractères spéciaux des expressions régulières ; si
	 * {@code wildcards}, {@code *} et {@code ?} sont traduits en {@code .*} et {@code .}.
	 */
	public static final String escapeRegex(String s, boolean wildcards) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (wildcards && c == '*') {
				sb.append(".*");
			}
			else if (wildcards && c == '?') {
				sb.append('.');
			}
			else if (REGEX_META.indexOf(c) >= 0) {
				sb.append('\\').append(c);
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Chaîne JSON entre guillemets. Si {@code asciiOnly}, les caractères
	 * au-delà de l'ASCII sont écrits en \\uXXXX. {@code null} donne "null".
	 */
	public static final String quote(String s, boolean asciiOnly) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"' :
					sb.append("\\\"");
					break;
				case '\\' :
					sb.append("\\\\");
					break;
				case '\b' :
					sb.append("\\b");
					break;
				case '\f' :
					sb.append("\\f");
					break;
				case '\n' :
					sb.append("\\n");
					break;
				case '\r' :
					sb.append("\\r");
					break;
				case '\t' :
					sb.append("\\t");
					break;
				default :
					// Other control characters below 0x20 are always escaped. With asciiOnly, DEL
					// (0x7f) and above are escaped, and each half of a surrogate pair separately.
					if (c < 0x20 || (asciiOnly && c > 0x7e)) {
						sb.append(String.format("\\u%04x", (int) c));
					}
					else {
						sb.append(c);
					}
					break;
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Complète la chaîne à droite par {@code padStr} jusqu'à {@code length}
	 * caractères. Une chaîne de remplissage vide ne change rien.
	 */
	public static final String pad(String s, int length, String padStr) {
		if (s == null) {
			s = "";
		}
		if (isEmpty(padStr) || s.length() >= length) {
			return s;
		}
		StringBuilder sb = new StringBuilder(length);
		sb.append(s);
		while (sb.length() < length) {
			sb.append(padStr);
		}
		// The last repetition may be cut: "ab" padded to 5 with "xy" gives "abxyx".
		sb.setLength(length);
		return sb.toString();
	}

	/**
	 * Ecriture décimale d'un réel, sans exposant ni zéros non significatifs.
	 * Les options ne sont pas interprétées.
	 */
	public static final String formatDouble(double d, int options) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			// BigDecimal would throw NumberFormatException on NaN or infinity.
			return String.valueOf(d);
		}
		// -0.0 equals 0.0, so it also gives "0".
		if (d == 0.0) {
			return "0";
		}
		// Going through Double.toString keeps the shortest decimal (0.1 stays "0.1").
		// toPlainString writes 1e20 as all digits, with no exponent.
		return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
	}

	/**
	 * Conversion d'une chaîne selon son type d'origine (pour le hachage) :
	 * la chaîne est rendue telle quelle.
	 */
	public static final String convertForType(String s, int type, int options) {
		return s;
	}
}
