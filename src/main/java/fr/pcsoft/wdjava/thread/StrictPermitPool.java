/*
 * Permit pool whose release refuses to run when no permit is taken. A count of zero throws
 * IllegalStateException; otherwise the work is delegated to PermitPool.release, which wakes
 * waiters, lowers the count and unlinks the pool from the current managed thread.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;

public class StrictPermitPool extends PermitPool {

	public StrictPermitPool() {
		super();
	}

	private static final String messageKey=decode(toChars(""));

	/**
	 * Décodage d'une chaîne masquée
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char value = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 25;
				break;
			}
			chars[index] = (char) (key ^ value);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x19;
		}
		return chars;
	}

	@Override
	public synchronized int release(int value) {
		// Only zero is rejected here. A closed pool (count -1) still reaches super.release, which
		// returns -1 unchanged.
		if (count==0)
			throw new IllegalStateException(Messages.getMessage(messageKey));
		return super.release(value);
	}
	
}
