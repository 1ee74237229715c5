/*
 * Exception for a failed connection handle; both its system error code and its error code are
 * always -1.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class ConnectionException extends BaseException {
	public ConnectionException( String s ) {
		super( s );
	}

	@Override
	public long getSystemErrorCode() {
		return -1;
	}

	@Override
	public int getErrorCode() {
		return -1;
	}

}
