package fr.pcsoft.wdjava.ui.svg;

/**
 * Peinture définie par une fonction (référence à un dégradé), avec sa peinture de
 * repli éventuelle.
 */
public class SvgColorFunction extends SvgPaint {
    final String function;
    final SvgPaint fallback;

    public SvgColorFunction(final String function, final SvgPaint fallback) {
        // The base colour is the fallback's, or 0 when there is no fallback.
        super(fallback != null ? fallback.color : 0);
        this.function = function;
        this.fallback = fallback;
    }
}
