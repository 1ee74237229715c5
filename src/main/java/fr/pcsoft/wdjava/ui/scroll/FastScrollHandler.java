/*
 * Drives the fade animation of a FastScroll by re-posting message 1 every 10 ms while a fade runs.
 * The state is read and written through FastScroll's static accessors: state 1 fades in, state 2
 * turns into 3 without scheduling, state 3 fades out to 0, and any other state stops the loop.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Handler gérant l'affichage du FastScroll
 */
class FastScrollHandler extends Handler{

	/**
	 * FastScroll
	 */
	final FastScroll scroll;

	/**
	 * Constructeur
	 *
	 * @param scroll FastScroll géré
	 */
	FastScrollHandler(FastScroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public void handleMessage(Message message)
	{
		final double FADE_STEP = 0.2D;
		long next = 0;
		super.handleMessage(message);

		switch(FastScroll.getState(scroll)) {
			default: next = 0; break;
			case 1:
				// Apparition progressive
				FastScroll.addProgress(scroll, (1 - FastScroll.getProgress(scroll)) * FADE_STEP);
				if (FastScroll.getProgress(scroll) > 0.9) {
					FastScroll.setProgress(scroll,  1);
					FastScroll.setState(scroll, (byte) 2);
				}
				// Only the thumb bounds, widened by 5 pixels on each side, are redrawn.
				FastScroll.getView(scroll).invalidate((int)FastScroll.getBounds(scroll).left - 5,
						(int)FastScroll.getBounds(scroll).top - 5, (int)FastScroll.getBounds(scroll).right + 5,
						(int)FastScroll.getBounds(scroll).bottom + 5);
				next = 10;
				break;
			case 2:
				// Passage à la disparition
				FastScroll.setState(scroll, (byte) 3);
				// No follow-up is scheduled, so the fade-out starts only when another message 1
				// arrives.
				next = 0;
				break;
			case 3:
				// Disparition progressive
				FastScroll.subtractProgress(scroll,  FastScroll.getProgress(scroll) * FADE_STEP);
				if (FastScroll.getProgress(scroll) < 0.1) {
					FastScroll.setProgress(scroll, 0);
					FastScroll.setState(scroll, (byte) 0);
				}
				FastScroll.getView(scroll).invalidate((int)FastScroll.getBounds(scroll).left - 5,
						(int)FastScroll.getBounds(scroll).top - 5, (int)FastScroll.getBounds(scroll).right + 5,
						(int)FastScroll.getBounds(scroll).bottom + 5);
				next = 10;
				break;
		}
		if(next > 0)
		{
			// Removing any pending message 1 first keeps a single tick queued.
			removeMessages(1);
			sendEmptyMessageAtTime(1, next + SystemClock.uptimeMillis());
		}
	}

}
