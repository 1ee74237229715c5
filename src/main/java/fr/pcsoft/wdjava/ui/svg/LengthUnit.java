package fr.pcsoft.wdjava.ui.svg;

/**
 * Unité d'une longueur ; <code>px</code> pour un nombre sans unité.
 */
public enum LengthUnit {
    px("px"), pt("pt"), pc("pc"), mm("mm"), cm("cm"), inch("in"), em("em"), ex("ex"), percent("%");

    private final String suffix;

    LengthUnit(final String suffix) {
        this.suffix = suffix;
    }

    /**
     * @return L'unité de ce suffixe, <code>null</code> s'il est inconnu.
     */
    static LengthUnit getUnitBySuffix(final String suffix) {
        for (final LengthUnit unit : values()) {
            // Exact, case-sensitive match: "in" gives inch, "IN" gives null, and a null suffix
            // gives null too.
            if (unit.suffix.equals(suffix)) {
                return unit;
            }
        }
        return null;
    }
}
