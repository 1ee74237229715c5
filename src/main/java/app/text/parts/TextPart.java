package app.text.parts;

import app.text.core.common.FormatContext;

/**
 * Partie d'un texte composé ; elle s'inscrit dans le contexte du texte.
 */
abstract class TextPart {

    /**
     * This runs before the subclass constructor body, so the context can already hold a part whose
     * own fields are not yet set.
     */
    TextPart(FormatContext formatContext) {
        formatContext.parts.add(this);
    }

    protected abstract int localIndex(int index);

    /**
     * The index is the part's position in the context.
     */
    protected abstract void appendPart(StringBuilder stringBuilder, int index);
}
