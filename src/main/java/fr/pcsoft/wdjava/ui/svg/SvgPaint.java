package fr.pcsoft.wdjava.ui.svg;

/**
 * Peinture d'un élément : une couleur ARGB.
 */
public class SvgPaint {
    /**
     * Peinture par défaut (la couleur courante de l'élément).
     */
    public static final SvgPaint DEFAULT_PAINT = new SvgPaint(0);

    final int color;

    /**
     * Package-private, so paints are created only inside this package.
     */
    SvgPaint(final int color) {
        this.color = color;
    }
}
