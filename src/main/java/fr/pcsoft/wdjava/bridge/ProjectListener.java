/*
 * Reacts only to project close, where it disconnects every connection held by ConnectionManager;
 * the other project events do nothing.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;

final class ProjectListener implements EcouteurProjet {
	@Override
	public void onFermetureProjet() {
		ConnectionManager.closeAll();
	}

	@Override
	public void onChangementTitre( String title ) {}

	@Override
	public void onCharsetChanged( String charset ) {}

	@Override
	public void onLowMemory() {}
}
