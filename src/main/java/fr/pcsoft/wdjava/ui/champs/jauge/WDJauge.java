package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;

/**
 * Champ jauge : une barre de progression entre un minimum et un maximum, horizontale ou verticale, qui glisse vers
 * chaque nouvelle valeur (JaugeAnimator) ; la vue est une JaugeView.
 */
public class WDJauge implements JaugeModel
{
   private static final int DUREE_ANIMATION = 300;

   final JaugeView jaugeView;
   final JaugeAnimator animator = new JaugeAnimator(this);
   int currentValue = 0;
   int minValue = 0;
   int maxValue = 100;
   private final boolean vertical;

   public WDJauge(Context context, boolean vertical)
   {
      this.vertical = vertical;
      jaugeView = new JaugeView(this, context);
   }

   public boolean isVertical()
   {
      return vertical;
   }

   public void setProgressValue(int valeur)
   {
      setProgressValue(minValue, valeur, maxValue);
   }

   /** Nouvelles bornes et valeur (ramenée entre les bornes) : la jauge glisse de la valeur affichée à la nouvelle. */
   public void setProgressValue(int min, int valeur, int max)
   {
      // The slide starts from the value on screen. During an animation that is the animator's
      // value, not currentValue, so a quick second call carries on from where the bar is.
      animator.setStartValue(animator.isRunning() ? animator.getCurrentValue() : currentValue);
      minValue = min;
      maxValue = max;
      // The value is clamped into the bounds. For example, min 0, max 100 and 150 gives 100. If
      // min is above max, the result is min.
      currentValue = Math.max(min, Math.min(valeur, max));
      animator.start(DUREE_ANIMATION);
   }

   public int getProgressValue()
   {
      return currentValue;
   }

   public int getMinProgress()
   {
      return minValue;
   }

   public int getMaxProgress()
   {
      return maxValue;
   }

   public void setMinProgress(int valeur)
   {
      // The current value is kept and clamped again, so narrowing a bound also animates the bar.
      setProgressValue(valeur, currentValue, maxValue);
   }

   public void setMaxProgress(int valeur)
   {
      setProgressValue(minValue, currentValue, valeur);
   }
}
