/*
 * Gates the app behind trial and branding checks, and each one runs only while Options.enabled is
 * set. checkTrialExpired and checkOpenCount both go through showTrialDialog, whose static
 * dialogState changes the shown text from one call to the next. checkTrialExpired also throws
 * BrandingException once the trial has run out. showLogo looks up a drawable whose name depends on
 * WDProjet.isFrameworkUS, rejects it unless its resource checksum matches the constant for that
 * variant, and fills the given group with it. The static initializer fills every resource name and
 * message key, so they are ready before any method runs.
 */
package fr.pcsoft.wdjava.branding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.dialogue.DialogHelper;

public class Branding
{
  private static final long frameworkKey = 713756839L;
  private static final long standaloneKey = 3022234903L;
  private static final String[] strings;
  private static final String frameworkLogoRes;
  private static final String standardLogoRes;
  /**
   * Next message to show: 0 picks strings[2], 1 picks strings[3], and 2 picks the final text and
   * wraps back to 0.
   */
  private static int dialogState = 0;
  
  public static final void checkTrialExpired()
    throws BrandingException
  {
    long referenceTime = WDAppManager.getReferenceTime();
    long now = System.currentTimeMillis();
    if (Options.enabled) {
      try
      {
        // expires 30 days after the reference time
        if (now - referenceTime > 30L * 24L * 60L * 60L * 1000L)
        {
          showTrialDialog();
          throw new BrandingException();
        }
      }
      catch (BrandingException e)
      {
        throw e;
      }
    }
  }
  
  public static final void showLogo(Context context, ViewGroup group)
    throws BrandingException
  {
    if (Options.enabled)
    {
      Resources resources = context.getResources();
      boolean frameworkUS = WDProjet.isFrameworkUS();
      int identifier = resources.getIdentifier(frameworkUS ? frameworkLogoRes : standardLogoRes, strings[4], context.getPackageName());
      // getIdentifier returns 0 when no resource has that name and type, so a missing logo fails
      // here.
      if (identifier <= 0) {
        throw new BrandingException();
      }
      // the logo resource must match its expected checksum
      long checksum = ResourceHelper.getResourceChecksum(identifier);
      // These are the same values as frameworkKey and standaloneKey, chosen by the same variant
      // flag as the resource name.
      long expectedChecksum = frameworkUS ? 713756839L : 3022234903L;
      Drawable drawable = resources.getDrawable(identifier);
      if ((checksum != expectedChecksum) || (drawable == null)) {
        throw new BrandingException();
      }
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      imageView.setImageDrawable(drawable);
      // Width and height -1 mean MATCH_PARENT, so the logo fills the group and CENTER_INSIDE
      // scales it down to fit.
      group.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
      // -1 is 0xFFFFFFFF, which is opaque white.
      group.setBackgroundColor(-1);
    }
  }
  
  public static final void checkOpenCount()
    throws BrandingException
  {
    if (Options.enabled) {
      try
      {
        // Fires on every tenth window opening, for example at counts 10 and 20, and also at a
        // count of 0.
        if (WDProjet.getInstance().getNbOuvertureFenetre() % 10 == 0) {
          showTrialDialog();
        }
      }
      catch (BrandingException e)
      {
        throw e;
      }
    }
  }
  
  public static final void showTrialDialog()
  {
    String str = "";
    // cycles through three messages
    switch (dialogState)
    {
    default: 
      str = Messages.getMessage(strings[2]);
      dialogState += 1;
      break;
    case 1: 
      str = Messages.getMessage(strings[3]);
      dialogState += 1;
      break;
    case 2: 
      str = WDProjet.isFrameworkUS() ? strings[0] : strings[1];
      dialogState = 0;
      break;
    }
    DialogHelper.getInstance().show(1111, str, null, 0);
  }
  
  static
  {
    String[] values = new String[5];
    standardLogoRes = decode(prepare(""));
    frameworkLogoRes = decode(prepare(""));
    values[0] = decode(prepare(""));
    values[1] = decode(prepare(""));
    values[2] = decode(prepare(""));
    values[3] = decode(prepare(""));
    values[4] = decode(prepare(""));
    strings = values;
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(char[] chars)
  {
    // Overwrites the given array in place; for example, index 7 uses key 119 because 7 % 5 == 2.
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 127;
        break;
      case 1: 
        key = 14;
        break;
      case 2: 
        key = 119;
        break;
      case 3: 
        key = 4;
        break;
      default: 
        key = 85;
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
      chars[0] ^= 0x55;
    }
    return chars;
  }
}
