package fr.pcsoft.wdjava.ui.image;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Flux tamponné pour le décodage avant KitKat : skip() passe tous les octets demandés
 * tant que le flux n'est pas fini (le décodeur ne relance pas un saut incomplet).
 */
public class CompatBufferedInputStream extends BufferedInputStream
{
	public CompatBufferedInputStream(InputStream in)
	{
		super(in);
	}

	@Override
	public long skip(long n) throws IOException
	{
		long skipped = 0;
		while (skipped < n)
		{
			long s = super.skip(n - skipped);
			// super.skip may return 0 before the end. One byte is read to tell the end (-1) from a
			// stall, and it counts as skipped.
			if (s == 0)
			{
				if (read() < 0)
				{
					break;
				}
				s = 1;
			}
			skipped += s;
		}
		// Fewer than n bytes are skipped only at the end of the stream.
		return skipped;
	}
}
