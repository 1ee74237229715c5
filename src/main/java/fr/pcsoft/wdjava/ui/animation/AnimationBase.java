package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import fr.pcsoft.wdjava.thread.MainThreadDispatcher;

/**
 * Animation d'une durée donnée : onAnimate reçoit l'avancement (0 à 1, après interpolation) à chaque image tant
 * qu'il rend vrai, puis onFinish est appelé.
 */
public abstract class AnimationBase implements ValueAnimator.AnimatorUpdateListener
{
   private ValueAnimator animateur = null;

   /** Lance l'animation sur le thread principal (une animation en cours est d'abord arrêtée). */
   public void start(final long duree)
   {
      MainThreadDispatcher.runOnMainThread(new Runnable()
      {
         @Override
         public void run()
         {
            // Cancelling the old animator also fires its end listener, so onFinish runs for it as
            // well.
            if (animateur != null)
            {
               animateur.cancel();
            }
            animateur = ValueAnimator.ofFloat(0f, 1f).setDuration(duree);
            animateur.addUpdateListener(AnimationBase.this);
            animateur.addListener(new AnimatorListenerAdapter()
            {
               @Override
               public void onAnimationEnd(Animator animation)
               {
                  onFinish();
               }
            });
            animateur.start();
         }
      });
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation)
   {
      // Returning false cancels the animation, and a cancelled animation still ends, so onFinish
      // still runs.
      if (!onAnimate(animation.getAnimatedFraction()))
      {
         animation.cancel();
      }
   }

   public boolean isRunning()
   {
      return animateur != null && animateur.isRunning();
   }

   /** Une image de l'animation ; faux l'arrête. */
   protected abstract boolean onAnimate(float interpolatedTime);

   protected void onFinish()
   {
   }
}
