package fr.pcsoft.wdjava.ui.dessin.stroke;

/**
 * Terminaison d'un trait.
 */
public enum LineCap {
    /**
     * Declaration order fixes ordinal(), so reordering changes any value derived from it.
     */
    BUTT, ROUNDED, SQUARE
}
