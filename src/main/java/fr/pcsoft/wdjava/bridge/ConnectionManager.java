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

	private static final String[]	messages		= {
		decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) )
	};
	private static ArrayList<NativeLink>	connections		= null;

	private static NativeLink				currentConnection	= null;

	public static final int execute( int handle, String command, ProcedureReference listener, int mode, WDObjet arg ) throws BaseException {
		return getConnection( handle ).listDirectory( command, listener, mode, arg );
	}

	static {
		WDProjet.getInstance().ajouterEcouteurProjet( new ProjectListener() );
	}

	// Reuses the first free slot, otherwise appends; the slot index is the handle
	private static synchronized int register( NativeLink link ) {
		if( connections != null ) {
			int i = 0;
			for( NativeLink c : connections ) {
				if( c == null ) {
					connections.set( i, link );
					return i;
				}
				i++;
			}
		} else
			connections = new ArrayList<NativeLink>();
		connections.add( link );
		return connections.size() - 1;
	}

	public static int open( String host, String name, String password, int port, int flag, int mode, String dbName, String options ) throws BaseException {
		NativeLink link = null;
		String value = host.toLowerCase();
		boolean isPrimary = value.startsWith( primaryPrefix );
		boolean isSecondary = value.startsWith( secondaryPrefix );
		boolean isTertiary = value.startsWith( tertiaryPrefix );
		if( isPrimary || isSecondary || isTertiary ) {
			link = new NativeLinkImpl();
			// -1 selects the default port of the prefix
			port = port == -1 ? isSecondary ? 990 : isTertiary ? 22 : 21 : port;
			( (NativeLinkImpl)link ).configure( host, name, password, port, flag, mode, dbName, options );
		} else {
			link = new FtpClient( flag > 0, mode );
			port = port == -1 ? 21 : port;
			( (FtpClient)link ).connectServer( host, name, password, port );
		}
		return register( link );
	}

	public static final String getCurrentInfo() throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentName() : "";
	}

	public static final String readValue( int index ) throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentDate( index, false ) : messages[ 3 ];
	}

	public static final String getString( int index, String key ) throws BaseException {
		return getConnection( index ).getFileAttributes( key );
	}

	public static final void setString( int index, String key, String value ) throws BaseException {
		getConnection( index ).rename( key, value );
	}

	public static final void bindParameter( int index, String name, String value, ProcedureReference listener, int i ) throws BaseException {
		getConnection( index ).upload( name, value, listener, i );
	}

	public static final void write( int index, String name, WDObjet value ) throws BaseException {
		getConnection( index ).executeCommand( name, value );
	}

	public static final void writeBytes( int index, String name, WDObjet tension, WDObjet value, int offset, byte[] i ) throws BaseException {
		getConnection( index ).executeDataCommand( name, tension, value, offset, i );
	}

	public static final String getValue( int index, String key, int offset ) throws BaseException {
		return getConnection( index ).getFileDate( key, offset, false );
	}

	public static final long getCurrentLong() throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentSize() : 0;
	}

	private static final synchronized void releaseConnection( int index ) {
		if( connections != null && index >= 0 && index < connections.size() ) {
			NativeLink link = connections.get( index );
			if( link != null ) {
				link.release();
				connections.set( index, null );
			}
		}
	}

	public static final boolean hasField( int index, String key ) throws BaseException {
		return getConnection( index ).exists( key );
	}

	public static final String getFieldAt( int index, String name, int field ) throws BaseException {
		return getConnection( index ).getFileTime( name, field );
	}

	public static final void executeWith( int handle, String command, String data, ProcedureReference listener, int mode ) throws BaseException {
		getConnection( handle ).download( command, data, listener, mode );
	}

	public static final String getCurrentName() throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentAttributes() : "";
	}

	public static final String getRawValue( int index ) throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentDate( index, true ) : messages[ 1 ];
	}

	public static final void clearField( int index, String field ) throws BaseException {
		getConnection( index ).removeDirectory( field );
	}

	public static final String getFormattedValue( int index, String key, int offset ) throws BaseException {
		return getConnection( index ).getFileDate( key, offset, true );
	}

	static void closeAll() {
		if( connections != null )
			for( NativeLink c : connections )
				if( c != null )
					try {
						c.disconnect();
					} catch( Exception exception ) {
						DebugLog.logError( messages[0], exception );
					}
	}

	public static final String getStatus( int index ) throws BaseException {
		return getConnection( index ).getCurrentDirectory();
	}

	public static final void commit( int index, String command ) throws BaseException {
		getConnection( index ).deleteFile( command );
	}

	public static final long getLong( int handle, String command ) throws BaseException {
		currentConnection = getConnection( handle );
		return currentConnection.getFileSize( command );
	}

	private static final synchronized NativeLink getConnection( int index ) throws ConnectionException {
		if( connections != null && index >= 0 && index < connections.size() ) {
			NativeLink link = connections.get( index );
			if( link == null || !link.isConnected() )
				throw new ConnectionException( Messages.getMessage( messages[4] ) );
			return link;
		}
		throw new ConnectionException( Messages.getMessage( messages[4] ) );
	}

	public static final String getFieldName( int field ) throws BaseException {
		return currentConnection != null ? currentConnection.getCurrentTime( field ) : messages[2];
	}

	public static final void updateFlag( int field, String value ) throws BaseException {
		getConnection( field ).makeDirectory( value );
	}

	public static final void closeConnection( int index ) throws BaseException {
		NativeLink link = getConnection( index );
		try {
			link.disconnect();
		} finally {
			if( link == currentConnection )
				currentConnection = null;
			releaseConnection( index );
		}
	}

	public static final void setOption( int handle, String label ) throws BaseException {
		getConnection( handle ).changeDirectory( label );
	}

	// XOR with a five-key cycle
	private static String decodeString( char[] chars ) {
		int l = chars.length;
		for( int i = 0; l > i; i++ )
			chars[ i ] = (char)( chars[ i ] ^ ( 4 == ( i % 5 ) ? 0x25 : 3 == ( i % 5 ) ? 0xe : 2 == ( i % 5 ) ? 0x3f : 1 == ( i % 5 ) ? 0x77 : 0x79 ) );
		return new String( chars ).intern();
	}

	private static char[] toCharArray( String s ) {
		char[] result = s.toCharArray();
		if( result.length == 1 )
			result[ 0 ] ^= 0x25;
		return result;
	}
}
