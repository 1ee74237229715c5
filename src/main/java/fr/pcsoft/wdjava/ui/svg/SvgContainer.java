package fr.pcsoft.wdjava.ui.svg;

/**
 * Marque les noeuds qui reçoivent les éléments suivants comme enfants
 * (exactement ceux dont le type vérifie {@link SvgElementType#isContainer()}).
 */
public interface SvgContainer extends SvgNode {
}
