package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;

/**
 * Gestionnaire de jetons
 */
public class PermitPool {
	/**
	 * Nombre de jetons gérés
	 */
	private int capacity=1;
	
	protected int count=0;
	
	public PermitPool() {
		capacity=1;
		count=0;
	}

	/**
	 * @param maxPermits
	 * @param currentPermits
	 * @throws IllegalArgumentException
	 */
	public PermitPool(int maxPermits,int currentPermits) throws IllegalArgumentException {
		if (maxPermits<1 || currentPermits<0 || currentPermits>maxPermits)
			throw new IllegalArgumentException(Messages.getMessage(messageKeys[0]));
			
		capacity=maxPermits;
		count=currentPermits;
	}

	private static final String messageKeys[] = new String[] {
		decode(toChars("")),
		decode(toChars("")),
	};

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
				key = 23;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 81;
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
	
	/**
	 * Restitution de jetons
	 * @return nombre de jetons encore pris, négatif si le pool est fermé
	 * @throws IllegalArgumentException si value dépasse le nombre de jetons pris
	 */
	public synchronized int release(int value) {
		if (count<0)
			return count;
		if (value<=count) {
			if (count==capacity)
				for (int i=0;i<=value;) {
					notify();
					i++;
				}
			count-=value;
			Thread cthread=Thread.currentThread();
			if (cthread instanceof AbstractManagedThread)
				for (int i=0;i<value;i++)
					((AbstractManagedThread)cthread).removePermitPool(this);
		} else
			throw new IllegalArgumentException(Messages.getMessage(messageKeys[1]));
		return count;
	}

	/**
	 * Fermeture/abandon
	 */
	public synchronized void close() {
		notifyAll();
		count=-1;
	}

	/**
	 * Acquisition d'un jeton
	 * @param timeout durée maximal en millisecondes
	 * @return vrai si le jeton a été acquis, faux si l'attente a échoué
	 */
	public synchronized boolean acquireWithTimeout(int timeout) throws InterruptedException {
		long t=System.currentTimeMillis();
		Thread cthread=Thread.currentThread();
		final int initial=timeout;
		while(count>0&&count==capacity) {
			if (initial>0 && (timeout=(int)(initial-(System.currentTimeMillis()-t)))<=0)
				return false;
			if (!ThreadManager.waitOn(this, timeout))
				return false;
		}
		if (count>=0) {
			count++;
			if (cthread instanceof AbstractManagedThread)
				((AbstractManagedThread)cthread).addPermitPool(this);
		}
		return true;
	}
}
