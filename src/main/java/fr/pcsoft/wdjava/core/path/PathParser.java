package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * A parser for paths; an instance fills exactly one {@link PathSegment}.
 */
final class PathParser {
	private static final String[]	MESSAGES	= { decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };

	final PathSegment					owner;
	private WDObjet					currentObject;
	private boolean					descending;

	private PathParser(PathSegment path) {
		owner = path;
		currentObject = null;
		descending = false;
	}

	PathParser(PathSegment path, AccessMarker acc) {
		this(path);
	}

	/**
	 * Interprets and stores a step of the path.
	 * <p>
	 * As long as no target is known, the step is looked up through
	 * {@link WDIndirection}; when it is not found, a second lookup gives the scope
	 * in which the next step is searched. Once the target is known, the step is
	 * stored as an element step, or as a property step right after "..".
	 * 
	 * @param name
	 *            The text of the step.
	 * @return {@code true} if the step has been accepted.
	 */
	private boolean addStep(String name) {
		PathStep step;
		if (owner.target != null) {
			if (descending) {
				EWDPropriete prop = EWDPropriete.getPropByName(name);
				if (prop == null) {
					return false;
				}
				step = new PropertyStep(prop);
				descending = false;
			}
			else {
				step = new ElementStep(name);
			}
			if (owner.steps == null) {
				owner.steps = new LinkedList<PathStep>();
			}
			owner.steps.add(step);
		}
		else {
			if (descending)
			{
				return false;
			}
			else {
				WDObjet t;
				if (currentObject == null) {
					t = WDIndirection.rechercherElement(name, 5);
					if (t == null
							&& (this.currentObject = WDIndirection.rechercherElement(name, 4)) == null) {
						return false;
					}
				}
				else {
					t = WDIndirection.rechercherVariableDans(name, currentObject, 5);
					if (t == null && (currentObject = WDIndirection.rechercherVariableDans(
							name, currentObject, 4)) == null) {
						return false;
					}
				}
				if (t != null) {
					owner.target = new WeakReference<WDObjet>(t);
				}
			}
		}
		return true;
	}

	/**
	 * Stores a numeric index as a step of the path.
	 * 
	 * @param name
	 *            The text between brackets.
	 * @return {@code true} if the text is a number and a step has been added.
	 */
	private boolean addIndexStep(String name) throws ParseException {
		try {
			IndexStep indexStep = new IndexStep(Integer.parseInt(name));
			if (owner.steps == null) {
				owner.steps = new LinkedList<PathStep>();
			}
			owner.steps.add(indexStep);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x46;
		}

		return chars;
	}

	private static String decrypt(char[] chars) {
		int len = chars.length;
		char xorKey;

		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0 :
					xorKey = 35;
					break;
				case 1 :
					xorKey = 7;
					break;
				case 2 :
					xorKey = 96;
					break;
				case 3 :
					xorKey = 39;
					break;
				default :
					xorKey = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ xorKey);
		}

		return new String(chars).intern();
	}

	/**
	 * Attempts to parse the given path.
	 * <p>
	 * Steps are separated by a dot or a colon; a leading colon is ignored. A
	 * double dot makes the next step a property. Text between brackets is a
	 * numeric index. A tab ends the path and is followed by the name of the
	 * property to read or write.
	 * 
	 * @param path
	 *            The string to parse.
	 * @throws ParseException
	 *             if the path contains errors.
	 */
	final void parse(String path) throws ParseException {
		StringBuilder sb = new StringBuilder();
		// pour être tolérant, on ignore les espaces de début et fin de champ
		path = path.trim();
		int len = path.length();
		char chr;
		int curIdx = 0;

		for (; curIdx < len; ++curIdx) {
			chr = path.charAt(curIdx);
			switch (chr) {
				case '\t' : {
					String cur = sb.toString();
					if (!addStep(cur)) {
						throw new ParseException(MESSAGES[5] + cur + MESSAGES[7], 0);
					}
					sb.setLength(0);
					String propName = path.substring(curIdx + 1);
					owner.property = EWDPropriete.getPropByName(propName);
					if (owner.property == null) {
						throw new ParseException(MESSAGES[0] + propName + MESSAGES[7], curIdx);
					}
					return;
				}
				case '.' :
				case ':' :
					if ((chr != ':' || curIdx != 0)
							&& (chr != '.' || curIdx >= len - 1 || path.charAt(curIdx + 1) != '.'
									|| descending)) {
						// soit l'étape est terminée, soit c'est une propriété sur
						// plusieurs niveaux
						String cur = sb.toString();
						if (cur.equals("")) {
							throw new ParseException(MESSAGES[1], curIdx);
						}
						else {
							if (addStep(cur)) {
								sb.setLength(0);
							}
							else if (chr == '.' && owner.target == null) {
								sb.append('.');
							}
							else {
								throw new ParseException(MESSAGES[5] + cur
										+ MESSAGES[7], 0);
							}
						}
					}
					else if (chr == '.') {
						// l'étape en cours précède la propriété (a..Valeur : a, puis Valeur)
						if (sb.length() > 0) {
							String step = sb.toString();
							if (!addStep(step)) {
								throw new ParseException(MESSAGES[5] + step + MESSAGES[7], curIdx);
							}
							sb.setLength(0);
						}
						descending = true;
						curIdx++;
					}
					break;
				case '[' :
					// l'étape en cours précède l'indice (a.b[1] : b, puis [1])
					if (sb.length() > 0) {
						String step = sb.toString();
						if (!addStep(step)) {
							throw new ParseException(MESSAGES[5] + step + MESSAGES[7], curIdx);
						}
						sb.setLength(0);
					}
					int end = path.indexOf(']', curIdx + 1);
					if (end < 0) {
						throw new ParseException(MESSAGES[3], curIdx);
					}
					if (!addIndexStep(path.substring(curIdx + 1, end))) {
						throw new ParseException(MESSAGES[6], curIdx);
					}
					curIdx = end;
					break;
				default :
					// On continue la recherche
					sb.append(chr);
					break;
			}
		}
		String cur = sb.toString();
		if (!cur.equals("")) {
			if (!addStep(cur)) {
				throw new ParseException(MESSAGES[5] + cur
						+ MESSAGES[4], path.length());
			}
		}
		if (owner.target == null) {
			throw new ParseException(MESSAGES[2], path.length());
		}
		return;
	}
}
