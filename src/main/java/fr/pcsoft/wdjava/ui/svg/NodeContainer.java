/*
 * Stores one element's style values in package-visible fields, filled one by one through setters
 * or, for the font, in one call to setFont. Each setter overwrites its field without any check, so
 * the last value set wins, and a null argument puts an object field back to unset.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

import fr.pcsoft.wdjava.ui.dessin.stroke.LineCap;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin;

/**
 * Propriétés de style d'un élément (couleurs, trait, opacités, police, visibilité).
 * Les valeurs entières absentes valent <code>Integer.MIN_VALUE</code>.
 */
public class NodeContainer {
    /**
     * The four paints stay null until set, which is how an unset paint is told apart.
     */
    SvgPaint color, stopColor, stroke, fill;
    float strokeMiterLimit, stopOpacity, opacity, strokeOpacity, fillOpacity;
    SvgLength strokeDashOffset, strokeWidth, fontSize;
    LineCap lineCap;
    LineJoin lineJoin;
    SvgLength[] dashArray;
    List<String> fontFamily;
    /**
     * Only these three ints start at Integer.MIN_VALUE to mark them unset; the float fields above
     * start at 0, the Java default.
     */
    int fontVariant = Integer.MIN_VALUE, fontWeight = Integer.MIN_VALUE, fontStyle = Integer.MIN_VALUE;
    /**
     * Both flags start true, so an element counts as painted and visible until a setter says
     * otherwise.
     */
    boolean hasPaint = true, visible = true;

    /**
     * Propriétés de la police données en une fois.
     */
    public void setFont(final List<String> family, final int variant, final SvgLength size, final int weight) {
        // fontStyle is not touched here, and fontSize is shared with setFontSize, so whichever of
        // the two runs last decides the size.
        fontFamily = family;
        fontVariant = variant;
        fontSize = size;
        fontWeight = weight;
    }

    public void setColor(final SvgPaint paint) {
        color = paint;
    }

    public void setStopColor(final SvgPaint paint) {
        stopColor = paint;
    }

    public void setStroke(final SvgPaint paint) {
        stroke = paint;
    }

    public void setFill(final SvgPaint paint) {
        fill = paint;
    }

    public void setStrokeMiterLimit(final float value) {
        strokeMiterLimit = value;
    }

    public void setStopOpacity(final float value) {
        stopOpacity = value;
    }

    public void setOpacity(final float value) {
        opacity = value;
    }

    public void setStrokeOpacity(final float value) {
        strokeOpacity = value;
    }

    public void setFillOpacity(final float value) {
        fillOpacity = value;
    }

    public void setStrokeDashOffset(final SvgLength length) {
        strokeDashOffset = length;
    }

    public void setStrokeWidth(final SvgLength length) {
        strokeWidth = length;
    }

    public void setFontSize(final SvgLength length) {
        fontSize = length;
    }

    public void setLineCap(final LineCap cap) {
        lineCap = cap;
    }

    public void setLineJoin(final LineJoin join) {
        lineJoin = join;
    }

    public void setDashArray(final SvgLength[] lengths) {
        // The array is kept by reference, not copied, so later changes by the caller show through
        // here.
        dashArray = lengths;
    }

    public void setFontFamily(final List<String> family) {
        fontFamily = family;
    }

    public void setFontVariant(final int value) {
        fontVariant = value;
    }

    public void setFontWeight(final int value) {
        fontWeight = value;
    }

    public void setFontStyle(final int value) {
        fontStyle = value;
    }

    public void setHasPaint(final boolean value) {
        hasPaint = value;
    }

    public void setVisible(final boolean value) {
        visible = value;
    }
}
