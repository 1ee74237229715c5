package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Interface for the individual steps of a
 * {@linkplain PathVariable path variable}.
 * <p>
 * Each step must be able to apply itself to an object received as input and, if
 * it makes sense, to return a single result.
 */
interface PathStep {
	/**
	 * Applies the current step to a given object and return the result, if any.
	 * 
	 * @param base
	 *            The context to use.
	 * @return May be {@code null} depending on the particulars of the current
	 *         step.
	 */
	WDObjet apply(WDObjet base);

	void clear();
}
