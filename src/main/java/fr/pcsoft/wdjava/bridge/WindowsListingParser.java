/*
 * Turns one line of a Windows-style directory listing into a ListingEntry. The date and time come
 * from the first two fields, and the third field is either the directory mark or a size. When no
 * name is supplied, the name is taken from the rest of the line. dateFormat is built in the
 * constructor and dropped by reset.
 */
package fr.pcsoft.wdjava.bridge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class WindowsListingParser implements ListingParser {
	private SimpleDateFormat	dateFormat;

	private static final int						minFieldCount	= 4;

	private static final String					directoryMark		= decodeString( toCharArray( "" ) );

	private static final String[]				strings			= {
		decodeString( toCharArray( "" ) ), decodeString( toCharArray( "" ) )
	};

	public WindowsListingParser() {
		super();
		dateFormat = new SimpleDateFormat( strings[ 0 ], Locale.US );
	}

	// XOR with a five-key cycle
	private static String decodeString( char[] chars ) {
		int l = chars.length;
		for( int i = 0; l > i; i++ )
			chars[ i ] = (char)( chars[ i ] ^ ( 4 == ( i % 5 ) ? 0x68 : 3 == ( i % 5 ) ? 0x4 : 2 == ( i % 5 ) ? 0xe : 1 == ( i % 5 ) ? 0x33 : 0x2c ) );
		return new String( chars ).intern();
	}

	private static char[] toCharArray( String s ) {
		char[] result = s.toCharArray();
		if( result.length == 1 )
			result[ 0 ] ^= 0x68;
		return result;
	}

	@Override
	public ListingEntry parseLine( String name, String content ) {
		boolean found = true;
		ListingEntry s = new ListingEntry( name );
		String[] parts = content.split( strings[ 1 ] );
		// A line that splits into fewer than four fields gives null. A date that does not parse
		// leaves the entry undated.
		if( parts.length < minFieldCount )
			s = null;
		else {
			try {
				s.setDate( dateFormat.parse( new StringBuilder( parts[ 0 ] ).append( " " ).append( parts[ 1 ] ).toString() ) );
			} catch( ParseException e ) {}
			if( parts[ 2 ].equalsIgnoreCase( directoryMark ) )
				s.setDirectory( true );
			else
				s.setSize( parts[ 2 ] );
			// Each of the first three fields is located in turn from the previous field's end, so
			// the remainder stays whole. If a field is not found, the name is empty.
			if( name == null ) {
				// The value is whatever follows the first three fields
				String value = "";
				int p = 0;
				int i = 0;
				for( ; i < 3; i++ ) {
					p = content.indexOf( parts[ i ], p );
					if( p < 0 ) {
						found = false;
						break;
					}
					p += parts[ i ].length();
				}
				s.setName( found ? content.substring( p ).trim() : value );
			}
		}
		return s;
	}

	@Override
	public void reset() {
		dateFormat = null;
	}

	@Override
	public boolean isUnixFormat() {
		return false;
	}
}
