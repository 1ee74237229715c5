package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

/**
 * Erreur d'analyse d'un document Svg.
 */
public class SvgParseException extends SAXException {
    /**
     * Extends SAXException so SAX handler methods can throw it without wrapping it.
     */
    public SvgParseException(final String message) {
        super(message);
    }
}
