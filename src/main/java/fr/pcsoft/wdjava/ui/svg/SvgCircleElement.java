package fr.pcsoft.wdjava.ui.svg;

/**
 * Cercle.
 */
public class SvgCircleElement extends SvgBaseElement implements SvgTransformable {
}
