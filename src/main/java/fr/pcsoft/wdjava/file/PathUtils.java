package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.ReadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Manipulation des chemins et des fichiers.
 * <p>
 * Parties d'un chemin pour {@link #extractPart(String, int)} (combinables) :
 * 2 répertoire (disque compris, avec le séparateur final), 4 nom,
 * 8 extension (avec le point). Les séparateurs '/' et '\' sont reconnus, et
 * une suite "?..." après l'extension (clés de ressources "NOM.PNG?E5") est ignorée.
 */
public class PathUtils {
	/**
	 * Bit values are combined with |. For example, 4|8 = 12 gives name and extension.
	 */
	private static final int PART_DIRECTORY = 2;
	private static final int PART_NAME = 4;
	private static final int PART_EXTENSION = 8;

	private static boolean isSeparator(char c) {
		return c == '/' || c == '\\';
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * Retire une suite "?..." placée après l'extension du nom de fichier.
	 * Un '?' qui est un joker (nom sans extension avant lui, ou '*' avant lui)
	 * est conservé.
	 */
	private static String stripTail(String path) {
		int q = path.indexOf('?');
		// With no '?', or a '?' as the first char, the path is kept whole.
		if (q <= 0) {
			return path;
		}
		String head = path.substring(0, q);
		String name = head.substring(lastSeparator(head) + 1);
		int dot = name.lastIndexOf('.');
		// "NOM.PNG?E5" gives "NOM.PNG". "NOM?" (no extension), "A.?" (dot last) and "*.P?G" (has
		// '*') are kept unchanged.
		if (dot >= 0 && dot < name.length() - 1 && name.indexOf('*') < 0) {
			return head;
		}
		return path;
	}

	/**
	 * Extrait une ou plusieurs parties d'un chemin (voir la description de la classe).
	 */
	public static final String extractPart(String path, int parts) {
		// Null or empty gives "", whatever parts asks for.
		if (path == null || path.length() == 0) {
			return "";
		}
		String p = stripTail(path);
		int sep = lastSeparator(p);
		// For example, "D:NOM.EXT" gives directory "D:", name "NOM" and extension ".EXT".
		if (sep < 0 && p.length() >= 2 && p.charAt(1) == ':' && Character.isLetter(p.charAt(0))) {
			// disque sans répertoire : "D:NOM.EXT"
			sep = 1;
		}
		// With no separator, sep is -1, so the directory is "" and the whole path is the file.
		String directory = p.substring(0, sep + 1);
		String file = p.substring(sep + 1);
		// The last dot splits the file: "a.tar.gz" gives name "a.tar" and extension ".gz";
		// ".profile" gives name "" and extension ".profile".
		int dot = file.lastIndexOf('.');
		String name = dot >= 0 ? file.substring(0, dot) : file;
		String extension = dot >= 0 ? file.substring(dot) : "";

		// Parts always come in the order directory, name, extension, whatever the bit order; parts
		// 0 gives "".
		StringBuilder sb = new StringBuilder(path.length());
		if ((parts & PART_DIRECTORY) != 0) {
			sb.append(directory);
		}
		if ((parts & PART_NAME) != 0) {
			sb.append(name);
		}
		if ((parts & PART_EXTENSION) != 0) {
			sb.append(extension);
		}
		return sb.toString();
	}

	public static final String getPart(String path, int parts) {
		return extractPart(path, parts);
	}

	public static final String convert(String path, int parts) {
		return extractPart(path, parts);
	}

	/**
	 * Ajoute "/" à la fin du chemin, sauf s'il se termine déjà par '/' ou '\'.
	 */
	public static final String addTrailingSeparator(String path) {
		if (path == null) {
			path = "";
		}
		// "a\" is kept as is; "" and null both give "/".
		if (path.length() > 0 && isSeparator(path.charAt(path.length() - 1))) {
			return path;
		}
		return path + "/";
	}

	public static final String completePath(String path) {
		return addTrailingSeparator(path);
	}

	public static final String withTrailingSeparator(String path) {
		return addTrailingSeparator(path);
	}

	/**
	 * Chemin avec '/' pour séparateur, sans séparateurs répétés.
	 */
	public static final String normalizePath(String path) {
		if (path == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(path.length());
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (isSeparator(c)) {
				// Runs of separators collapse to one: "a\\b//c" gives "a/b/c", and "//x" gives
				// "/x".
				if (sb.length() == 0 || sb.charAt(sb.length() - 1) != '/') {
					sb.append('/');
				}
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static final File toFile(String path) {
		return new File(normalizePath(path));
	}

	public static final File getFile(String path) {
		return toFile(path);
	}

	/**
	 * Type MIME d'un fichier d'après son extension ; "" s'il est inconnu.
	 */
	public static final String getMimeType(File f) {
		if (f == null) {
			return "";
		}
		String ext = extractPart(f.getName(), PART_EXTENSION);
		// A name with no extension, or ending with a bare ".", gives "".
		if (ext.length() <= 1) {
			return "";
		}
		String type = null;
		try {
			// The dot is dropped and the root locale is used for lower case, so the result does
			// not depend on the device language.
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase(Locale.ROOT));
		}
		catch (RuntimeException e) {
			type = null;
		}
		return type != null ? type : "";
	}

	/**
	 * Crée le répertoire et ses parents s'ils n'existent pas.
	 */
	public static final void createDirectory(String path) throws FileException {
		File dir = toFile(path);
		if (dir.isDirectory()) {
			return;
		}
		// mkdirs also returns false when the directory appeared meanwhile; checking isDirectory
		// again avoids throwing in that case.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new FileException(dir.getPath());
		}
	}

	/**
	 * Taille en octets d'un fichier, ou des fichiers d'un répertoire
	 * (sous-répertoires compris si {@code recursive}). Si {@code stopOnError},
	 * un répertoire illisible lève une {@link FileException}, sinon il est ignoré.
	 */
	public static final long computeSize(String path, boolean recursive, boolean stopOnError) throws FileException {
		File f = toFile(path);
		if (!f.exists()) {
			throw new FileException(f.getPath());
		}
		return sizeOf(f, recursive, stopOnError);
	}

	private static long sizeOf(File f, boolean recursive, boolean stopOnError) throws FileException {
		if (!f.isDirectory()) {
			return f.length();
		}
		File[] children = f.listFiles();
		// listFiles gives null when the directory cannot be read.
		if (children == null) {
			if (stopOnError) {
				throw new FileException(f.getPath());
			}
			return 0L;
		}
		long size = 0L;
		for (File child : children) {
			// Without recursive, subdirectories add nothing; only the direct files are counted.
			if (child.isDirectory()) {
				if (recursive) {
					size += sizeOf(child, true, stopOnError);
				}
			}
			else {
				size += child.length();
			}
		}
		return size;
	}

	/**
	 * Lit tout le contenu d'un fichier.
	 */
	public static final byte[] readBytes(String path, ReadOptions options) throws FileException {
		File f = toFile(path);
		if (!f.isFile()) {
			throw new FileException(f.getPath());
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			long len = f.length();
			// An array cannot reach Integer.MAX_VALUE, so a larger file throws instead of failing
			// at allocation.
			if (len > Integer.MAX_VALUE - 8) {
				throw new FileException(f.getPath());
			}
			byte[] data = new byte[(int) len];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				// A file that shrinks while it is read ends the loop early; the array is then
				// trimmed to the bytes actually read.
				if (n < 0) {
					break;
				}
				off += n;
			}
			if (off < data.length) {
				byte[] shorter = new byte[off];
				System.arraycopy(data, 0, shorter, 0, off);
				data = shorter;
			}
			return data;
		}
		catch (IOException e) {
			// The path becomes the message and the cause's text becomes the detail.
			throw new FileException(f.getPath(), e.getMessage());
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					// fermeture silencieuse
				}
			}
		}
	}
}
