package fr.pcsoft.wdjava.ui.svg;

/**
 * Arrêt de couleur d'un dégradé.
 */
public class SvgStopElement extends SvgBaseElement {
}
