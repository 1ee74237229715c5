package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.champs.NavigableField;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

/**
 * Gestionnaire de la navigation
 */
public class FocusNavigator extends WindowHolder {


	/**
	 * Instance unique de l'objet
	 */
	protected static FocusNavigator instance = null;

	/**
	 * Constructeur
	 */
	private FocusNavigator() {
	}

	/**
	 * Permet de récupérer l'instance unique de l'objet
	 *
	 * @return FocusNavigator
	 */
	public static final FocusNavigator getInstance() {
		if (instance == null) {
			instance = new FocusNavigator();
		}
		return instance;
	}

	/**
	 * Permet d'aller au champ suivant
	 * @return Indique si le changement a réussi
	 */
	public boolean focusNext() {
		boolean focused = false;
		if( this.visible ){
			Fenetre window = getParentFenetre();
			if (window != null) {
				NavigableField navigable = window.getChampNavigableSuivant();
				if( navigable != null ){
					navigable.prendreFocus();
					focused = true;
				}
			}
		}
		return focused;
	}

	/**
	 * Permet d'aller au champ précédent
	 * @return Indique si le changement a réussi
	 */
	public boolean focusPrevious() {
		boolean focused = false;
		if( this.visible ){
			Fenetre window = getParentFenetre();
			if( window != null ){
				NavigableField navigable = window.getChampNavigablePrecedent();
				if( navigable != null ){
					navigable.prendreFocus();
					focused = true;
				}
			}
		}
		return focused;
	}
}
