package fr.pcsoft.wdjava.ui.svg;

/**
 * Noeud de l'arbre d'un document Svg.
 */
public interface SvgNode {
    /**
     * @return Le noeud parent, <code>null</code> pour le document.
     */
    SvgNode getParent();
}
