package fr.pcsoft.wdjava.database.hf;

/**
 * Session de base de données attachée à un thread.
 */
public interface DatabaseSession
{
}
