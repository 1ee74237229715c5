package fr.pcsoft.wdjava.ui.svg;

/**
 * Groupe d'éléments.
 */
public class SvgGroupElement extends SvgContainerElement implements SvgTransformable {
}
