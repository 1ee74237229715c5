package fr.pcsoft.wdjava.bridge;

public interface ResultParser {
	public DateStamp parseLine( String name, String content );

	public void reset();

	public boolean isUnixFormat();
}
