/*
 * Maps symbolic resource names to Android raw resource ids and serves those resources as streams,
 * copied files, URIs, drawables and CRC32 checksums. registerResource fills the shared static
 * resourceIds map, and findResourceId is the lookup that openRawResource, copyResourceToFile,
 * extractResourceFiles and getResourceUri go through, so these only see names registered earlier.
 * Typeface families live apart in typefaceCache: putTypeface fills it and getTypeface turns stored
 * asset names into Typeface objects on first use. The color, string, dimen, raw and integer
 * lookups bypass the map and go through getResourceId and Resources.getIdentifier. Every message
 * and key string comes from decryptString at class load.
 */
package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.ContextualException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.util.KeyedCache;
import fr.pcsoft.wdjava.core.util.DeviceInfo;
import fr.pcsoft.wdjava.core.util.IOUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathUtils;
import fr.pcsoft.wdjava.storage.provider.StorageDirectoryProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class ResourceHelper {
	
	static {
		char[] content=toPaddedChars("");
		cacheDirPrefix = decryptString(content);
		content=toPaddedChars("");
		defaultDirPrefix = decryptString(content);
		content=toPaddedChars("");
		subPathMarker = decryptString(content);
		content=toPaddedChars("");
		resourceSuffix = decryptString(content);
		content=toPaddedChars("");
		resourceTypeFile = decryptString(content);
		content=toPaddedChars("");
		resourceTypeFolder = decryptString(content);
		content=toPaddedChars("");
		fileDirPrefix = decryptString(content);
		content=toPaddedChars("");
		resourceQualifier = decryptString(content);
		content=toPaddedChars("");
		resourceCategory = decryptString(content);
		content=toPaddedChars("");
		resourceScheme = decryptString(content);
		content=toPaddedChars("");
		resourcePrefix = decryptString(content);
		content=toPaddedChars("");
		resourceKind = decryptString(content);
		content=toPaddedChars("");
		projectDirPrefix = decryptString(content);
		content=toPaddedChars("");
		resourceDirectory = decryptString(content);
		content=toPaddedChars("");
		resourceLabel = decryptString(content);
		content=toPaddedChars("");
		packageSchemePrefix = decryptString(content);
	}
	private static final String defaultDirPrefix;
	public static final String subPathMarker;
	private static final String fileDirPrefix;
	private static final String cacheDirPrefix;
	private static final String projectDirPrefix;
	public static final String resourceSuffix;
	public static final String resourcePrefix;
	public static final String resourceTypeFolder;
	public static final String resourceTypeFile;
	public static final String resourceQualifier;
	public static final String resourceCategory;
	public static final String resourceScheme;
	public static final String resourceKind;
	public static final String resourceDirectory;
	public static final String resourceLabel;
	public static final String packageSchemePrefix;
	/**
	 * Callers index this array by position, using indices 0 through 18, so the order of the 19
	 * entries is part of its contract and inserting an entry shifts every later use.
	 */
	private static final String[] obfuscatedStrings = new String[] {decryptString(toPaddedChars("")), decryptString(toPaddedChars("")),
			decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")),
			decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")),
			decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")),
			decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")), decryptString(toPaddedChars("")),
			decryptString(toPaddedChars(""))};
	/**
	 * Keys are stored after StringUtils.normalize, so any lookup must normalize its name the same
	 * way or it will miss.
	 */
	private static final HashMap<String, Integer> resourceIds = new HashMap();
	/**
	 * Created lazily by putTypeface; until then getTypeface returns null. getTypeface casts each
	 * stored value to a List, first of asset names and later of Typeface objects.
	 */
	private static KeyedCache<String,Object> typefaceCache = null;

	/**
	 * The id is recorded before any copy, and a failed copy is only logged, so registration
	 * succeeds even when extraction to destinationPath fails.
	 */
	public static final void registerResource(String symbolicName, int resourceId, String destinationPath) {
		resourceIds.put(StringUtils.normalize(symbolicName),Integer.valueOf(resourceId));
		if (!StringUtils.isEmpty(destinationPath)) {
			try {
				// Inside this branch the third argument is false, so an existing regular file at
				// the destination is left untouched and no copy happens.
				copyResourceToFile(symbolicName, destinationPath, StringUtils.isEmpty(destinationPath));
			}
			catch (FileException e) {
				DebugLog.logError(obfuscatedStrings[11] + symbolicName, e);
			}
		}
	}
	/**
	 * Returns -1 on a miss. The name loses resourcePrefix if present, is normalized, has a
	 * sub-path segment cut out, and is then tried as an exact key before the fallback below.
	 */
	public static final int findResourceId(String resourceName) {
		if (resourceIds == null) {
			return -1;
		}
		boolean isType = resourceName.startsWith(resourcePrefix);
		resourceName = StringUtils.normalize(isType ? resourceName.substring(resourcePrefix.length()) : resourceName);
		// Example: with the marker found at index 4 and the next '.' at index 9, characters 4 to 8
		// are deleted, keeping the dot and the extension; nothing is cut when the marker is at
		// index 0 or no '.' follows it.
		int subPathStart = resourceName.indexOf(subPathMarker);
		if (subPathStart > 0) {
			int subPathEnd=resourceName.indexOf('.', subPathStart);
			if (subPathEnd > 0) {
				StringBuilder sb=new StringBuilder(resourceName);
				sb.delete(subPathStart,subPathEnd);
				resourceName=sb.toString();
			}
		}
		Integer resourceId = resourceIds.get(resourceName);
		if (resourceId != null) {
			return resourceId.intValue();
		}
		// A name containing either separator that misses the exact lookup gets no fallback; only
		// bare names are compared against key parts.
		if (resourceName.indexOf('/') != -1) {
			return -1;
		}
		if (resourceName.indexOf('\\') != -1) {
			return -1;
		}
		// Fall back to a match on the file name part of the registered names
		Set<String> keys = resourceIds.keySet();
		// The comparison ignores case, and because HashMap iteration order is unspecified, two
		// keys whose extracted parts match the same name may yield either id.
		for (String str : keys) {
			if (PathUtils.extractPart(str, 12).equalsIgnoreCase(resourceName)) {
				resourceId = resourceIds.get(str);
				if (resourceId != null) {
					return resourceId.intValue();
				}
			}
		}
		return -1;
	}
	/**
	 * Returns null when the name is not registered or opening throws; the caller owns any returned
	 * stream and must close it.
	 */
	public static final InputStream openRawResource(String resourceName) {
		int resourceId = findResourceId(resourceName);
		InputStream retour = null;
		if (resourceId >= 0) {
			try {
				retour = WDAppManager.getResources().openRawResource(resourceId);
			}
			catch (Exception e) {
				DebugLog.logError(obfuscatedStrings[9] + resourceName, e);
			}
		}
		return retour;
	}
	/**
	 * Throws FileException for an unregistered name. An empty destination becomes symbolicName,
	 * and an existing directory gets the name's extracted part appended. With makeUnique true an
	 * existing file is overwritten, because FileOutputStream truncates it.
	 */
	public static final void copyResourceToFile(String symbolicName, String destinationPath, boolean makeUnique) throws FileException {
		int resourceId = findResourceId(symbolicName);
		if (resourceId == -1) {
			throw new FileException(Messages.formatMessage(obfuscatedStrings[5], symbolicName), Messages.getMessage(obfuscatedStrings[7]));
		}
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			if (destinationPath.equals("")) {
				destinationPath = symbolicName;
			}
			else if (destinationPath.indexOf('#') >= 0) {
				// Replace a leading directory alias by the matching directory path
				for (int i = 0; i < 4; i++) {
					String prefix;
					switch (i) {
						case 1:
							prefix = fileDirPrefix;
							break;
						case 2:
							prefix = cacheDirPrefix;
							break;
						case 3:
							prefix = projectDirPrefix;
							break;
						default:
							prefix = defaultDirPrefix;
							break;
					}
					if (destinationPath.startsWith(prefix)) {
						File dir;
						switch (i) {
							case 1:
								dir = WDAppManager.getFilesDirectory();
								break;
							case 2:
								dir = DeviceInfo.getExternalStorageDir();
								break;
							case 3:
								String projectPath = null;
								try {
									projectPath = StorageDirectoryProvider.getInstance().getDirectoryPath();
								}
								catch (ContextualException e) {
								}
								if (StringUtils.isEmpty(projectPath)) {
									dir = new File(WDAppManager.getStorageDirectory(), obfuscatedStrings[6]);
								}
								else {
									dir=new File(projectPath);
								}
								break;
							default:
								dir = WDAppManager.getDefaultDirectory();
								break;
						}
						// When the directory is null the alias is replaced by an empty string, so
						// an alias followed by a file name reduces to that file name alone.
						String prefixPath = (dir != null) ? PathUtils.completePath(dir.getPath()) : "";
						destinationPath = StringUtils.replace(destinationPath, prefix, prefixPath);
						break;
					}
				}
			}
			File fichierDest = PathUtils.toFile(destinationPath);
			if (fichierDest.exists()) {
				if (fichierDest.isDirectory()) {
					fichierDest = new File(fichierDest, PathUtils.extractPart(symbolicName, 12));
				}
				else if (!makeUnique) {
					return;
				}
			}

			// The result of mkdirs is not checked; a failure surfaces as an IOException from
			// createNewFile or the output stream and becomes a FileException.
			File parentFile = fichierDest.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}
			fichierDest.createNewFile();
			in = new BufferedInputStream(WDAppManager.getResources().openRawResource(resourceId));
			out = new BufferedOutputStream(new FileOutputStream(fichierDest));
			// Copies in 4 KB chunks until read returns zero or -1.
			byte data[] = new byte[4096];
			int count;
			while ((count = in.read(data)) > 0) {
				out.write(data, 0, count);
			}
			out.flush();
		}
		catch (IOException e) {
			throw new FileException(Messages.formatMessage(obfuscatedStrings[5], symbolicName), e.getMessage());
		}
		catch (Resources.NotFoundException e) {
			throw new FileException(Messages.formatMessage(obfuscatedStrings[5], symbolicName), Messages.getMessage(obfuscatedStrings[7]));
		}
		finally {
			// Both streams are closed even after a failure, and errors from close are ignored so
			// they cannot hide the original exception.
			if (out != null) {
				try {
					out.close();
				}
				catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
	}
	/**
	 * Path-like registered keys fail this test and are left out of wildcard extraction and
	 * listing.
	 */
	private static final boolean isSimpleName(String chaine) {
		return chaine.indexOf('/') < 0 && chaine.indexOf('\\') < 0;
	}
	/**
	 * A mask containing '*' or '?' copies every slash-free registered name that matches it,
	 * ignoring case, into destinationPath and returns how many were copied; any other mask is a
	 * single resource name, copied with a return of 1.
	 */
	public static final int extractResourceFiles(String mask, String destinationPath) throws FileException {
		boolean allocMask = false;
		boolean useMask = false;
		Pattern maskPattern = null;
		if (mask.indexOf('*') >= 0 || mask.indexOf('?') >= 0) {
			allocMask = true;
			useMask = mask.equals("");
			if (!useMask) {
				maskPattern = Pattern.compile(StringUtils.wildcardToRegex(mask, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			}
		}
		if (allocMask) {
			File dest = PathUtils.toFile(destinationPath);
			// The destination must be a directory or a path mkdirs can create; an existing regular
			// file is rejected before mkdirs is tried.
			if ((dest.exists() && !dest.isDirectory()) || (!dest.exists() && !dest.mkdirs())) {
				throw new FileException(Messages.formatMessage(obfuscatedStrings[15], destinationPath));
			}
			Set<String> keys = resourceIds.keySet();
			int nbCopie = 0;
			for (String nom : keys) {
				if (isSimpleName(nom)) {
					if (!useMask) {
						if (maskPattern != null) {
							Matcher m = maskPattern.matcher(nom);
							if (m.matches()) {
								// A failing copy propagates its FileException at once, leaving
								// files already copied in place and the count unreported.
								copyResourceToFile(nom,destinationPath,true);
								nbCopie++;
							}
						}
					}
					else {
						copyResourceToFile(nom,destinationPath,true);
						nbCopie++;
					}
				}
			}
			return nbCopie;
		}
		copyResourceToFile(mask,destinationPath,true);
		return 1;
	}
	
	private static int getResourceId(String resourceName, String resourceType) {
		Resources resources = WDAppManager.getResources();
		String packageName = WDAppManager.getContext().getPackageName();
		int resId = resources.getIdentifier(resourceName, resourceType, packageName);
		if (resId == 0) {
			resId = resources.getIdentifier(StringUtils.format(obfuscatedStrings[0], new String[] {packageName, resourceType, resourceName}), null, null);
		}
		return resId;
	}
	public static final String listResourceNames() {
		Set<String> resourcesKeys = resourceIds.keySet();
		StringBuilder resourceList = new StringBuilder();
		for (String resourceKey : resourcesKeys) {
			if (isSimpleName(resourceKey)) {
				if (resourceList.length() > 0) {
					resourceList.append(obfuscatedStrings[13]);
				}
				resourceList.append(resourceKey);
			}
		}
		return resourceList.toString();
	}

	public static final Uri getResourceUri(String resourceName) {
		int resourceId = findResourceId(resourceName);
		Uri resourceUri = null;
		if (resourceId <= 0) {
			boolean isUrl=URLUtil.isNetworkUrl(resourceName);
			if (isUrl || (resourceName.indexOf(obfuscatedStrings[17]) > 0)) {
				resourceUri = Uri.parse(resourceName);
			}
			else {
				File fi = PathUtils.toFile(resourceName);
				if (fi.exists()) {
					resourceUri = Uri.fromFile(fi);
				}
			}
		}
		else {
			resourceUri = Uri.parse(obfuscatedStrings[16] + WDProjet.getInstance().getPackageRacine() + "" + resourceId);
		}
		return resourceUri;
	}
	public static final InputStream openResourceStream(String resourceName, boolean isName) {
		InputStream ret;
		if (!StringUtils.isEmpty(resourceName)) {
			resourceName = CoreUtils.toResourceName(resourceName);
			if (!isName) {
				resourceName += obfuscatedStrings[3];
			}
			Context ctx = WDAppManager.getContext();
			Resources res = ctx.getResources();
			int resId = res.getIdentifier(resourceName,obfuscatedStrings[4],ctx.getPackageName());
			if (resId > 0) {
				ret = res.openRawResource(resId);
			}
			else {
				ret = null;
			}
		}
		else {
			ret = null;
		}
		return ret;
	}
	/**
	 * The normalized first argument is the key that getTypeface later looks up by family, and the
	 * second argument is what is stored under it.
	 */
	public static final void putTypeface(String font, String family) {
		if (typefaceCache == null) {
			typefaceCache = new KeyedCache<String, Object>();
		}
		typefaceCache.add(StringUtils.normalize(font), family);
	}

	/**
	 * Returns null when the cache is missing or has no entry. If creating any face from an asset
	 * fails, the entry is removed: this call still picks among faces created before the failure,
	 * and later calls get null.
	 */
	public static final Typeface getTypeface(String family, int style) {
		Typeface ret = null;
		KeyedCache<String, Object> cache = typefaceCache;
		if (cache != null) {
			family = StringUtils.normalize(family);
			Object temp = cache.get(family);
			List<Object> featFaces = null;
			if (temp != null) {
				if (!((List<?>) (temp)).isEmpty()) {
					featFaces = new LinkedList<Object>();
					// Font asset names are turned into typefaces on first use
					if (!(((List<?>) temp).get(0) instanceof Typeface)) {
						try {
							for (Object fontName : (List<?>) temp) {
								String fontNameStr=fontName.toString();
								featFaces.add(Typeface.createFromAsset(WDAppManager.getAssetManager(),fontNameStr));
							}
							cache.put(family, featFaces);
						}
						catch (Exception e) {
							DebugLog.logError(obfuscatedStrings[1], e);
							cache.remove(family);
						}
					}
					else {
						featFaces.addAll((List<Typeface>) (temp));
					}
				}
			}
			if (featFaces != null) {
				if (!featFaces.isEmpty()) {
					ret = (Typeface) featFaces.get(0);
				}
				// Exact style wins, otherwise the last normal face found
				for (Object object : featFaces) {
					Typeface tmpFace=(Typeface) object;
					int tmpStyle=tmpFace.getStyle();
					if (tmpStyle == style) {
						ret = tmpFace;
						break;
					}
					if (tmpStyle == Typeface.NORMAL) {
						ret=tmpFace;
					}
				}
			}
		}
		return ret;
	}

	public static final int getColorId(String resourceName) {
		return getResourceId(resourceName, obfuscatedStrings[14]);
	}
	public static final int getStringId(String resourceName) {
		return getResourceId(resourceName, obfuscatedStrings[8]);
	}
	public static final int getDimenId(String resourceName) {
		return getResourceId(resourceName, obfuscatedStrings[12]);
	}
	public static final int getRawId(String resourceName) {
		return getResourceId(resourceName, obfuscatedStrings[10]);
	}
	public static final int getIntegerId(String resourceName) {
		return getResourceId(resourceName, obfuscatedStrings[2]);
	}
	/**
	 * Looks the name up with the type getRawId uses; when no id is found it logs the name and
	 * returns null.
	 */
	public static final Drawable getDrawable(String resourceName) {
		int resourceId = getRawId(resourceName);
		Drawable ret;
		if (resourceId > 0) {
			ret = WDAppManager.getResources().getDrawable(resourceId);
		}
		else {
			ret = null;
			DebugLog.log(obfuscatedStrings[18]+resourceName);
		}
		return ret;
	}
	/**
	 * Returns 0 when reading throws IOException. Only IOException is caught, so a
	 * Resources.NotFoundException for an unknown id leaves this method.
	 */
	public static final long getResourceChecksum(int resourceId) {
		long crc = 0L;
		InputStream in = null;
		Resources res = WDAppManager.getResources();
		try {
			in = res.openRawResource(resourceId);
			if (in != null) {
				CRC32 crcObj=new CRC32();
				byte[] data=new byte[4096];
				int length;
				// The test is >= 0, so a zero-length read keeps looping; only -1 ends it.
				while ((length = in.read(data)) >= 0) {
					crcObj.update(data, 0, length);
				}
				crc = crcObj.getValue();
			}
		}
		catch (IOException e) {
		}
		finally {
			IOUtils.closeQuietly(in);
		}
		return crc;
	}

	// Decodes a string with a rotating five-value XOR key
	private static String decryptString(char[] content) {
		for (int i=0,len=content.length;len>i;i++) {
			int xorByte;
			switch(i%5) {
				case 0:
					xorByte = 81;
					break;
				case 1:
					xorByte = 68;
					break;
				case 2:
					xorByte = 123;
					break;
				case 3:
					xorByte = 52;
					break;
				default:
					xorByte = 20;
					break;
			}
			content[i] = (char) (content[i] ^ xorByte);
		}
		return new String(content).intern();
	}

	// Single-char strings get an extra XOR on their first char
	private static char[] toPaddedChars(String source) {
		 char[] result = source.toCharArray();
		 if (result.length == 1) {
			 char c = result[0];
			 c = (char)(c ^ 20);
			 result[0] = c;
		 }
		 return result;
	}
 }
