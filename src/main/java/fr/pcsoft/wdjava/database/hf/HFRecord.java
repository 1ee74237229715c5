package fr.pcsoft.wdjava.database.hf;

/**
 * Enregistrement d'un fichier HF, tel que le voient les listes liées à un fichier.
 */
public interface HFRecord
{
}
