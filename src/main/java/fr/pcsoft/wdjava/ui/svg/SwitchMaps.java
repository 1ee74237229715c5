package fr.pcsoft.wdjava.ui.svg;

/**
 * Traitement de chaque attribut et de chaque type d'élément dans l'analyseur, par
 * ordinal (0 : ignoré).
 */
final class SwitchMaps {
    /**
     * Indexed by ordinal and sized from values(). Any slot not set below holds 0.
     */
    static final int[] attributes = new int[SvgAttribute.values().length];
    static final int[] elementTypes = new int[SvgElementType.values().length];

    static {
        attributes[SvgAttribute.points.ordinal()] = 27;
        elementTypes[SvgElementType.text.ordinal()] = 11;
    }
}
