package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier de données HF, tel que le voient les liaisons.
 */
public interface HfFile
{
   /** Rang de la rubrique clé du fichier ; -1 s'il n'en a pas. */
   int getKeyIndex();
}
