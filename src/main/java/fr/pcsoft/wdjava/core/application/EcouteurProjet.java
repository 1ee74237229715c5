package fr.pcsoft.wdjava.core.application;

/**
 * Écoute la vie du projet ; onFermetureProjet est appelé quand le programme se termine.
 */
public interface EcouteurProjet
{
   void onFermetureProjet();

   void onChangementTitre(String titre);

   void onCharsetChanged(String charset);

   void onLowMemory();
}
