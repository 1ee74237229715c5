package fr.pcsoft.wdjava.core;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Conversions et utilitaires communs du runtime.
 */
public class CoreUtils {
	private static final String INVALID_FILE_CHARS = "\\/:*?\"<>|";

	public static final GregorianCalendar createCalendar() {
		return new GregorianCalendar();
	}

	/**
	 * Ecrit un nombre complété à gauche par des zéros jusqu'à {@code width} chiffres.
	 */
	public static final String padNumber(long value, int width) {
		boolean negative = value < 0;
		// The sign is stripped so the zeros go between the sign and the digits. Width counts
		// digits only: padNumber(-42, 5) gives "-00042".
		String digits = negative ? String.valueOf(value).substring(1) : String.valueOf(value);
		// The extra one is room for the sign.
		StringBuilder sb = new StringBuilder(Math.max(width, digits.length()) + 1);
		if (negative) {
			sb.append('-');
		}
		for (int i = digits.length(); i < width; i++) {
			sb.append('0');
		}
		sb.append(digits);
		return sb.toString();
	}

	public static final String padWithZeros(long value, int width) {
		return padNumber(value, width);
	}

	/**
	 * Valeur entière du début de la chaîne (espaces, signe, chiffres) ; 0 si
	 * aucun chiffre. Ne lève pas d'exception.
	 */
	public static final int toInt(String s) {
		if (s == null) {
			return 0;
		}
		String t = s.trim();
		int i = 0;
		boolean negative = false;
		if (i < t.length() && (t.charAt(i) == '-' || t.charAt(i) == '+')) {
			negative = t.charAt(i) == '-';
			i++;
		}
		long value = 0;
		for (; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c < '0' || c > '9') {
				break;
			}
			value = value * 10 + (c - '0');
			// Clamping at 2^31 stops long overflow on long digit runs. It also lets "-2147483648"
			// map exactly to Integer.MIN_VALUE. "99999999999" gives 2147483647, and " -12abc"
			// gives -12.
			if (value > Integer.MAX_VALUE + 1L) {
				value = Integer.MAX_VALUE + 1L;
			}
		}
		if (negative) {
			value = -value;
		}
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
	}

	public static final int parseInt(String s) {
		return toInt(s);
	}

	/**
	 * Valeur réelle de la chaîne (la virgule vaut le point) ; à défaut, celle de
	 * son plus long préfixe numérique ; 0 si aucun.
	 */
	public static final double parseDouble(String s) {
		String t = numericText(s);
		if (t.length() == 0) {
			return 0.0;
		}
		try {
			return Double.parseDouble(t);
		}
		catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/**
	 * Plus long préfixe numérique ([signe] chiffres [. chiffres] [e [signe] chiffres])
	 * de la chaîne sans espaces, la virgule valant le point.
	 */
	private static String numericText(String s) {
		if (s == null) {
			return "";
		}
		// "1 234,5" becomes "1234.5". Only ordinary and no-break spaces are removed.
		String t = s.trim().replace(',', '.').replace(" ", "").replace("\u00a0", "");
		int i = 0;
		int len = t.length();
		if (i < len && (t.charAt(i) == '-' || t.charAt(i) == '+')) {
			i++;
		}
		int digits = 0;
		while (i < len && Character.isDigit(t.charAt(i))) {
			i++;
			digits++;
		}
		if (i < len && t.charAt(i) == '.') {
			i++;
			while (i < len && Character.isDigit(t.charAt(i))) {
				i++;
				digits++;
			}
		}
		// Fraction digits count too, so ".5" is kept. A lone sign or dot gives "".
		if (digits == 0) {
			return "";
		}
		int end = i;
		if (i < len && (t.charAt(i) == 'e' || t.charAt(i) == 'E')) {
			int j = i + 1;
			if (j < len && (t.charAt(j) == '-' || t.charAt(j) == '+')) {
				j++;
			}
			int expStart = j;
			while (j < len && Character.isDigit(t.charAt(j))) {
				j++;
			}
			// An exponent is kept only when digits follow: "1e" gives "1", and "2e+3x" gives
			// "2e+3".
			if (j > expStart) {
				end = j;
			}
		}
		String r = t.substring(0, end);
		// A trailing dot is dropped: "12." gives "12".
		return r.endsWith(".") ? r.substring(0, r.length() - 1) : r;
	}

	/** Date au format AAAAMMJJ. */
	public static final String dateToString(Date d) {
		// Locale.ROOT keeps the output digits ASCII whatever the default locale is. The default
		// time zone applies.
		return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(d);
	}

	/** Heure au format HHMMSS suivie des millièmes (HHMMSSmmm). */
	public static final String timeToString(Date d) {
		return new SimpleDateFormat("HHmmssSSS", Locale.ROOT).format(d);
	}

	/** Date et heure au format AAAAMMJJHHMMSSmmm. */
	public static final String timestampToString(Date d) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(d);
	}

	/**
	 * Chaîne des octets dans le jeu de caractères nommé ; un nom invalide
	 * lève une exception non vérifiée.
	 */
	public static final String bytesToString(byte[] bytes, String charset) {
		if (bytes == null) {
			return null;
		}
		return new String(bytes, Charset.forName(charset));
	}

	/** Octets ISO-8859-1 de la chaîne. */
	public static final byte[] toBytes(String s) {
		// Characters above U+00FF become '?'.
		return s != null ? s.getBytes(StandardCharsets.ISO_8859_1) : null;
	}

	/**
	 * Nom d'entrée de ressource Android d'un nom de fichier : sans répertoire
	 * ni extension, sans accents, en minuscules, les caractères hors [a-z0-9_]
	 * devenant '_'.
	 */
	public static final String toResourceName(String fileName) {
		if (fileName == null) {
			return "";
		}
		String name = fileName;
		// Both separators are handled, so Windows and Unix paths work alike.
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (sep >= 0) {
			name = name.substring(sep + 1);
		}
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot whole.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// NFD splits accented letters into a base letter and a mark, and the marks are skipped.
		// "Été-1.png" gives "ete_1".
		String decomposed = Normalizer.normalize(name, Normalizer.Form.NFD);
		StringBuilder sb = new StringBuilder(decomposed.length());
		for (int i = 0; i < decomposed.length(); i++) {
			char c = Character.toLowerCase(decomposed.charAt(i));
			if (Character.getType(c) == Character.NON_SPACING_MARK) {
				continue;
			}
			sb.append((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' ? c : '_');
		}
		return sb.toString();
	}

	/** Index 0-based vers index affiché (1-based). */
	public static final int toDisplayIndex(int index) {
		return index + 1;
	}

	/** Index 1-based vers index Java (0-based). */
	public static final int toJavaIndex(int index) {
		return index - 1;
	}

	/** Index écrit dans une chaîne (valeur entière, voir {@link #toInt(String)}). */
	public static final int toIndex(String s) {
		return toInt(s);
	}

	/** Nom d'un type : son code (les noms de types sont des messages masqués). */
	public static final String getTypeName(int type) {
		return String.valueOf(type);
	}

	/** Nom de fichier valide : les caractères interdits deviennent '_'. */
	public static final String normalizeFileName(String name) {
		return toFileName(name, false);
	}

	/**
	 * Nom de fichier valide : les caractères interdits dans un nom de fichier
	 * deviennent '_' ; si {@code keepSeparators}, '/' et '\' sont conservés.
	 */
	public static final String toFileName(String name, boolean keepSeparators) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean separator = c == '/' || c == '\\';
			// Control characters below 0x20 are replaced too. keepSeparators spares only '/' and
			// '\', never ':'.
			if (c < 0x20 || (INVALID_FILE_CHARS.indexOf(c) >= 0 && !(keepSeparators && separator))) {
				sb.append('_');
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Montant (BigDecimal) écrit dans la chaîne ; 0 si invalide. */
	public static final BigDecimal toBigDecimal(String s) {
		String t = numericText(s);
		if (t.length() == 0) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(t);
		}
		catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static final Object stringToCurrency(String s) {
		return toBigDecimal(s);
	}

	/** Date AAAAMMJJ vers AAAA-MM-JJ ; une autre forme est rendue telle quelle. */
	public static final Object stringToDate(String s) {
		// Only the first eight characters must be digits, and no range is checked. "12345678xx"
		// gives "1234-56-78".
		if (s != null && s.length() >= 8 && isDigits(s, 0, 8)) {
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
		}
		return s;
	}

	/** Heure HHMMSS[..] vers HH:MM:SS ; une autre forme est rendue telle quelle. */
	public static final Object stringToTime(String s) {
		// Extra characters after six digits are dropped: "1234567" gives "12:34:56".
		if (s != null && s.length() >= 6 && isDigits(s, 0, 6)) {
			return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
		}
		return s;
	}

	private static boolean isDigits(String s, int from, int to) {
		for (int i = from; i < to; i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Application de la clé de la version 2 des données de connexion :
	 * la clé est masquée, la valeur est rendue telle quelle.
	 */
	public static final String applyKey(String value, String key) {
		return value;
	}

	public static final String toText(String value) {
		return value;
	}
}
