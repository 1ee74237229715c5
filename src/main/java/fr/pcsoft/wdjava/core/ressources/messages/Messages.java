package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.util.StringUtils;

/**
 * Messages du runtime.
 * <p>
 * Sans table de messages, la clé elle-même est le texte : une clé inconnue se
 * renvoie telle quelle. Aucune méthode ne lève d'exception ni ne renvoie
 * {@code null}. Toutes les formes de lecture passent par {@link #getMessage(String)},
 * toutes les formes de formatage par {@link #formatMessage(String, String...)}
 * (paramètres %1..%n, voir {@link StringUtils#format(String, String[])}).
 */
public class Messages {

	public static final String getMessage(String key) {
		// A null key gives "", so no caller ever gets null.
		return key != null ? key : "";
	}

	public static final String getString(String key) {
		return getMessage(key);
	}

	public static final String getLabel(String key) {
		return getMessage(key);
	}

	public static final String getErrorMessage(String key) {
		return getMessage(key);
	}

	public static final String getText(String key) {
		return getMessage(key);
	}

	public static final String get(String key) {
		return getMessage(key);
	}

	public static final String formatMessage(String key, String... args) {
		try {
			// With "File %1 missing" and "a.txt", this gives "File a.txt missing".
			return StringUtils.format(getMessage(key), args);
		}
		catch (RuntimeException e) {
			// Any formatting failure returns the unformatted text, keeping the no-exception rule.
			return getMessage(key);
		}
	}

	/**
	 * A call with only a key picks getMessage(String), not this varargs form, so no formatting
	 * happens.
	 */
	public static final String getMessage(String key, String... args) {
		return formatMessage(key, args);
	}

	public static final String format(String key, String... args) {
		return formatMessage(key, args);
	}

	public static final String formatMessageArgs(String key, String... args) {
		return formatMessage(key, args);
	}

	public static final String formatDetail(String key, String... args) {
		return formatMessage(key, args);
	}

	public static final String formatError(String key, String... args) {
		return formatMessage(key, args);
	}

	public static final String buildMessage(String key, String... args) {
		return formatMessage(key, args);
	}
}
