package fr.pcsoft.wdjava.ui.svg;

/**
 * Rectangle.
 */
public class SvgRectElement extends SvgBaseElement implements SvgTransformable {
}
