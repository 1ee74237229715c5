package fr.pcsoft.wdjava.core;

/**
 * Constantes partagées du runtime.
 */
public interface CoreConstants {
	/**
	 * Marqueur temporaire qu'aucun masque de date n'interprète (caractère de contrôle).
	 */
	String PLACEHOLDER = "\u0001";
}
