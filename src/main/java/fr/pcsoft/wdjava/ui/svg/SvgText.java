/*
 * Holds a mutable run of text inside a text element. The parent link stays null until
 * SvgTextElement.addChild sets it, and appendText joins new text to the end of the current text.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Bloc de texte d'un élément de texte.
 */
public class SvgText implements SvgElement {
    SvgNode parent = null;
    private String text;

    public SvgText(final String text) {
        this.text = text;
    }

    @Override
    public SvgNode getParent() {
        return parent;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void appendText(final String text) {
        this.text = this.text + text;
    }
}
