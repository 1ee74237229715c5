/*
 * Loads an H.F. configuration from an XML file or stream into a WDHF_Contexte with a SAX parser
 * and an HfConfigParser handler, then records in the context whether loading succeeded. The static
 * entry points create a loader and pass the boolean from parseFile or parseStream to
 * setConfigLoaded. Both parse methods turn off external entities when the parser allows it, and
 * they always reset the handler.
 */
package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.file.PathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XmlLoader {

	/**
	 * A false result, from null input or any parse exception, still reaches setConfigLoaded, so
	 * the context's flag is overwritten either way.
	 */
	public static void loadFromStream(WDHF_Contexte context, InputStream input) {
		XmlLoader loader = new XmlLoader();
		context.setConfigLoaded(loader.parseStream(context, input));
	}

	public static void loadFromFile(WDHF_Contexte context, String file) {
		XmlLoader loader = new XmlLoader();
		context.setConfigLoaded(loader.parseFile(context, file));
	}

	/**
	 * Returns false without parsing when the normalized path names no existing file; for example,
	 * a missing file leads loadFromFile to store false.
	 */
	public boolean parseFile(WDHF_Contexte context, String file) {
		boolean flag = false;
		String strNorm = PathUtils.normalizePath(file);
		File xmlFile = new File(strNorm);
		if (xmlFile.exists())
		{
			HfConfigParser handler = new HfConfigParser(context);
			try
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				disableExternalEntities(factory);
				// The handler reads element names from localName, which SAX fills only when namespace aware.
				factory.setNamespaceAware(true);
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(xmlFile, handler);
			}
			catch (Exception e)
			{
				// The finally block still runs before this return, so the handler is reset on
				// failure as well.
				return flag;
			}
			finally
			{
				handler.reset();
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Closes the given stream whether parsing succeeds or fails, so the caller cannot reuse it
	 * afterwards; a null input returns false without touching the context handler.
	 */
	public boolean parseStream(WDHF_Contexte context, InputStream input) {
		boolean flag = false;
		if (input != null) {
			HfConfigParser handler = new HfConfigParser(context);
			try
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				disableExternalEntities(factory);
				factory.setNamespaceAware(true);
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(input, handler);
			}
			catch (Exception e)
			{
				return flag;
			}
			finally
			{
				if (input != null) {
					try {
						input.close();
					}
					catch (IOException e) {
					}
				}
				handler.reset();
			}
			flag = true;
		}
		return flag;
	}

	// Désactive la résolution des entités externes lorsque l'analyseur le permet.
	private static void disableExternalEntities(SAXParserFactory factory) {
		// Each feature sits in its own try block, so a parser that rejects the first still gets
		// the second, and a rejection leaves parsing to continue.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}
		catch (Exception e) {
		}
		try {
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e) {
		}
	}
}
