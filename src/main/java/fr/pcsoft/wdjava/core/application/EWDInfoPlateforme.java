/*
 * Platform measures a project reports through WDProjet.getInfoPlateforme.
 */
package fr.pcsoft.wdjava.core.application;

public enum EWDInfoPlateforme
{
   DPI_ECRAN,
   HAUTEUR_BARRE_SYSTEME,
   HAUTEUR_BARRE_TITRE,
   HAUTEUR_BARRE_BAS,
   HAUTEUR_ECRAN,
   LARGEUR_ECRAN,
   HAUTEUR_ACTION_BAR
}
