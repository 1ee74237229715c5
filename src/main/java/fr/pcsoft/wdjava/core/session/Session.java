package fr.pcsoft.wdjava.core.session;

/**
 * Session d'exécution propriétaire d'une erreur contextuelle.
 */
public class Session
{
}
