package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * Animation image par image : durée de chaque image, lecture à rebours, lecture unique
 * et démarrage automatique.
 */
public class WDAnimationDrawable extends AnimationDrawable
{
	public WDAnimationDrawable(Drawable[] frames, int frameDuration, boolean reverse, boolean oneShot, boolean autoStart)
	{
		for (int i = 0; i < frames.length; i++)
		{
			// Reverse adds the frames last to first. For example, 3 frames are added as 2, 1, 0,
			// all with the same duration.
			addFrame(frames[reverse ? frames.length - 1 - i : i], frameDuration);
		}
		setOneShot(oneShot);
		if (autoStart)
		{
			start();
		}
	}

	/**
	 * Reprend les images d'une animation avec les paramètres donnés ; une durée nulle garde
	 * celle de la première image.
	 */
	public static Drawable fromAnimation(AnimationDrawable animation, int frameDuration, boolean reverse, boolean oneShot, boolean autoStart)
	{
		// The frame drawables are reused as they are.
		Drawable[] frames = new Drawable[animation.getNumberOfFrames()];
		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = animation.getFrame(i);
		}
		// A duration of 0 or less takes the first frame's duration. With no frames, the given
		// value is kept.
		if (frameDuration <= 0 && frames.length > 0)
		{
			frameDuration = animation.getDuration(0);
		}
		return new WDAnimationDrawable(frames, frameDuration, reverse, oneShot, autoStart);
	}
}
