package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Analyseur de requêtes d'un dialecte SQL.
 */
public interface QueryParser
{
}
