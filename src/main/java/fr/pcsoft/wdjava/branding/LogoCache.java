/*
 * Supplies the logo view that windows must show while Options.enabled is set, and re-checks that
 * it is still there. loadLogoBitmap picks a logo for the screen density and variant, decodes it
 * only on a checksum match, and caches it with its generation id. createLogoView wraps that bitmap
 * in a LockedImageView. ensureLogoVisible checks the last child of a window's main component in
 * eight steps. When a step fails it appends a fresh logo, reruns the steps once, and throws
 * BrandingException if they fail again.
 */
package fr.pcsoft.wdjava.branding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.ui.champs.NavigableField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.scroll.DisplayUtils;
import fr.pcsoft.wdjava.ui.scroll.ViewUtils;

public class LogoCache
  extends Branding
{
  /**
   * Entry 0 is the base resource name, 1 the resource type, 2 and 3 the suffixes for the US and
   * standard variants, and 4 the suffix for the 240 to 319 dpi bucket.
   */
  private static final String[] logoNames;
  private static Bitmap cachedBitmap = null;
  /**
   * Android changes a bitmap's generation id whenever its pixels are modified, so a mismatch means
   * the displayed bitmap is not the untouched one loaded here.
   */
  private static int cachedGenerationId = 0;
  
  public static final View createLogoView(WDFenetre fenetre)
    throws BrandingException
  {
    ImageView imageView = new LockedImageView(fenetre.getActivite());
    Bitmap bitmap = loadLogoBitmap();
    if (bitmap != null) {
      try
      {
        imageView.setImageDrawable(new BitmapDrawable(WDAppManager.getResources(), cachedBitmap));
        ViewUtils.setSize(imageView, bitmap.getWidth(), bitmap.getHeight());
      }
      catch (BrandingException e)
      {
        throw e;
      }
    } else {
      // When there is no bitmap (disabled, resource missing, checksum mismatch or decode failure)
      // this returns null, and ensureLogoVisible then adds nothing.
      imageView = null;
    }
    return imageView;
  }
  
  public static final void ensureLogoVisible(WDFenetre fenetre)
    throws BrandingException
  {
    if (Options.enabled)
    {
      ViewGroup vg = (ViewGroup)fenetre.getCompPrincipal();
      // The logo is expected to be the last child; with no children getChildAt(-1) returns null
      // and step 1 fails.
      View view = vg.getChildAt(vg.getChildCount() - 1);
      boolean logoValid = true;
      boolean reload = false;
      int nW = 0;
      int nH = 0;
      Drawable drawable = null;
      int nStep = 1;
      boolean nLoop = true;
      // checks step by step that the last child is the intact logo; on failure the logo is added and the checks run once more
      while (nLoop)
      {
    	  // Each step stores in nLoop whether its check passed and, for the steps that count,
    	  // copies that result into logoValid.
    	  switch (nStep)
          {
          case 1: 
        	nLoop = view != null;  
        	logoValid = nLoop;
            break;
          case 2: 
        	nLoop = view instanceof ImageView;
        	logoValid = nLoop;
            break;
          case 3: 
            try
            {
              nLoop = view.getVisibility() == View.VISIBLE;
            }
            catch (BrandingException e)
            {
              throw e;
            }
            logoValid = nLoop;
            break;
          case 4: 
            // This step is reached only after step 2 passed in the same pass, because any failure
            // either restarts at step 0 or ends the loop, so the cast holds.
            drawable = ((ImageView)view).getDrawable();
            nLoop = drawable != null;
            if (drawable != null)
            {
              nW = drawable.getIntrinsicWidth();
              nH = drawable.getIntrinsicHeight();
            }
            logoValid = nLoop;
            break;
          case 5: 
            nLoop = false;
            if (drawable != null) {
              try
              {
                nLoop = drawable instanceof BitmapDrawable;
              }
              catch (BrandingException e)
              {
                throw e;
              }
            }
            if (nLoop)
            {
              Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
              try
              {
                nLoop = bitmap.getGenerationId() == cachedGenerationId;
              }
              catch (BrandingException e)
              {
                throw e;
              }
            }
            logoValid = nLoop;
            break;
          case 6: 
            Rect rect = new Rect();
            try
            {
              view.getHitRect(rect);
              // The logo must sit at the top-left corner at exactly its intrinsic size; a 96x48
              // drawable, for example, needs the hit rect (0,0,96,48).
              nLoop = (rect.left == 0) && (rect.top == 0) && (rect.right == nW) && (rect.bottom == nH);
              if (!nLoop)
              {
                try
                {
                  // A misplaced logo is tolerated only while the window is not yet open and shown,
                  // when layout may not have run; in either case it is forced to that rectangle.
                  nLoop = !fenetre.estOuverteEtAffichee();
                }
                catch (BrandingException e)
                {
                  throw e;
                }
                view.layout(0, 0, nW, nH);
                logoValid = nLoop;
              }
            }
            catch (BrandingException e)
            {
              throw e;
            }
            break;
          case 7: 
            nLoop = true;
            break;
          case 8: 
            NavigableField firstField = fenetre.getPremierChamp();
            if (firstField != null) {
              try
              {
                // Fails when the logo view is the main component of the window's first navigable
                // field.
                nLoop = firstField.getCompPrincipal() != view;
              }
              catch (BrandingException e)
              {
                throw e;
              }
            } else {
              nLoop = true;
            }
            logoValid = nLoop;
            break;
          default:
            break;
          }
        // A failed check appends a new logo view. As the last child, it becomes the view checked
        // from then on; if none can be built, view becomes null.
        if (!logoValid)
        {
          view = createLogoView(fenetre);
          if (view != null)
          {
            vg.addView(view);
            logoValid = true;
          }
        }
        nStep += 1;
        // Only one restart is allowed; nStep 0 hits the default case, so the rerun checks steps 1
        // to 8 on the new view. For example, a TextView as last child fails step 2, a logo is
        // appended, and the rerun passes.
        if ((!nLoop) && (!reload))
        {
          reload = true;
          nStep = 0;
          nLoop = true;
        }
        if (nStep > 8) {
          break;
        }
      }
      if (!nLoop) {
        try
        {
          throw new BrandingException();
        }
        catch (BrandingException e)
        {
          throw e;
        }
      }
    }
  }
  
  private static final Bitmap loadLogoBitmap()
  {
    if (Options.enabled) {
      if (cachedBitmap == null)
      {
        Context context = WDAppManager.getContext();
        Resources resources = context.getResources();
        boolean frameworkUS = WDProjet.isFrameworkUS();
        String baseName = logoNames[0];
        // Buckets are below 240, 240 to 319, 320 to 479, exactly 480, and above 480 dpi; for
        // example, 320 dpi takes the third branch and 480 the fourth.
        int density = DisplayUtils.getDensityDpi();
        String name;
        long expectedChecksum;
        // each density bucket has its own logo resource and checksum
        if (density >= 240) {
          if (density >= 320) {
            if (density >= 480) {
              if (density > 480) {
                name = baseName + "";
                expectedChecksum = frameworkUS ? 1351741358L : 3458119263L;
              } else {
                name = baseName + "";
                expectedChecksum = frameworkUS ? 913337440L : 275649582L;
              }
            } else {
              name = baseName + "";
              expectedChecksum = frameworkUS ? 2527977594L : 2295325880L;
            }
          } else {
            name = baseName + logoNames[4];
            expectedChecksum = frameworkUS ? 2158975343L : 2340642511L;
          }
        } else {
          name = baseName + "";
          expectedChecksum = frameworkUS ? 3256406270L : 273914679L;
        }
        // The name is the bucket name plus the variant suffix; getIdentifier returns 0 when it is
        // not found, which leaves cachedBitmap null so the next call tries again.
        int identifier = resources.getIdentifier(name + (frameworkUS ? logoNames[2] : logoNames[3]), logoNames[1], context.getPackageName());
        if (identifier > 0)
        {
          long checksum = ResourceHelper.getResourceChecksum(identifier);
          if (checksum == expectedChecksum)
          {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try
            {
              // Setting inScaled to false keeps the resource's own pixel size instead of rescaling
              // it for the display; the bitmap is then tagged with the display density.
              options.inScaled = false;
              cachedBitmap = BitmapFactory.decodeResource(resources, identifier, options);
              if (cachedBitmap != null)
              {
                cachedBitmap.setDensity(density);
                cachedGenerationId = cachedBitmap.getGenerationId();
              }
            }
            catch (BrandingException e)
            {
              throw e;
            }
          }
        }
      }
    }
    return cachedBitmap;
  }
  
  static
  {
    logoNames = new String[] { decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 113;
        break;
      case 1: 
        key = 55;
        break;
      case 2: 
        key = 35;
        break;
      case 3: 
        key = 72;
        break;
      default: 
        key = 23;
        break;
      }
      chars[i] = (char)(key ^ ch);
    }
    return new String(chars).intern();
  }
  
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x17;
    }
    return chars;
  }
}
