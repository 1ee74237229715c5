package fr.pcsoft.wdjava.core.session;

/**
 * Session propriétaire d'une erreur contextuelle.
 */
public class Session
{
}
