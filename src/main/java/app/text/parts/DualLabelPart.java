/*
 * Supplies one of two fixed labels for a text part, chosen by index. Indexes below 10000 append
 * the first label and indexes from 10000 up append the second. localIndex removes that offset, so
 * both ranges share one local numbering.
 */
package app.text.parts;

import app.text.core.common.FormatContext;

final class DualLabelPart extends TextPart {

    /**
     * Both labels are decoded and interned once, at class load, so appendPart only reads the
     * array.
     */
    private static final String[] labels = new String[]{decode(toChars("")), decode(toChars(""))};

    DualLabelPart(FormatContext formatContext) {
        super(formatContext);
    }

    // each character is XORed with a rolling five-value key
    private static String decode(char[] data) {
        int count = data.length;
        for (int l = 0; count > l; l++) {
            int key;
            switch (l % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 107;
                    break;
            }
            // The array is changed in place; toChars always passes in a new array from
            // toCharArray.
            data[l] ^= key;
        }
        return new String(data).intern();
    }

    private static char[] toChars(String data) {
        char[] initial = data.toCharArray();
        // Only a one-character input gets an extra XOR with 107 here, before decode applies its
        // own key for position 0. Longer inputs pass through unchanged.
        if (initial.length == 1)
            initial[0] ^= 107;
        return initial;
    }

    // values from 10000 upwards belong to the second label
    @Override
    protected int localIndex(int index) {
        // For example, 10003 maps to 3 and 42 stays 42.
        return index >= 10000 ? index - 10000 : index;
    }

    @Override
    protected void appendPart(StringBuilder stringBuilder, int index) {
        if (index < 10000)
            stringBuilder.append(labels[0]);
        else
            stringBuilder.append(labels[1]);
    }
}
