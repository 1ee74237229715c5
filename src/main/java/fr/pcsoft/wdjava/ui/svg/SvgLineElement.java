package fr.pcsoft.wdjava.ui.svg;

/**
 * Segment.
 */
public class SvgLineElement extends SvgBaseElement implements SvgTransformable {
}
