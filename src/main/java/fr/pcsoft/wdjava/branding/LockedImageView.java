/*
 * An ImageView that keeps the first drawable it is given and always stays visible. The alpha,
 * bitmap, level, matrix, resource, state, tint and URI setters do nothing, so the logo LogoCache
 * puts in it cannot later be swapped, dimmed or hidden through this view's API.
 */
package fr.pcsoft.wdjava.branding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

final class LockedImageView
  extends ImageView
{
  LockedImageView(Context context)
  {
    super(context);
  }
  
  @Override
  public void setAlpha(float alpha) {}
  
  @Override
  public void setImageAlpha(int alpha) {}
  
  @Override
  public void setImageBitmap(Bitmap bitmap) {}
  
  // only the first drawable is accepted
  @Override
  public void setImageDrawable(Drawable drawable)
  {
    if (getDrawable() == null) {
      super.setImageDrawable(drawable);
    }
  }
  
  @Override
  public void setImageLevel(int level) {}
  
  @Override
  public void setImageMatrix(Matrix matrix) {}
  
  @Override
  public void setImageResource(int resId) {}
  
  @Override
  public void setImageState(int[] state, boolean merge) {}
  
  @Override
  public void setImageTintList(ColorStateList tint) {}
  
  @Override
  public void setImageTintMode(PorterDuff.Mode tintMode) {}
  
  @Override
  public void setImageURI(Uri uri) {}
  
  @Override
  public void setVisibility(int visibility)
  {
    // Any requested visibility, including GONE or INVISIBLE, is replaced by VISIBLE.
    super.setVisibility(View.VISIBLE);
  }
}
