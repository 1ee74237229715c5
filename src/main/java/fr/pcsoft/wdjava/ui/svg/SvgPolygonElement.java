package fr.pcsoft.wdjava.ui.svg;

/**
 * Polygone.
 */
public class SvgPolygonElement extends SvgBaseElement implements SvgTransformable {
}
