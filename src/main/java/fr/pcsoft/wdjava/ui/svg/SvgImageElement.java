package fr.pcsoft.wdjava.ui.svg;

/**
 * Image.
 */
public class SvgImageElement extends SvgBaseElement implements SvgTransformable {
}
