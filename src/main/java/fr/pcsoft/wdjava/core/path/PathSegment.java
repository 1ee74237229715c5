package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Represents one path of a {@link PathVariable}.
 * <p>
 * Each instance keeps a weak reference to its {@link #target} object and
 * possibly a list of {@link #steps} to apply to the target object.
 * <p>
 * It is then possible to read or write the {@link #property} of another object
 * using the object reached <u>after</u> having applied all steps to the target
 * object.
 * 
 * @see PathVariable
 * @see PathParser
 * @see PathStep
 */
public final class PathSegment {
	WeakReference<WDObjet>	 target;
	EWDPropriete				 property		= EWDPropriete.PROP_VALEUR;
	LinkedList<PathStep>		 steps		   = null;
	private static final String MSG_GENERAL = decrypt(toXorChars(""));

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x54;
		}

		return chars;
	}

	private static String decrypt(char[] chars) {
		int len = chars.length;
		char xorKey;

		for (int i = 0; len > i; i++) {
			switch (i % 5) {
				case 0 :
					xorKey = 42;
					break;
				case 1 :
					xorKey = 88;
					break;
				case 2 :
					xorKey = 98;
					break;
				case 3 :
					xorKey = 2;
					break;
				default :
					xorKey = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ xorKey);
		}

		return new String(chars).intern();
	}

	/**
	 * Builds a path segment by parsing the given text.
	 * <p>
	 * A parse error is reported through the error manager.
	 * 
	 * @param path
	 *            The path to parse.
	 */
	PathSegment(String path) {
		try {
			new PathParser(this, null).parse(path);
		}
		catch (ParseException e) {
			WDErreurManager.signalError(Messages.format(MSG_GENERAL, path));
		}
	}

	/**
	 * Applies all steps to a given object and return the result, if any.
	 * 
	 * @param base
	 *            The context to use.
	 * @return May be {@code null} depending on the particulars of the steps.
	 */
	public final WDObjet resolve(WDObjet base) {
		if (steps != null) {
			for (PathStep step : steps) {
				base = step.apply(base);
			}
		}
		return base;
	}

	public final void reset() {
		if (target != null) {
			target.clear();
			target = null;
		}
		property = null;
		if (steps != null) {
			for (PathStep st : steps) {
				st.clear();
			}
			steps.clear();
			steps = null;
		}
	}

	/**
	 * Returns the object at the start of the path.
	 * 
	 * @return An instance of {@link WDObjet}, or {@code null} if it is missing or
	 *         released.
	 */
	public final WDObjet getTarget() {
		WDObjet obj = (target != null) ? target.get() : null;
		if (obj == null || obj.isReleased()) {
			target = null;
			obj = null;
		}
		return obj;
	}

	public void readFrom(WDObjet source) {
		WDObjet cible = getTarget() != null ? resolve(getTarget()) : null;
		if (cible != null) {
			cible.setValeur(source.getProp(property));
		}
	}

	public void writeTo(WDObjet target) {
		WDObjet src = getTarget() != null ? resolve(getTarget()) : null;
		if (src != null) {
			target.setProp(property, src);
		}
	}
}
