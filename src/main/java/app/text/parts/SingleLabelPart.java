/*
 * Supplies a single fixed label for a text part. The label is decoded once at class load,
 * appendPart appends it whatever the index, and localIndex returns the index unchanged.
 */
package app.text.parts;

import app.text.core.common.FormatContext;

final class SingleLabelPart extends TextPart {

    private static final String label = decode(toChars(""));

    SingleLabelPart(FormatContext formatContext) {
        super(formatContext);
    }

    // each character is XORed with a rolling five-value key
    private static String decode(char[] data) {
        int count = data.length;
        // Position l uses key l % 5, so the sixth character reuses the first key, 70.
        for (int l = 0; count > l; l++) {
            int key;
            switch (l % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 13;
                    break;
            }
            data[l] ^= key;
        }
        // Interning means every instance shares one string for the label.
        return new String(data).intern();
    }

    private static char[] toChars(String data) {
        char[] initial = data.toCharArray();
        // Only a one-character input gets this extra XOR with 13, applied before decode XORs
        // position 0 with 70. Longer inputs pass through unchanged.
        if (initial.length == 1)
            initial[0] ^= 13;
        return initial;
    }

    @Override
    protected int localIndex(int index) {
        return index;
    }

    @Override
    protected void appendPart(StringBuilder stringBuilder, int index) {
        stringBuilder.append(label);
    }
}
