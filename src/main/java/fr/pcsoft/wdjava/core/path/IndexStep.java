package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Step that selects the entry at a fixed index of the object.
 */
final class IndexStep implements PathStep {
	private int index;

	IndexStep(int index) {
		this.index = index;
	}

	@Override
	public void clear() {}

	@Override
	public WDObjet apply(WDObjet base) {
		return base.get(index);
	}
}
