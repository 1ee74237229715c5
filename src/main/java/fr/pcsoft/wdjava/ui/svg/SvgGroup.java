package fr.pcsoft.wdjava.ui.svg;

/**
 * Conteneur recevant aussi le texte du document (élément de texte).
 */
public interface SvgGroup extends SvgContainer {
    /**
     * Counts and lists children in the order they were added.
     */
    int getChildCount();

    Iterable<SvgElement> getChildren();

    /**
     * @return Le dernier enfant, <code>null</code> s'il n'y en a pas.
     */
    SvgElement getLastChild();

    void addChild(SvgElement child);
}
