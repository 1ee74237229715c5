package fr.pcsoft.wdjava.core.application;

/**
 * Portée d'une propriété lue par {@link PropertyReader}.
 */
public enum PropertyScope
{
   /** Propriétés du système (getprop). */
   SYSTEM
}
