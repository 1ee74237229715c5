/*
 * Builds its text by having the inherited field reader read five fields into a new StringBuilder,
 * and returns the string that reader produces.
 */
package app.text.parts;

import app.text.core.common.FormatContext;
import app.text.core.RenderException;
import app.text.core.TextFormatException;

final class ComposedTextRenderer extends TextRenderer {

    private static final int PART_COUNT = 5;

    ComposedTextRenderer(FormatContext formatContext) { super(formatContext); }

    @Override
    public String render() throws RenderException, TextFormatException {
        return getFieldReader().readFields(new StringBuilder(), PART_COUNT);
    }
}
