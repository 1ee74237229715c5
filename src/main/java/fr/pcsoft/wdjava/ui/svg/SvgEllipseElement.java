package fr.pcsoft.wdjava.ui.svg;

/**
 * Ellipse.
 */
public class SvgEllipseElement extends SvgBaseElement implements SvgTransformable {
}
