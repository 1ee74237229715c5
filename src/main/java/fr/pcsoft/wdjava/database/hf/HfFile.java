package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier de données HF, tel que le voient les liaisons.
 */
public interface HfFile
{
}
