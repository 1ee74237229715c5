/*
 * Immutable pair of a number and its unit; the unit is read directly within the package.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Longueur avec son unité.
 */
public class SvgLength {
    private final float value;
    final LengthUnit unit;

    public SvgLength(final float value, final LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }
}
