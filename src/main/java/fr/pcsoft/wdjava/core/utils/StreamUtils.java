/*
 * Forwards to core.util.StreamUtils.closeQuietly, which ignores null and any error from close.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.Closeable;

public class StreamUtils {
	public static final void closeQuietly(Closeable c) {
		fr.pcsoft.wdjava.core.util.StreamUtils.closeQuietly(c);
	}
}
