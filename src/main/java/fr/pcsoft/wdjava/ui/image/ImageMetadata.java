package fr.pcsoft.wdjava.ui.image;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Lecture des métadonnées (Exif) d'une image.
 */
public class ImageMetadata
{
	/**
	 * @return Les métadonnées du fichier, null s'il ne peut pas être lu.
	 */
	public static ExifInterface read(String path)
	{
		try
		{
			// Only IOException is caught. Other exceptions propagate.
			return new ExifInterface(path);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * @return Les métadonnées de l'image, null si elle ne peut pas être lue.
	 */
	public static ExifInterface read(byte[] bytes)
	{
		try
		{
			// This ExifInterface constructor taking an InputStream needs API level 24.
			return new ExifInterface(new ByteArrayInputStream(bytes));
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
