package fr.pcsoft.wdjava.core.types;

/**
 * Marque les types dont la valeur est un décimal exact.
 */
public interface IDecimal
{
}
