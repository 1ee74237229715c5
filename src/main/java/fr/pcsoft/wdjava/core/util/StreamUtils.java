package fr.pcsoft.wdjava.core.util;

import java.io.Closeable;

public class StreamUtils {
	/**
	 * Ferme un flux en ignorant {@code null} et toute erreur de fermeture.
	 */
	public static final void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				// Any exception from close, checked or runtime, is dropped.
				c.close();
			}
			catch (Exception e) {
				// fermeture silencieuse
			}
		}
	}
}
