/*
 * Forwards to StreamUtils.closeQuietly, which skips null and ignores any error from close.
 */
package fr.pcsoft.wdjava.core.util;

import java.io.Closeable;

public class IOUtils {
	public static final void closeQuietly(Closeable c) {
		StreamUtils.closeQuietly(c);
	}
}
