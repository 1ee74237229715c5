package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * Jointure entre deux segments d'un trait.
 */
public enum LineJoin {
    /**
     * Declaration order fixes ordinal(), so reordering changes any value derived from it.
     */
    MITER, ROUND, BEVEL
}
