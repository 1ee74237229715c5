/*
 * Exception subtype whose two constructors pass a message, and optionally one string parameter,
 * straight to BaseException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class XmlError extends BaseException {

	public XmlError(String message) {
		super(message);
	}
	public XmlError(String message, String param) {
		super(message, param);
	}

}
