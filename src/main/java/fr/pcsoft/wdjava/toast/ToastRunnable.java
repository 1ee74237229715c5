/*
 * Shows a toast when run: the line-break token in the message becomes a newline, duration code 1
 * gives a long toast and any other code a short one, and the two alignment codes are turned into a
 * gravity with offsets.
 */
package fr.pcsoft.wdjava.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.util.StringUtils;

final class ToastRunnable implements Runnable {

	private final static String LINE_BREAK_TOKEN = decodeChars(prepareBytes(""));
	final String message;
	final int duration;
	final int verticalAlign;
	final int horizontalAlign;

	ToastRunnable(String pmessage, int pduration, int pverticalPosition,int phorizontalPosition) {
		message = pmessage;
		duration = pduration;
		verticalAlign = pverticalPosition;
		horizontalAlign = phorizontalPosition;
	}
	
	@Override
	public void run() {
		// The toast's default offsets are read here and kept only for edge placements.
		Toast toast = Toast.makeText(WDAppManager.getContext(), StringUtils.replace(message,LINE_BREAK_TOKEN,"\n"), duration==1?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		int x=toast.getXOffset();
		int y=toast.getYOffset();
		int pos=Gravity.CENTER_VERTICAL;
		// 0 places the toast at the top and 2 at the bottom; any other value centers it vertically
		// and sets the vertical offset to zero.
		switch(verticalAlign) {
		case 0: pos=Gravity.TOP;break;
		case 2: pos=Gravity.BOTTOM;break;
		default: y=0;
		}

		// 0 is left and 2 is right; any other value centers it horizontally and sets the
		// horizontal offset to zero.
		switch(horizontalAlign) {
		case 0: pos|=Gravity.LEFT;		break;
		case 2: pos|=Gravity.RIGHT;		break;
		default: pos|=Gravity.CENTER_HORIZONTAL;	x=0;
		}

		toast.setGravity( pos, x, y);
		toast.show();

	}

	/**************************************************************************
	 * 
	 * Decryptage interne de donnée.
	 * 
	 **************************************************************************/
	private static final char[] prepareBytes(String a) {
		char[] data = a.toCharArray();

		// Only a one-character input gets this extra XOR; others pass through unchanged.
		if (data.length == 1) {
			data[0] ^= 65;
		}
		return data;

	}

	/**************************************************************************
	 * 
	 * Dé-obfuscation interne d'une chaîne.
	 * 
	 **************************************************************************/
	private static String decodeChars(char[] a) {
		char cle = 0;
		int nLen = a.length;
		// Each character is XORed in place with a key that cycles through five values by its index
		// modulo 5, and the result is interned.
		for (int i = 0; i < nLen; i++) {
			// On génère la clé de déchiffrement
			switch (i % 5) {
			case 0:
				cle = 30;
				break;
			case 1:
				cle = 100;
				break;
			case 2:
				cle = 124;
				break;
			case 3:
				cle = 81;
				break;
			default:
				cle = 65;
				break;
			}
			a[i] = (char) (a[i] ^ cle);
		}
		return new String(a).intern();
	}
}
