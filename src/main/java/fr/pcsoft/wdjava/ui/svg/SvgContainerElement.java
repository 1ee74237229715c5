package fr.pcsoft.wdjava.ui.svg;

import java.util.ArrayList;
import java.util.List;

/**
 * Base des éléments conteneurs : ils reçoivent les éléments suivants comme enfants.
 */
public abstract class SvgContainerElement extends SvgBaseElement implements SvgContainer {
    /**
     * Children in the order they were added. Package code adds to this list directly, as
     * SvgDocument.addNode does.
     */
    final List<SvgElement> children = new ArrayList<SvgElement>();
}
