package app.text.core;

/** Texte composé mal formé. */
public class TextFormatException extends Exception {
}
