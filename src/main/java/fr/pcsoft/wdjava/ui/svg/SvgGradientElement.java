package fr.pcsoft.wdjava.ui.svg;

/**
 * Base des dégradés (linéaire et radial) ; reçoit ses arrêts de couleur comme enfants.
 */
public abstract class SvgGradientElement extends SvgContainerElement {
}
