package fr.pcsoft.wdjava.bridge;

public interface ResultParser {
	public DateStamp parse( String name, String content );

	public void reset();

	public boolean isReady();
}
