package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributs reconnus ; {@link #unknown} pour tout autre nom (ignoré par l'analyseur).
 */
public enum SvgAttribute {
    unknown, points;

    /**
     * @return L'attribut de ce nom, {@link #unknown} si le nom n'est pas reconnu.
     */
    public static SvgAttribute getAttributeByName(final String name) {
        for (final SvgAttribute attribute : values()) {
            // Case-sensitive match on the constant name. Null or any other name gives unknown.
            if (attribute.name().equals(name)) {
                return attribute;
            }
        }
        return unknown;
    }
}
