/*
 * Turns resource names, network URLs, file paths or raw bytes into Bitmaps and Drawables. The
 * getDrawable overloads first look in a shared LRU bitmap cache, keyed by the source text or by
 * the length and CRC of the bytes. On a miss they try vector rendering, application resources,
 * download or file decoding in turn, and store a freshly decoded bitmap back in the cache. Every
 * bitmap decoder runs a two-pass decode when autoSampleSize is set and hands the result to
 * option.process. The options passed in are written to (bounds flag, sample size, density,
 * metadata), so one shared instance would carry a call's values into the next.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.sdk.AndroidVersion;
import fr.pcsoft.wdjava.file.PathUtils;
import fr.pcsoft.wdjava.ui.image.drawable.ImageDrawable;
import fr.pcsoft.wdjava.ui.image.drawable.WDAnimationDrawable;
import fr.pcsoft.wdjava.ui.image.vector.VectorImage;
import fr.pcsoft.wdjava.ui.scroll.DisplayUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class DrawableLoader
{
	/**
	 * Sixteen texts built once at class load and read by fixed index: 0 prefixes log messages, 1
	 * is compared with a path part to pick the vector branch, 2 and 3 feed the permission check, 4
	 * marks density suffixes, and the rest are suffixes and a log message.
	 */
	private static final String[] strings;

	static
	{
		String[] originals = {"", "", "", "", 
							  "", "", 
							  "", "", 
							  "", "", 
							  "", "", 
							  "", 
							  "", "", 
							  ""};
		strings = new String[originals.length];
		int i=0;
		int length=originals.length;
		// Each decoded entry keeps the index of its input, since the rest of the class reads
		// strings only by position.
		while (i<length)
		{
			char[] chars = prepareChars(originals[i]);
			strings[i]=decodeString(chars);			
			i++;
		}
	}	
	
	/**
	 * Created lazily by getCache; both getDrawable overloads reach it only through that method.
	 */
	private static BitmapCache<Bitmap> cache = null;
	
	/**
	 * Template for getDefaultOptions, the only place this field is read.
	 */
	private static final DecodeOptions defaultOptions = new DecodeOptions();
	
	/*
	 * Tente de faire le décodage de l'image en tenant compte des paramètres si possible !
	 * Si cela ne fonction pas renvoie null.
	 */

	public static final Bitmap decodeResource(Resources res, int id, DecodeOptions option)
	{
		option.inInputShareable = true;
		option.inPurgeable = true;		
		Bitmap b;
		// The first decode only fills in the image dimensions, because BitmapFactory returns no
		// bitmap while inJustDecodeBounds is true. computeSampleSize then works from those
		// dimensions, and the flag must be cleared before the second decode or that decode would
		// return null too.
		if (option.autoSampleSize)
		{
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, id, option);
			option.computeSampleSize();
			option.inJustDecodeBounds = false;
			b=BitmapFactory.decodeResource(res, id, option);			
		}
		else
		{
			b=BitmapFactory.decodeResource(res, id, option);
		}
		// The bitmap, null if the resource could not be decoded, goes through option.process
		// before it is returned.
		return option.process(b);
	}
		
	/**
	 * Tries, in order, an application resource (only when defaultResource is given), a network
	 * download, a vector render of the path, a density variant of the file, then the plain file;
	 * the first branch that applies returns. An empty source returns null, and so does a missing
	 * plain file.
	 */
	public static final Bitmap loadBitmap(String source, DecodeOptions option, Resources defaultResource)
	{
		Bitmap b=null;
		if (!StringUtils.isEmpty(source))
		{
			// A null option becomes a fresh DecodeOptions here, whereas getDrawable uses a copy of
			// the default template.
			if (option==null)
				option = new DecodeOptions();

			try
			{
				// The vector branch is chosen when path part 8 equals strings[1], ignoring case.
				boolean isSvg= PathUtils.getPart(source,8).equalsIgnoreCase(strings[1]);
				
				if (defaultResource!=null)
				{
					int resourceID = ResourceHelper.findResourceId(source);
					if (resourceID>0)
					{
						if (isSvg)
						{
							// A vector render that yields null falls through to the bitmap decoder
							// for the same resource.
							b = VectorImage.renderResource(resourceID, option.maxWidth, option.maxHeight);
							if (b!=null)
								return b;
						}

						return decodeResource(defaultResource, resourceID, option);
					}
				}

				if (URLUtil.isNetworkUrl(source))
				{
					// downloadBitmap already applies option.process, so this returns without the
					// final process call below.
					return downloadBitmap(source, option);
				}

				if (isSvg)
				{
					b = VectorImage.renderPath(source, option.maxWidth, option.maxHeight);
					if (b!=null)
						return b;
				}
				
				// A density-specific variant takes priority; null means the name has no recognised
				// suffix or no variant file exists.
				File f=resolveDensityFile(source,DisplayUtils.getDensityDpi());
				if (f==null)
				{
					f=PathUtils.toFile(source);

					if (!f.exists())
						return null;

					// Only the plain-file branch defaults inDensity to DENSITY_DEFAULT (160); a
					// density variant keeps whatever the caller set.
					if (option.inDensity==0)
						option.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				}

				// From here source names the chosen file, so a failure logged below shows the
				// resolved path.
				source=f.getPath();

				if (!option.autoSampleSize)
				{
					b=BitmapFactory.decodeFile(source, option);
				}
				else
				{
					option.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(source, option);
					option.computeSampleSize();
					option.inJustDecodeBounds = false;
					b=BitmapFactory.decodeFile(source, option);
				}
			}
			catch (Exception e)
			{
				DebugLog.log(strings[0]+source, e);
			}

			// Also reached with b still null when decoding failed or threw.
			b = option.process(b);
		}
		return b;
	}
	
	public static Drawable getDrawable(String source){
		return getDrawable(source , getDefaultOptions());
	}

	/**
	 * Returns a Drawable or null. The order is cache, vector file, application resource (taken as
	 * a Drawable when the name contains '?', decoded otherwise), vector resource, loadBitmap
	 * without resources, then a last vector attempt. Only bitmaps from decodeResource or
	 * loadBitmap are cached; Drawables returned directly are not.
	 */
	public static Drawable getDrawable(String source, DecodeOptions option)
	{
		Drawable d=null;
		if (!StringUtils.isEmpty(source))
		{
			if (option == null)
			{
				option = getDefaultOptions();
			}

			String cacheKey = null;
			if (option.useCache)
			{
				// Example: source "a.png" loaded asynchronously with inSampleSize 2 gives the key
				// "a.png|2", so asynchronous loads at different sample sizes keep separate
				// entries. Synchronous loads use the bare source, and every lookup also passes
				// width and height.
				cacheKey = option.asyncLoading ? source+"|"+option.inSampleSize : source;

				BitmapCache<Bitmap> cache = getCache();
				Bitmap cached = cache.get(cacheKey, option.width, option.height);
				if (cached != null)
				{
					// After removal, loading continues exactly as on a cache miss.
					if (cached.isRecycled())
					{
						// L'image en cache a été recyclée : on la retire du cache.
						cache.remove(cacheKey, option.width, option.height);
					}
					else
					{
						return toDrawable(cached, option);
					}
				}
			}

			if (option.readMetadata)
			{
				// Metadata is read from the source before any decode and stored on the caller's
				// option.
				option.metadata = ImageMetadata.read(source);
			}

			try
			{
				Bitmap b = null;
				boolean isSvg = PathUtils.getPart(source, 8).equalsIgnoreCase(strings[1]);
				if (isSvg)
				{
					// A null result falls through to the resource and bitmap branches.
					d = loadSvgDrawable(source, option);
					if (d!=null)
					{
						return d;
					}
				}

				int resourceID = ResourceHelper.findResourceId(source);
				Resources resources = null;
				if (resourceID>0)
				{
					// 1) on essaie via les ressources de l'application
					resources = WDAppManager.getResources();

					// un '?' dans le nom : on récupère directement le Drawable de la ressource
					if (source.indexOf('?')>=0)
					{
						d=resources.getDrawable(resourceID);
						if (d!=null)
						{
							// Without flag 1 the resource Drawable is returned unchanged, even
							// when it is an animation.
							if (!option.hasFlag(1))
							{
								return d;
							}

							// Une animation est enveloppée avec les paramètres d'animation des options.
							if (d instanceof AnimationDrawable)
							{
								return WDAnimationDrawable.fromAnimation((AnimationDrawable) d, option.frameDuration, option.hasFlag(8), option.hasFlag(2), option.hasFlag(4));
							}

							return d;
						}
					}
					else
					{
						b = decodeResource(resources, resourceID, option);
					}

					// b is also null when the '?' lookup found no Drawable, so that case tries the
					// vector resource as well.
					if (b==null)
					{
						// 2) on essaie à nouveau si la ressource pourrait être associée à un fichier SVG
						d = VectorImage.getResourceDrawable(resourceID);
						if (d!=null)
						{
							return d;
						}
					}
				}


				// A null defaultResource makes loadBitmap skip its own resource lookup, which was
				// already tried above.
				if (b==null)
					b=loadBitmap(source, option, null);

				if (b!=null)
				{
					d=toDrawable(b, option);
					if (option.useCache)
					{
						// cacheKey was set above whenever useCache is true; the stored object is
						// b, the bitmap d was built from.
						getCache().put(cacheKey, b, option.width, option.height);
					}
					return d;
				}
				else
				{
					// Last resort when no bitmap came out; for sources matched at the top, the
					// vector loader runs here a second time.
					d = loadSvgDrawable(source, option);
					if (d!=null)
					{
						return d;
					}
				}
			}
			catch (Exception e)
			{
				// Any exception is logged, and the method returns null.
				DebugLog.log(strings[0] + source, e);
			}
		}
		return null;
	}

	/**
	 * Returns null when VectorImage.load gives null. With rows or columns above 1 the vector is
	 * rasterised and split into animation frames; otherwise it is wrapped as a Drawable directly.
	 */
	private static Drawable loadSvgDrawable(String source, DecodeOptions option)
	{
		Drawable d = null;
		VectorImage svgImage = VectorImage.load(source);
		if (svgImage!=null)
		{
			if (option.rows>1 || option.columns>1)
			{
				RectF rect = svgImage.getBounds(DisplayUtils.getDensityDpi());
				int w, h;

				if (option.maxWidth >0 && option.maxHeight >0)
				{
					// The scale fits one grid cell inside maxWidth by maxHeight and is applied to
					// the whole sheet. Example: bounds 400×100, 4 columns, 1 row, limits 50×50
					// give a 100×100 cell, scale min(0.5, 0.5) = 0.5, and a 200×50 sheet of 50×50
					// frames.
					double scale = Math.min((double)option.maxWidth /(rect.width()/option.columns), (double)option.maxHeight /(rect.height()/option.rows));
					w=(int)Math.round(rect.width()*scale);
					h=(int)Math.round(rect.height()*scale);
				}
				else
				{
					// Without both limits the sheet is rendered at its bounds for the current
					// density, truncated to whole pixels.
					w=(int)rect.width();
					h=(int)rect.height();
				}

				Bitmap bitmap = VectorImage.toBitmap(svgImage, w, h);
				d = splitSpriteSheet(bitmap, option);
			}
			else
			{
				d = VectorImage.toDrawable(svgImage);
			}
		}
		return d;
	}

	/**
	 * Both bytes and option are dereferenced before any check, so both must be non-null;
	 * exceptions are not caught here. VectorImage.createDrawable is the fallback when no bitmap
	 * results.
	 */
	public static final Drawable getDrawable(byte[] bytes,DecodeOptions option){

		if (option.readMetadata)
		{
			option.metadata = ImageMetadata.read(bytes);
		}
		
		Bitmap bitmap=null;
		String					cacheKey=null;

		if (option.useCache)
		{
			CRC32 crc32=new CRC32();
			crc32.update(bytes);
			long crc = crc32.getValue();
			// The key depends on content, not identity. Example: 1000 bytes with CRC 12345 give
			// "1000|12345", and "1000|12345|2" when loaded asynchronously with inSampleSize 2.
			StringBuilder builder = new StringBuilder().append(bytes.length).append('|').append(crc);
			if (option.asyncLoading)
			builder.append('|').
					append(option.inSampleSize);
			cacheKey=builder.toString();

			BitmapCache<Bitmap> cache=getCache();
			bitmap = cache.get(cacheKey, option.width, option.height);
			// A recycled entry is removed and treated as a miss.
			if (bitmap!=null && bitmap.isRecycled())
			{
				cache.remove(cacheKey, option.width, option.height);
				bitmap=null;
			}
		}


		if (bitmap==null)
		{
			bitmap = decodeBytes(bytes, option);
			if (bitmap!=null)
			{
				// Only freshly decoded bitmaps are stored; a cache hit is not stored again.
				if (option.useCache && cacheKey!=null)
					getCache().put(cacheKey, bitmap, option.width, option.height);
			}
		}

		Drawable drawable = null;
		if (bitmap!=null)
		{
			drawable = toDrawable(bitmap, option);
		}
		else
		{
			drawable = VectorImage.createDrawable(bytes);
		}

		return drawable;
	}

	/**
	 * The first call creates the LruBitmapCache, and later calls return that same instance.
	 */
	public static final BitmapCache<Bitmap> getCache()
	{
		if (cache==null)
		{
			cache=new LruBitmapCache();
		}			
		return cache;
	}

	/**
	 * Détermination du fichier selon son suffixe de densité.
	 */
	private static File resolveDensityFile(String source, int density)
	{
		// The suffix runs from the marker strings[4] up to the next '.'. A marker at index 0, or
		// no '.' after it, means no variant is looked up and null is returned.
		int i=source.indexOf(strings[4]);
		if (i>0)
		{
			int j=source.indexOf('.',i);
			if (j>0)
			{
				String suffixe = source.substring(i, j).toLowerCase();
				boolean isSmall=false, isLarge=false;
				// Matching uses the lowercased suffix. The two groups share density levels and
				// differ only in which set of replacement suffixes is inserted below.
				if (suffixe.equals(strings[10]) || suffixe.equals(strings[7]) || suffixe.equals(strings[9]) || suffixe.equals(strings[5]) || suffixe.equals(strings[11]))
				{
					isSmall=true;
				}

				if (suffixe.equals(strings[13]) || suffixe.equals(strings[8]) || suffixe.equals(strings[6]) || suffixe.equals(strings[12]) || suffixe.equals(strings[15]))
				{
					isLarge=true;
				}

				if (isSmall || isLarge)
				{
					StringBuilder builder = new StringBuilder(source);
					// The original suffix is removed once. Each attempt inserts a candidate at the
					// same index and deletes it again on a miss, so the builder holds the bare
					// name between attempts.
					builder.delete(i, j);

					// si le fichier de la densité demandée n'existe pas, on essaie la densité inférieure
					while (true)
					{
						// Each pass drops one density level. For XXHIGH (480 dpi) the tries go
						// XXHIGH, XHIGH, HIGH, then MEDIUM, and MEDIUM is the last try, returning
						// null when absent. TV, 280, 400, 420 and 560 dpi share a level with a
						// neighbouring bucket.
						switch (density)
						{
							case DisplayMetrics.DENSITY_MEDIUM:
								builder.insert(i, isSmall ? strings[10] : strings[13]);
								File f = PathUtils.toFile(builder.toString());
								if (!f.exists())
								{
									f=null;
								}
								return f;
							case DisplayMetrics.DENSITY_HIGH:
							case DisplayMetrics.DENSITY_TV:
								String search = isSmall ? strings[7] : strings[8];
								builder.insert(i, search);
								f = PathUtils.toFile(builder.toString());
								if (f.exists())
								{
									return f;
								}
								else
								{
									builder.delete(i, i + search.length());
									density = DisplayMetrics.DENSITY_MEDIUM;
								}
								break;
							case DisplayMetrics.DENSITY_XHIGH:
							case DisplayMetrics.DENSITY_280:
								search = isSmall ? strings[9] : strings[6];
								builder.insert(i, search);
								f = PathUtils.toFile(builder.toString());
								if (f.exists())
								{
									return f;
								}
								else
								{
									builder.delete(i, i + search.length());
									density = DisplayMetrics.DENSITY_HIGH;
								}
								break;
							case DisplayMetrics.DENSITY_XXHIGH:
							case DisplayMetrics.DENSITY_420:
							case DisplayMetrics.DENSITY_400:
								search = isSmall ? strings[5] : strings[12];
								builder.insert(i, search);
								f = PathUtils.toFile(builder.toString());
								if (f.exists())
								{
									return f;
								}
								else
								{
									builder.delete(i, i + search.length());
									density = DisplayMetrics.DENSITY_XHIGH;
								}
								break;
							case DisplayMetrics.DENSITY_XXXHIGH:
							case DisplayMetrics.DENSITY_560:
								search = isSmall ? strings[11] : strings[15];
								builder.insert(i, search);
								f = PathUtils.toFile(builder.toString());
								if (f.exists())
								{
									return f;
								}
								else
								{
									builder.delete(i, i + search.length());
									density = DisplayMetrics.DENSITY_XXHIGH;
								}
								break;
							// Any density not listed, a low one included, logs strings[14] and
							// gives up, so loadBitmap opens the path as written.
							default:
								DebugLog.log(strings[14]);
								return null;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Throws IOException when the permission named by strings[2] is not granted, with a message
	 * built from strings[3]. Connection and read errors propagate to the caller, and the finally
	 * block disconnects the connection in every case.
	 */
	public static final Bitmap downloadBitmap(String url,DecodeOptions option) throws IOException
	{
		if (WDAppManager.getContext().checkCallingOrSelfPermission(strings[2])!=PackageManager.PERMISSION_GRANTED)
			throw new IOException(Messages.getMessage(strings[3],strings[2]));

		option.inPurgeable = true;
		if (option.inDensity==0)
			option.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		
		Bitmap bitmap=null;

		BufferedInputStream inputStream=null;
		HttpURLConnection httpConnection=null;
		boolean isKitKatMin=false;
		try
		{
			httpConnection = (HttpURLConnection) new URL(url).openConnection();
			httpConnection.setDoInput(true);
			httpConnection.connect();


			if (option.autoSampleSize)
			{
				// When the project is not compatible with the KIT_KAT version, a
				// CompatBufferedInputStream wraps the response instead.
				isKitKatMin=WDProjet.getInstance().isVersionCompatible(AndroidVersion.KIT_KAT.getNumero());
				if (!isKitKatMin)
					inputStream = new CompatBufferedInputStream(httpConnection.getInputStream());
				else
					inputStream = new BufferedInputStream(httpConnection.getInputStream());
				// The mark lets the bounds pass and the real decode read the same response body.
				// 131072 is the mark read limit in bytes; if the bounds pass reads past it, reset
				// can fail with IOException.
				if (inputStream.markSupported())
					inputStream.mark(131072);
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inputStream, null, option);
				option.computeSampleSize();
				option.inJustDecodeBounds = false;
				if (inputStream.markSupported())
					inputStream.reset();
			}
			else
			{
				inputStream = new BufferedInputStream(httpConnection.getInputStream());
			}
			
			// Without autoSampleSize this single decode reads the stream directly.
			bitmap = BitmapFactory.decodeStream(inputStream, null, option);
			
			return option.process(bitmap);
		}
		finally
		{
			if (httpConnection!=null) 
				httpConnection.disconnect();
		}
	}

	/**
	 * Uses the same two-pass scheme as decodeResource for a byte array and also defaults inDensity
	 * to 160 when it is unset; data must be non-null.
	 */
	public static final Bitmap decodeBytes(byte[] data, DecodeOptions option)
	{
		option.inInputShareable = true;
		option.inPurgeable = true;		
		if (option.inDensity==0)
			option.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		
		Bitmap b;
		if (option.autoSampleSize)
		{
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, option);
			option.computeSampleSize();
			option.inJustDecodeBounds = false;
			b=BitmapFactory.decodeByteArray(data, 0, data.length, option);
		}
		else
		{
			b=BitmapFactory.decodeByteArray(data, 0, data.length, option);
		}

		return option.process(b);
	}
	
	/**
	 * A grid layout yields an animation of cells. Otherwise useImageDrawable chooses between
	 * ImageDrawable and a BitmapDrawable bound to the application resources.
	 */
	private static Drawable toDrawable(Bitmap bitmap, DecodeOptions option){
		Drawable d = null;
		
		if (option.rows>1 || option.columns>1)
		{

			d = splitSpriteSheet(bitmap, option);
		}
		else
		{
			if (option.useImageDrawable)
				d = new ImageDrawable(bitmap);
			else
				d = new BitmapDrawable(WDAppManager.getResources(), bitmap);
			
		}

		return d;
	}

	private static AnimationDrawable splitSpriteSheet(Bitmap source, DecodeOptions option){
		Drawable[] frames = new Drawable[option.rows*option.columns];

		// Cell sizes use integer division, so leftover pixels on the right and bottom are dropped.
		// Example: 250×100 with 4 columns gives 62-pixel cells at x 0, 62, 124 and 186, leaving 2
		// pixels unused.
		int width = source.getWidth()/option.columns;
		int height = source.getHeight()/option.rows;

		for (int row = 0; row < option.rows; row++)
		{
			for (int column = 0; column < option.columns; column++)
			{
				// Frames are stored row-major at index columns*row+column; in a 2×3 grid, row 1
				// column 0 lands at index 3.
				Bitmap frame = Bitmap.createBitmap(source, column * width, row * height, width, height);
				frames[option.columns * row + column] = new BitmapDrawable(WDAppManager.getResources(), frame);
			}
		}
		// Frame duration and flags 8, 2 and 4 are passed in the same positions as for a wrapped
		// resource animation.
		return new WDAnimationDrawable(frames, option.frameDuration, option.hasFlag(8), option.hasFlag(2), option.hasFlag(4));
	}

	/**
	 * Callers receive defaultOptions.copy(), not the template field itself.
	 */
	public static final DecodeOptions getDefaultOptions() {
		return defaultOptions.copy();
	}

	// Clef d'encodage/décodage

	private static String decodeString(char _caBuffer_[]) {
		// Each char is XORed in place with one of five key chars, chosen by its index modulo 5,
		// and the result is interned.
		int size = _caBuffer_.length;
		for ( int i = 0;size > i; i++)
		{
			char b = _caBuffer_[i];
            switch( i % 5 ){
            		case 0  : b ^= 'Q';break;
                    case 1  : b ^= '\t';break;
                    case 2  : b ^= 'y';break;
                    case 3  : b ^= '!';break;
                    default  : b ^= 'E';break;
            }
			_caBuffer_[i] = b;
		}    
	    return new String (_caBuffer_).intern();
	}
	private static char[] prepareChars(String s)
	{
		char[] result = s.toCharArray();
		// Single-character input gets one extra XOR before the cyclic one.
		if (result.length==1)
		{
			result[0] = (char) (result[0] ^ 0x45);
		}
		return result;
	}
}
