/*
 * Path step that replaces the current object with its element of the stored name, through
 * getElement.
 */
package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;

final class ElementStep implements PathStep {
	private String name;

	ElementStep(String name) {
		this.name = name;
	}

	@Override
	public void clear() {
		name = null;
	}

	@Override
	public WDObjet apply(WDObjet base) {
		return base.getElement(name);
	}
}
