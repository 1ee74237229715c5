package fr.pcsoft.wdjava.ui.svg;

/**
 * Dégradé linéaire.
 */
public class SvgLinearGradientElement extends SvgGradientElement {
}
