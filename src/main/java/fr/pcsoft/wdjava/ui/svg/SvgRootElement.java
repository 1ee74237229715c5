package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément racine du document.
 */
public class SvgRootElement extends SvgContainerElement {
}
