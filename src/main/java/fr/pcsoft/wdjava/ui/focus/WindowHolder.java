package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.ComponentNode;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

/**
 * Classe de support des navigateurs
 */
public abstract class WindowHolder {

	/**
	 * Fenêtre de la vue navigable
	 */
	private ComponentNode window=null;

	/**
	 * Indique si la navigation est autorisé
	 */
	protected boolean visible =true;

	/**
	 * Retourne la fenêtre parente de la fenêtre définie
	 * @return Fenêtre parente ou null
	 */
	public Fenetre getParentFenetre(){
		ComponentNode window=getWindow();
		return (window!=null?(window.isFenetre()?(Fenetre)window:(Fenetre)window.getFenetreMere()):null);
	}

	/**
	 * Défini la fenêtre
	 * @param window Fenêtre
	 */
	final public void setWindow(ComponentNode window) {
		this.window = window;
	}

	/**
	 * @param visible Indique si la navigation est autorisée
	 */
	 public void setVisible(boolean visible){
		 this.visible = visible;
	 }

	/**
	 * @return window
	 */
	final public ComponentNode getWindow() {
		return window;
	}


}
