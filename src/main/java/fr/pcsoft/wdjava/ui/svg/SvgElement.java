package fr.pcsoft.wdjava.ui.svg;

/**
 * Noeud pouvant être l'enfant d'un élément (élément graphique ou texte).
 */
public interface SvgElement extends SvgNode {
}
