/*
 * Animates a gauge from a start value toward its current progress value. Each step stores the
 * interpolated value for the view to draw and requests a redraw, and the end of the animation
 * requests one more.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.thread.MainThreadDispatcher;
import fr.pcsoft.wdjava.ui.animation.AnimationBase;

final class JaugeAnimator extends AnimationBase
{
   final WDJauge jauge;
   private int      startValue   = 0;
   private int      currentValue = 0;

   JaugeAnimator(WDJauge _jauge)
   {
      super();
      jauge = _jauge;
   }

   private final void invalidateView()
   {
      // invalidate must run on the UI thread, so calls from other threads post the request
      // instead.
      if (MainThreadDispatcher.isMainThread())
      {
         jauge.jaugeView.invalidate();
      }
      else
      {
         jauge.jaugeView.postInvalidate();
      }
   }

   @Override
   protected boolean onAnimate(float _interpolatedTime)
   {
      // Linear blend: a start of 20, a target of 80 and a time of 0.5 give round(40 + 10) = 50.
      currentValue = Math.round(jauge.getProgressValue() * _interpolatedTime + ((1f - _interpolatedTime) * startValue));
      invalidateView();
      return true;
   }

   @Override
   protected void onFinish()
   {
      super.onFinish();
      invalidateView();
   }

   public final void setStartValue(int _value)
   {
      startValue = _value;
   }

   public final int getCurrentValue()
   {
      return currentValue;
   }
}
// Fin JaugeAnimator
