/*
 * Keeps a static table of open FTP-style connections, addressed by integer handles, and forwards
 * each operation to the connection behind a handle. open picks the connection kind from the host
 * prefix, and register stores it in a reused or new slot and returns that index. Every
 * handle-taking method resolves the handle through getConnection. getFileSize also records its
 * connection as current, and the getCurrent* methods read it. closeConnection and the
 * project-close listener end connections.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.BaseException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.util.ArrayList;

public class ConnectionManager {
	public static final String	primaryPrefix	= decodeString( toCharArray( "" ) );

	public static final String	tagPrefix	= decodeString( toCharArray( "" ) );

	public static final String	tertiaryPrefix	= decodeString( toCharArray( "" ) );

	public static final String	secondaryPrefix	= decodeString( toCharArray( "" ) );

	/**
	 * Fixed texts. Index 0 is the log message used by closeAll. Indexes 3, 1 and 2 are the
	 * fallbacks returned by getCurrentDate, getCurrentDateTime and getCurrentTime when there is no
	 * current connection. Index 4 is the message key for an invalid handle.
	 */
	private static final String[]	messages		= {
		decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) )
	};
	/**
	 * Slot i holds the connection with handle i, and a null slot is a closed handle waiting to be
	 * reused; the list is created lazily by register.
	 */
	private static ArrayList<FtpConnection>	connections		= null;

	/**
	 * Set only by getFileSize, cleared when that same connection is closed, and read by the
	 * getCurrent* methods.
	 */
	private static FtpConnection			currentConnection	= null;

	public static final int listDirectory( int handle, String path, ProcedureReference callback, int mode, WDObjet extra ) throws BaseException {
		return getConnection( handle ).listDirectory( path, callback, mode, extra );
	}

	static {
		// Runs once, at class load, so that closing the project disconnects every open connection
		// through closeAll.
		WDProjet.getInstance().ajouterEcouteurProjet( new ProjectListener() );
	}

	// Reuses the first free slot, otherwise appends; the slot index is the handle
	private static synchronized int register( FtpConnection link ) {
		// Synchronized on the class like getConnection and releaseConnection, so two opens cannot
		// claim the same free slot. Example: slots [A, null, B] give the new link handle 1, and
		// slots [A, B] give handle 2.
		if( connections != null ) {
			int i = 0;
			for( FtpConnection c : connections ) {
				if( c == null ) {
					connections.set( i, link );
					return i;
				}
				i++;
			}
		} else
			connections = new ArrayList<FtpConnection>();
		connections.add( link );
		return connections.size() - 1;
	}

	/**
	 * If configure or connectServer throws, nothing is registered and no handle is used up.
	 */
	public static int open( String host, String user, String password, int port, int passive, int timeout, String dbName, String options ) throws BaseException {
		FtpConnection link = null;
		// Only the prefix checks use the lower-cased host; the host is passed on unchanged.
		String value = host.toLowerCase();
		boolean isPrimary = value.startsWith( primaryPrefix );
		boolean isSecondary = value.startsWith( secondaryPrefix );
		boolean isTertiary = value.startsWith( tertiaryPrefix );
		// Example with port -1: a secondaryPrefix host gets 990 (tested before tertiaryPrefix), a
		// tertiaryPrefix host gets 22, and a primaryPrefix host gets 21. Any other port value is
		// kept.
		if( isPrimary || isSecondary || isTertiary ) {
			link = new NativeFtpConnection();
			// -1 selects the default port of the prefix
			port = port == -1 ? isSecondary ? 990 : isTertiary ? 22 : 21 : port;
			( (NativeFtpConnection)link ).configure( host, user, password, port, passive, timeout, dbName, options );
		} else {
			// Every other host uses FtpClient, with passive mode on for any positive passive
			// value.
			link = new FtpClient( passive > 0, timeout );
			port = port == -1 ? 21 : port;
			( (FtpClient)link ).connectServer( host, user, password, port );
		}
		return register( link );
	}

	/**
	 * Returns empty text until some getFileSize call has set a current connection.
	 */
	public static final String getCurrentName() throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentName() : "";
	}

	public static final String getCurrentDate( int field ) throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentDate( field, false ) : messages[ 3 ];
	}

	public static final String getFileAttributes( int index, String path ) throws BaseException {
		return getConnection( index ).getFileAttributes( path );
	}

	public static final void rename( int index, String from, String to ) throws BaseException {
		getConnection( index ).rename( from, to );
	}

	public static final void upload( int index, String localPath, String remotePath, ProcedureReference callback, int mode ) throws BaseException {
		getConnection( index ).upload( localPath, remotePath, callback, mode );
	}

	public static final void executeCommand( int index, String command, WDObjet reply ) throws BaseException {
		getConnection( index ).executeCommand( command, reply );
	}

	public static final void executeDataCommand( int index, String command, WDObjet reply, WDObjet data, int mode, byte[] buffer ) throws BaseException {
		getConnection( index ).executeDataCommand( command, reply, data, mode, buffer );
	}

	public static final String getFileDate( int index, String path, int field ) throws BaseException {
		return getConnection( index ).getFileDate( path, field, false );
	}

	public static final long getCurrentSize() throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentSize() : 0;
	}

	/**
	 * Releases the link and empties its slot so register can hand out the index again; an
	 * out-of-range or already empty index is ignored.
	 */
	private static final synchronized void releaseConnection( int index ) {
		if( connections != null && index >= 0 && index < connections.size() ) {
			FtpConnection link = connections.get( index );
			if( link != null ) {
				link.release();
				connections.set( index, null );
			}
		}
	}

	public static final boolean exists( int index, String path ) throws BaseException {
		return getConnection( index ).exists( path );
	}

	public static final String getFileTime( int index, String path, int field ) throws BaseException {
		return getConnection( index ).getFileTime( path, field );
	}

	public static final void download( int handle, String remotePath, String localPath, ProcedureReference callback, int mode ) throws BaseException {
		getConnection( handle ).download( remotePath, localPath, callback, mode );
	}

	public static final String getCurrentAttributes() throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentAttributes() : "";
	}

	public static final String getCurrentDateTime( int field ) throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentDate( field, true ) : messages[ 1 ];
	}

	public static final void removeDirectory( int index, String path ) throws BaseException {
		getConnection( index ).removeDirectory( path );
	}

	public static final String getFileDateTime( int index, String path, int field ) throws BaseException {
		return getConnection( index ).getFileDate( path, field, true );
	}

	/**
	 * Called by ProjectListener on project close. Each live link is disconnected, and failures are
	 * logged so the loop carries on. Slots are not emptied here.
	 */
	static void closeAll() {
		if( connections != null )
			for( FtpConnection c : connections )
				if( c != null )
					try {
						c.disconnect();
					} catch( Exception exception ) {
						DebugLog.logError( messages[0], exception );
					}
	}

	public static final String getCurrentDirectory( int index ) throws BaseException {
		return getConnection( index ).getCurrentDirectory();
	}

	public static final void deleteFile( int index, String path ) throws BaseException {
		getConnection( index ).deleteFile( path );
	}

	public static final long getFileSize( int handle, String path ) throws BaseException {
		// Remembering the resolved link lets later getCurrent* calls report on this same
		// connection.
		currentConnection = getConnection( handle );
		return currentConnection.getFileSize( path );
	}

	/**
	 * A negative or too-large handle, an empty slot and a link that reports itself not connected
	 * all raise the same ConnectionException.
	 */
	private static final synchronized FtpConnection getConnection( int index ) throws ConnectionException {
		if( connections != null && index >= 0 && index < connections.size() ) {
			FtpConnection link = connections.get( index );
			if( link == null || !link.isConnected() )
				throw new ConnectionException( Messages.getMessage( messages[4] ) );
			return link;
		}
		throw new ConnectionException( Messages.getMessage( messages[4] ) );
	}

	public static final String getCurrentTime( int field ) throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentTime( field ) : messages[2];
	}

	public static final void makeDirectory( int index, String path ) throws BaseException {
		getConnection( index ).makeDirectory( path );
	}

	public static final void closeConnection( int index ) throws BaseException {
		FtpConnection link = getConnection( index );
		// The finally block clears the current connection and frees the slot even when disconnect
		// throws, so a failed disconnect still gives the handle back.
		try {
			link.disconnect();
		} finally {
			if( link == currentConnection )
				currentConnection = null;
			releaseConnection( index );
		}
	}

	public static final void changeDirectory( int handle, String path ) throws BaseException {
		getConnection( handle ).changeDirectory( path );
	}

	// XOR with a five-key cycle
	private static String decodeString( char[] chars ) {
		int l = chars.length;
		// Decodes in place, overwriting the given array; interning lets equal results share one
		// instance.
		for( int i = 0; l > i; i++ )
			chars[ i ] = (char)( chars[ i ] ^ ( 4 == ( i % 5 ) ? 0x25 : 3 == ( i % 5 ) ? 0xe : 2 == ( i % 5 ) ? 0x3f : 1 == ( i % 5 ) ? 0x77 : 0x79 ) );
		return new String( chars ).intern();
	}

	/**
	 * A one-character input is first XORed with 0x25, so after decodeString its single char
	 * carries both that key and the position-0 key.
	 */
	private static char[] toCharArray( String s ) {
		char[] result = s.toCharArray();
		if( result.length == 1 )
			result[ 0 ] ^= 0x25;
		return result;
	}
}
