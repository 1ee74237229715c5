package com.fendenex.cpap.wdgen;

import android.widget.Button;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fenêtre de nouvelle version : son paramètre est le libellé de son bouton de téléchargement.
 */
public class GWDFEXPRESS_New_version extends WDFenetre
{
	public WDObjet vWD_libelle = new WDChaineU();

	protected void declarerParametres(WDObjet[] parametres)
	{
		// Only the first parameter is read. An empty array throws ArrayIndexOutOfBoundsException.
		vWD_libelle.setValeur(parametres[0]);
	}

	protected void creerChamps(LinearLayout conteneur)
	{
		Button telecharger = new Button(conteneur.getContext());
		// The text is read once here; later changes to vWD_libelle do not reach the button.
		telecharger.setText(vWD_libelle.getString());
		conteneur.addView(telecharger);
	}
}
