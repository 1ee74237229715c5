/*
 * Contract that maps a name and a content line to a ListingEntry, with reset and isUnixFormat.
 */
package fr.pcsoft.wdjava.bridge;

public interface ListingParser {
	public ListingEntry parseLine( String name, String content );

	public void reset();

	public boolean isUnixFormat();
}
