package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des types entiers.
 */
public abstract class IntegerValue extends WDObjet
{
}
