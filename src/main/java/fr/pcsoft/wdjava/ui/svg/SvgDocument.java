package fr.pcsoft.wdjava.ui.svg;

/**
 * Document Svg : son élément racine et ses textes (principal et secondaire).
 */
public class SvgDocument implements SvgNode {
    private SvgElement rootElement = null;
    private String mainText = null;
    private String secondaryText = null;

    /**
     * The document is the top of the tree, so it never has a parent.
     */
    @Override
    public SvgNode getParent() {
        return null;
    }

    /**
     * @return L'élément racine, <code>null</code> tant qu'il n'est pas lu.
     */
    public SvgElement getRootElement() {
        return rootElement;
    }

    public void setMainText(final String text) {
        mainText = text;
    }

    public void setSecondaryText(final String text) {
        secondaryText = text;
    }

    /**
     * Ajoute un élément à son parent : le document (l'élément devient la racine) ou un
     * conteneur.
     */
    public void addNode(final SvgNode parent, final AttributeSink node) {
        ((SvgBaseElement) node).parent = parent;
        // The first node added to the document becomes the root. Later ones get the document as
        // parent but are not kept. Any other parent must be a SvgContainerElement, or the cast
        // throws ClassCastException.
        if (parent == this) {
            if (rootElement == null) {
                rootElement = node;
            }
        } else {
            ((SvgContainerElement) parent).children.add(node);
        }
    }
}
