package fr.pcsoft.wdjava.core.util;

public class DoubleUtils {
	private static final double EPSILON = 1e-9;

	/**
	 * Egalité de deux réels avec une tolérance relative (absolue autour de 0).
	 */
	public static final boolean egal(double a, double b) {
		if (a == b) {
			return true;
		}
		if (Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a) || Double.isInfinite(b)) {
			return false;
		}
		// The scale is at least 1, so below magnitude 1 the tolerance is an absolute 1e-9. Above
		// it the tolerance is relative: near 1e12 it is 1000.
		double scale = Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
		return Math.abs(a - b) <= EPSILON * scale;
	}
}
