package fr.pcsoft.wdjava.core;

/**
 * Base des composants (champs, fenêtres).
 */
public class ComponentBase
{
}
