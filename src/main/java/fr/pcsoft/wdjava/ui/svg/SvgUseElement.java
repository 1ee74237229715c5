package fr.pcsoft.wdjava.ui.svg;

/**
 * Référence à un autre élément.
 */
public class SvgUseElement extends SvgBaseElement implements SvgTransformable {
}
