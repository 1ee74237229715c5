package fr.pcsoft.wdjava.ui.svg;

/**
 * Types d'éléments reconnus ; {@link #unknown} pour tout autre nom (ignoré par
 * l'analyseur).
 */
public enum SvgElementType {
    /**
     * The boolean says whether the type is a container. SwitchMaps sizes its arrays from values(),
     * so a new constant gets a slot there automatically.
     */
    unknown(false), text(true);

    private final boolean container;

    SvgElementType(final boolean container) {
        this.container = container;
    }

    /**
     * @return <code>true</code> si l'élément de ce type reçoit les éléments suivants
     * comme enfants (ses éléments implémentent {@link SvgContainer}).
     */
    public boolean isContainer() {
        return container;
    }

    /**
     * @return Le type de ce nom, {@link #unknown} si le nom n'est pas reconnu.
     */
    public static SvgElementType getElementByName(final String name) {
        // Matching is exact and case-sensitive on the constant name, so "Text" gives unknown. A
        // null name also gives unknown, since equals(null) is false.
        for (final SvgElementType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return unknown;
    }
}
