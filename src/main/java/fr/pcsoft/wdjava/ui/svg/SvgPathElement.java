package fr.pcsoft.wdjava.ui.svg;

/**
 * Chemin.
 */
public class SvgPathElement extends SvgBaseElement implements SvgTransformable {
}
