/*
 * Thread that opens a TCP socket to server and port and stores it in socket[0], an array slot
 * shared with the creator. On an IOException the slot is left as it was.
 */
package fr.pcsoft.wdjava.bridge;

import java.io.IOException;
import java.net.Socket;

class SocketOpener extends Thread {
	final FtpClient	owner;
	final Socket[]	socket;
	final String	server;
	final int		port;

	SocketOpener( FtpClient owner, Socket[] socket, String server, int port ) {
		super();
		this.owner = owner;
		this.socket = socket;
		this.server = server;
		this.port = port;
	}

	@Override
	public void run() {
		try {
			this.socket[ 0 ] = new Socket( server, port );
		} catch( IOException e ) {}
	}
}
