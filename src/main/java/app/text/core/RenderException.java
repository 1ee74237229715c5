package app.text.core;

/** Echec du rendu d'un texte composé. */
public class RenderException extends Exception {
}
