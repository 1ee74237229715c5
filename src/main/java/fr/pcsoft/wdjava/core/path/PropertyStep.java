package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Represents a property step of the process of resolving a path.
 */
class PropertyStep implements PathStep {
	/**
	 * The property read by this step.
	 */
	private EWDPropriete property;

	PropertyStep(EWDPropriete property) {
		this.property = property;
	}

	@Override
	public void clear() {
		property = null;
	}

	@Override
	public WDObjet apply(WDObjet base) {
		return base.getProp(property);
	}
}
