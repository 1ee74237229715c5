/*
 * Exception that carries only a message, handed to BaseException.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class ConnectionRefusedException extends BaseException {
	public ConnectionRefusedException( String s ) {
		super( s );
	}
}
