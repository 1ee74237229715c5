package fr.pcsoft.wdjava.core;

/**
 * Compte rendu d'une fonction sur une collection (passé aux ajouts et suppressions d'éléments).
 */
public class ReturnCode
{
}
