package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Elément auquel s'applique une transformation.
 */
public interface SvgTransformable extends SvgNode {
    /**
     * The Matrix is applied to this element.
     */
    void setTransform(Matrix transform);
}
