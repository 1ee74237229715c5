/*
 * Exposes the inherited children list as an SvgGroup, so text blocks and nested elements keep
 * their insertion order. Adding a child links only SvgText blocks back to this element; other
 * children are stored without a parent link here.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément de texte : ses enfants sont des blocs de texte et des éléments.
 */
public class SvgTextElement extends SvgContainerElement implements SvgGroup, SvgTransformable {
    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public Iterable<SvgElement> getChildren() {
        return children;
    }

    @Override
    public SvgElement getLastChild() {
        // Returns null on an empty list rather than throwing, so callers need not check
        // getChildCount first.
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public void addChild(final SvgElement child) {
        if (child instanceof SvgText) {
            ((SvgText) child).parent = this;
        }
        children.add(child);
    }
}
