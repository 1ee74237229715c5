package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

/**
 * Arrêt demandé de l'analyse une fois l'élément principal lu.
 */
public class ParseStopSignal extends SAXException {
    public ParseStopSignal() {
        // Being a SAXException, it can leave SAX handler methods, which may only throw that type.
        super();
    }
}
