package fr.pcsoft.wdjava.ui.svg;

/**
 * Ligne brisée.
 */
public class SvgPolylineElement extends SvgBaseElement implements SvgTransformable {
}
