package fr.pcsoft.wdjava.ui.svg;

/**
 * Conversion des couleurs lues en peintures.
 */
public class ColorUtil {
    /**
     * @param rgb Couleur 0xRRGGBB.
     * @return La peinture opaque de cette couleur.
     */
    public static SvgPaint toPaint(final int rgb) {
        // Forces alpha to FF and keeps the other bits, so 0x336699 gives 0xFF336699.
        return new SvgPaint(0xFF000000 | rgb);
    }
}
