package fr.pcsoft.wdjava.ui.svg;

import java.util.Locale;

/**
 * Couleurs désignées par leur nom (couleurs de base).
 */
public enum SystemColor {
    /**
     * Plain 0xRRGGBB values with no alpha byte.
     */
    black(0x000000), silver(0xC0C0C0), gray(0x808080), white(0xFFFFFF),
    maroon(0x800000), red(0xFF0000), purple(0x800080), fuchsia(0xFF00FF),
    green(0x008000), lime(0x00FF00), olive(0x808000), yellow(0xFFFF00),
    navy(0x000080), blue(0x0000FF), teal(0x008080), aqua(0x00FFFF);

    private final int color;

    SystemColor(final int color) {
        this.color = color;
    }

    /**
     * @return La couleur 0xRRGGBB.
     */
    public int getColor() {
        return color;
    }

    /**
     * @return La couleur de ce nom, <code>null</code> si le nom est inconnu.
     */
    public static SystemColor getSystemColorByName(final String name) {
        try {
            // Lower-casing with Locale.ROOT makes "RED" match red under any device locale. A null
            // name throws NullPointerException here, since only IllegalArgumentException is
            // caught.
            return valueOf(name.toLowerCase(Locale.ROOT));
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }
}
