package fr.pcsoft.wdjava.ui.svg;

/**
 * Dégradé radial.
 */
public class SvgRadialGradientElement extends SvgGradientElement {
}
