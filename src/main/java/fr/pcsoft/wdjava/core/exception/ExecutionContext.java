package fr.pcsoft.wdjava.core.exception;

/**
 * Contexte d'exécution dans lequel une erreur est traitée.
 */
public class ExecutionContext
{
}
