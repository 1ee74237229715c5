package fr.pcsoft.wdjava.core;

/**
 * Référence à une procédure du projet passée en paramètre (rappel, thread, surveillance).
 * Son toString() est le nom de la procédure.
 */
public interface ProcedureReference
{
   /** Nombre de paramètres déclarés par la procédure. */
   int getNbParametres();

   /**
    * Runs the procedure with these parameters and gives back its result.
    */
   WDObjet executer(WDObjet[] parametres);
}
