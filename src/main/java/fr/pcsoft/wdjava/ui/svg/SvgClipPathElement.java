package fr.pcsoft.wdjava.ui.svg;

/**
 * Zone de découpe.
 */
public class SvgClipPathElement extends SvgContainerElement {
}
