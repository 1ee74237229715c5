package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément graphique recevant les attributs lus par l'analyseur.
 */
public interface AttributeSink extends SvgElement {
    void setId(String id);

    /**
     * @return Les propriétés de style de l'élément.
     */
    NodeContainer getProperties();

    /**
     * Ajoute une valeur à un attribut : une chaine, un nombre, une longueur, une zone
     * ou un chemin. Les valeurs successives d'un même attribut forment une liste
     * (coordonnées de <code>points</code>, positions d'un texte).
     */
    void setAttribute(SvgAttribute attribute, Object value);
}
