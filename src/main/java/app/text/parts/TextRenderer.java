package app.text.parts;

import app.text.core.RenderException;
import app.text.core.TextFormatException;
import app.text.core.common.FormatContext;

/**
 * Rendu d'un texte composé à partir des parties de son contexte.
 */
abstract class TextRenderer {

    private final FormatContext formatContext;

    TextRenderer(FormatContext formatContext) {
        this.formatContext = formatContext;
    }

    public abstract String render() throws RenderException, TextFormatException;

    protected FieldReader getFieldReader() {
        return new FieldReader();
    }

    /** Lit les champs du texte : le champ i est écrit par la i-ème partie du contexte. */
    final class FieldReader {

        /**
         * Stops at count or at the number of registered parts, whichever is smaller. With no
         * parts, the builder's current text is returned unchanged.
         */
        String readFields(StringBuilder stringBuilder, int count) throws RenderException, TextFormatException {
            // Every element of parts must be a TextPart, or the cast throws ClassCastException.
            for (int i = 0; i < count && i < formatContext.parts.size(); i++) {
                ((TextPart) formatContext.parts.get(i)).appendPart(stringBuilder, i);
            }
            return stringBuilder.toString();
        }
    }
}
