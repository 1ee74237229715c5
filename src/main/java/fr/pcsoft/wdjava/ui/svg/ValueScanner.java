package fr.pcsoft.wdjava.ui.svg;

/**
 * Lecture pas à pas d'une valeur d'attribut (nombres, longueurs, noms, listes).
 * Une instance est occupée de {@link #reset(String)} à {@link #release()}.
 */
public class ValueScanner {
    private String value;
    private int position;
    /**
     * Set by reset and cleared by release. The scanner never checks this itself; callers do,
     * through isBusy.
     */
    private boolean busy;

    public ValueScanner(final String value) {
        reset(value);
    }

    public void reset(final String value) {
        this.value = value;
        position = 0;
        busy = true;
    }

    public boolean isBusy() {
        return busy;
    }

    public void release() {
        busy = false;
    }

    private char current() {
        // Returns '\0' past the end, so callers can test current() without a bounds check. '\0' is
        // not a letter, a digit or a quote.
        return position < value.length() ? value.charAt(position) : '\0';
    }

    public boolean isAtEnd() {
        return position >= value.length();
    }

    public void skipSpaces() {
        while (!isAtEnd() && Character.isWhitespace(current())) {
            position++;
        }
    }

    public boolean consume(final char c) {
        if (!isAtEnd() && current() == c) {
            position++;
            return true;
        }
        return false;
    }

    /**
     * Passe les blancs et une virgule éventuelle.
     *
     * @return <code>true</code> si un séparateur a été passé.
     */
    public boolean skipSeparator() {
        // Example: on "  , 3" it stops before 3 and returns true; on "3" it returns false.
        final int start = position;
        skipSpaces();
        if (consume(',')) {
            skipSpaces();
        }
        return position > start;
    }

    /**
     * @return Le texte jusqu'au caractère (exclu) ou la fin, sans blancs autour ;
     * <code>null</code> s'il est vide.
     */
    public String readUntil(final char c) {
        final int start = position;
        while (!isAtEnd() && current() != c) {
            position++;
        }
        // Stops before c without consuming it. Reading "a , b" up to ',' gives "a".
        final String s = value.substring(start, position).trim();
        return s.length() > 0 ? s : null;
    }

    /**
     * @return Le mot jusqu'au caractère (exclu), un blanc ou la fin ; <code>null</code>
     * s'il est vide.
     */
    public String readWord(final char c) {
        final int start = position;
        while (!isAtEnd() && current() != c && !Character.isWhitespace(current())) {
            position++;
        }
        return position > start ? value.substring(start, position) : null;
    }

    /**
     * @return Le reste de la valeur, "" à la fin.
     */
    public String remaining() {
        final String s = value.substring(Math.min(position, value.length()));
        position = value.length();
        return s;
    }

    /**
     * @return Le nombre lu, <code>Float.NaN</code> s'il n'y en a pas (rien n'est lu).
     */
    public float readFloat() {
        final int start = position;
        consumeSign();
        // Digits may sit on either side of the point, so "5.", ".5" and "-.5" are all numbers. "."
        // or "-" alone gives NaN and restores the position.
        final int digits = skipDigits() + (consume('.') ? skipDigits() : 0);
        if (digits == 0) {
            position = start;
            return Float.NaN;
        }
        final int mantissaEnd = position;
        // An exponent with no digits is left unread: "1.5em" reads 1.5 and stops before "em".
        if (consume('e') || consume('E')) {
            consumeSign();
            if (skipDigits() == 0) {
                position = mantissaEnd;
            }
        }
        // The span holds only a sign, digits, a point and a well-formed exponent, so parseFloat
        // accepts it.
        return Float.parseFloat(value.substring(start, position));
    }

    /**
     * Passe un séparateur puis lit un nombre.
     *
     * @return Le nombre lu, <code>Float.NaN</code> s'il n'y en a pas.
     */
    public float readNextFloat() {
        skipSeparator();
        return readFloat();
    }

    /**
     * @return La longueur lue (nombre et unité), <code>null</code> s'il n'y en a pas ou
     * si l'unité est inconnue.
     */
    public SvgLength readLength() {
        final float number = readFloat();
        if (Float.isNaN(number)) {
            return null;
        }
        final int start = position;
        // A "%" suffix is taken on its own; otherwise every following letter is part of the unit.
        // With no suffix the unit is px, so "10" gives 10 px. On an unknown unit the method
        // returns null, but the number and letters stay consumed.
        if (!consume('%')) {
            while (!isAtEnd() && Character.isLetter(current())) {
                position++;
            }
        }
        final String suffix = value.substring(start, position);
        final LengthUnit unit = suffix.length() == 0 ? LengthUnit.px : LengthUnit.getUnitBySuffix(suffix);
        return unit != null ? new SvgLength(number, unit) : null;
    }

    /**
     * Lit le nom d'une fonction et sa parenthèse ouvrante.
     *
     * @return Le nom, <code>null</code> s'il n'est pas suivi de "(".
     */
    public String readName() {
        final int start = position;
        while (!isAtEnd() && (Character.isLetter(current()) || current() == '-')) {
            position++;
        }
        final String name = value.substring(start, position);
        skipSpaces();
        // Spaces are allowed before "(", so "rgb (" gives "rgb". Without "(", the position goes
        // back to start, spaces included.
        if (name.length() == 0 || !consume('(')) {
            position = start;
            return null;
        }
        return name;
    }

    /**
     * @return Le texte entre apostrophes ou guillemets, <code>null</code> si la valeur
     * n'en commence pas un.
     */
    public String readQuotedString() {
        final char quote = current();
        if (quote != '\'' && quote != '"') {
            return null;
        }
        // There are no escapes: the text ends at the next matching quote. An unclosed quote
        // returns null and reads nothing.
        final int end = value.indexOf(quote, position + 1);
        if (end < 0) {
            return null;
        }
        final String s = value.substring(position + 1, end);
        position = end + 1;
        return s;
    }

    /**
     * @return L'entier lu, <code>Integer.MIN_VALUE</code> s'il n'y en a pas.
     */
    public int readInt() {
        final int start = position;
        consumeSign();
        if (skipDigits() == 0) {
            position = start;
            return Integer.MIN_VALUE;
        }
        // A digit run outside int range makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(value.substring(start, position));
    }

    /**
     * @return Un indicateur d'arc : 0 ou 1, -1 s'il n'y en a pas.
     */
    public int readFlag() {
        // Each flag is one character, so "11" reads as two flags with no separator between them.
        final char c = current();
        if (c == '0' || c == '1') {
            position++;
            return c - '0';
        }
        return -1;
    }

    /**
     * @return <code>true</code> si la valeur se poursuit par une commande de chemin.
     */
    public boolean isCommand() {
        final char c = current();
        // e and E are excluded so that an exponent is never taken as a path command.
        return Character.isLetter(c) && c != 'e' && c != 'E';
    }

    /**
     * Passe les blancs et lit une commande de chemin.
     *
     * @return La lettre de la commande, -1 s'il n'y en a pas.
     */
    public int readCommand() {
        skipSpaces();
        // The result is an int so that -1 stays distinct from every char value.
        return isCommand() ? value.charAt(position++) : -1;
    }

    /**
     * Takes at most one sign, either '-' or '+'.
     */
    private void consumeSign() {
        if (!consume('-')) {
            consume('+');
        }
    }

    private int skipDigits() {
        final int start = position;
        while (!isAtEnd() && Character.isDigit(current())) {
            position++;
        }
        return position - start;
    }
}
