/*
 * SAX handler that turns an HF configuration XML document into connection and file definitions and
 * registers them with the HF context. startElement sets the nesting flags, records the current
 * element name and creates the connection, file or column being built; characters fills that
 * object according to the flags and currentElement; endElement hands finished connections and
 * files to the context and clears the in-progress state. Nothing is read until the root element
 * has opened, and the version attribute on the root decides whether connection data text must be
 * decoded.
 */
package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Analyseur pour les fichiers de configuration HF.
 */
public class HfConfigParser extends DefaultHandler implements HfConfigCallback {
  /**
   * Key passed to CoreUtils.applyKey when decoding connection data text in format version 2 and
   * later.
   */
  private static final String decodeKey         = decodeString(prepareDecodeBuffer(""));
  private static final String portAttribute     = decodeString(prepareDecodeBuffer(""));
  private static final String sourceTagName     = decodeString(prepareDecodeBuffer(""));
  private static final String flagAttribute     = decodeString(prepareDecodeBuffer(""));
  private static final String sizeTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String textTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String keyAttribute      = decodeString(prepareDecodeBuffer(""));
  private static final String reserveAttribute  = decodeString(prepareDecodeBuffer(""));
  private static final String contextAttribute  = decodeString(prepareDecodeBuffer(""));
  private static final String modeTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String flagTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String dataTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String enabledAttribute  = decodeString(prepareDecodeBuffer(""));
  private static final String connectionTagName = decodeString(prepareDecodeBuffer(""));
  private static final String descriptionAttribute       = decodeString(prepareDecodeBuffer(""));
  private static final String titleAttribute       = decodeString(prepareDecodeBuffer(""));
  private static final String commandTagName    = decodeString(prepareDecodeBuffer(""));
  private static final String nameAttribute     = decodeString(prepareDecodeBuffer(""));
  private static final String rootTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String columnTagName     = decodeString(prepareDecodeBuffer(""));
  private static final String versionAttribute  = decodeString(prepareDecodeBuffer(""));
  private static final String indexTagName      = decodeString(prepareDecodeBuffer(""));
  private static final String recordTagName     = decodeString(prepareDecodeBuffer(""));
  private static final String fileTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String widthTagName       = decodeString(prepareDecodeBuffer(""));

  private static final String emptyAttribute = decodeString(prepareDecodeBuffer(""));

  private static final String hostTagName       = decodeString(prepareDecodeBuffer(""));
  private static final String labelAttribute    = decodeString(prepareDecodeBuffer(""));
  private static final String fieldTagName      = decodeString(prepareDecodeBuffer(""));
  private static final String stateTagName      = decodeString(prepareDecodeBuffer(""));

  /**
   * Set when the root element opens; until then startElement looks only for the root and
   * characters ignores all text.
   */
  private boolean inRoot = false;

  /**
   * Nesting flags, set in startElement and cleared in endElement, that tell characters which
   * object the text belongs to.
   */
  private boolean inFile = false;
  private boolean inColumn = false;
  private boolean inConnection = false;
  private boolean inRecord = false;
  private boolean inField = false;

  /**
   * Local name of the last element opened inside a connection or column; characters compares it
   * with the tag constants to pick the setter.
   */
  private String currentElement = "";

  /**
   * Objects under construction: each is created when its element opens if none exists yet, and set
   * back to null when its element closes.
   */
  private WDHF_Connexion connection = null;
  private HfFileDef currentFile = null;
  private ColumnDescription currentColumn = null;

  /**
   * Stays 1 unless the root element carries a version attribute; values of 2 or more turn on
   * decoding of connection data.
   */
  private int xmlVersion = 1;
  /**
   * Source name captured from the first source element of a column; used as the key for per-source
   * flags and reset when that source element closes.
   */
  private String currentName = "";

  /**
   * Receives the compression setting and every finished connection and file.
   */
  private WDHF_Contexte context = null;

  /**
   * Crée l'analyseur pour le contexte HF indiqué.
   */
  public HfConfigParser(WDHF_Contexte p_context) {
    super();
    context = p_context;
  }

  /**
   * Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every five
   * chars (index 7 uses the same key as index 2); the result is interned.
   */
  private static String decodeString(char[] p_data) {
    int nbChar = p_data.length;
    for (int i=0;nbChar>i;i++) {
      char key;
      switch (i%5) {
        case 0:
          key = 24;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 14;
          break;
      }
      p_data[i] = (char) (p_data[i] ^ key);
    }
    return new String(p_data).intern();
  }

  /**
   * A one-char input gets an extra XOR before decodeString; longer inputs are passed through
   * unchanged.
   */
  private static char[] prepareDecodeBuffer(String p_sString) {
    char[] data = p_sString.toCharArray();
    if (data.length==1) {
      data[0] = (char) (data[0] ^ 14);
    }
    return data;
  }

  /**
   * Clears object references and the context, but leaves the boolean flags and xmlVersion as they
   * were.
   */
  @Override
  public void reset() {
    currentElement = null;
    connection = null;
    currentFile = null;
    currentColumn = null;
    currentName = null;
    context = null;
  }

  @Override
  public void characters(char[] p_ch,int p_iOffset,int p_iLength) throws SAXException {
    // Text is trimmed, so whitespace between elements is never applied to any object.
    String sVal = new String(p_ch,p_iOffset,p_iLength).trim();
    if (!sVal.equals("")) {
      if (inRoot) {
        if (inConnection) {
          if (connection!=null) {
            if (currentElement.equals(hostTagName)) {
              connection.setServeur(sVal);
            }
            else if (currentElement.equals(commandTagName)) {
              connection.setCommand(sVal);
            }
            else if (currentElement.equals(dataTagName)) {
              // Valeur encodée à partir de la version 2 du format
              if (xmlVersion>=2) {
                // Version 2+ data is unwrapped in three steps: applyKey with decodeKey, then
                // StringUtils.decode, then CoreUtils.toText; version 1 data is stored as read.
                sVal = CoreUtils.toText(StringUtils.decode(CoreUtils.applyKey(sVal,decodeKey)));
              }
              connection.setData(sVal);
            }
            else if (currentElement.equals(textTagName)) {
              connection.setText(sVal);
            }
          }
        }
        else if (inFile) {
          if (inColumn) {
            // Inside a record's source element the flag is stored for currentName; currentElement
            // is then cleared so no further text reaches this branch until another element opens.
            if (inRecord&&inField) {
              if (flagTagName.equals(currentElement)) {
                currentColumn.setSourceFlag(currentName,!Boolean.parseBoolean(sVal));
                currentElement = "";
              }
            }
            else if (currentElement.equals(widthTagName)) {
              // Integer.parseInt throws NumberFormatException if the text is not a whole number,
              // which aborts the parse.
              currentColumn.setWidth(Integer.parseInt(sVal));
            }
            else if (currentElement.equals(indexTagName)) {
              currentColumn.setIndex(Integer.parseInt(sVal));
            }
            else if (currentElement.equals(flagTagName)) {
              // The parsed boolean is stored negated: text "true" sets false, and any other text
              // sets true.
              currentColumn.setFlag(!Boolean.parseBoolean(sVal));
            }
            else if (currentElement.equals(sizeTagName)) {
              currentColumn.setSize(Integer.parseInt(sVal));
            }
          }
        }
      }
    }
  }

  @Override
  public void endElement(String p_sUri,String p_sLocalName,String p_sName) throws SAXException {
    // Leaving the root returns at once; later elements are then ignored until a new root opens.
    if (p_sLocalName.equals(rootTagName)) {
      inRoot = false;
      return;
    }
    else if (p_sLocalName.equals(connectionTagName)) {
      inConnection = false;
      // The finished connection goes to the context and the field is cleared, so the next
      // connection element builds a new object.
      if (connection!=null) {
        context.addConnection(connection);
        connection = null;
      }
    }
    else if (p_sLocalName.equals(fileTagName)) {
      inFile = false;
      if (currentFile!=null) {
        context.addFile(currentFile);
        currentFile = null;
      }
    }
    else if (p_sLocalName.equals(columnTagName)) {
      inColumn = false;
      // A column is attached only if a file is in progress; currentColumn is cleared in either
      // case.
      if (currentFile!=null) {
        currentFile.addColumn(currentColumn);
      }
      currentColumn = null;
    }
    else if (p_sLocalName.equals(recordTagName)) {
      inRecord = false;
    }
    else if (p_sLocalName.equals(sourceTagName)) {
      // Clearing currentName lets the next source element supply its own name.
      inField = false;
      currentName = "";
    }
  }

  @Override
  public void startElement(String p_sUri,String p_sLocalName,String p_sName,Attributes p_attributes) throws SAXException {
    if (inRoot) {
      if (inConnection||inColumn) {
        // Only elements inside a connection or column update currentElement; file and column tags
        // themselves are handled in the branches below.
        currentElement = p_sLocalName;
        if (inColumn) {//Description des rubriques
          if (p_sLocalName.equals(fieldTagName)) {
            // A non-empty emptyAttribute value marks the column empty; otherwise the label is read
            // and the column is enabled only when enabledAttribute is "".
            if (!p_attributes.getValue(emptyAttribute).equals("")) {
              currentColumn.setEmpty(true);
            }
            else {
              currentColumn.setLabel(p_attributes.getValue(labelAttribute));
              currentColumn.setEnabled(p_attributes.getValue(enabledAttribute).equals(""));
            }
          }
          else if (p_sLocalName.equals(recordTagName)) {
            inRecord = true;
          }
          else if (p_sLocalName.equals(sourceTagName)) {
            inField = true;
            // Only the first source name is kept until endElement on the source tag resets it.
            if (currentName.equals("")) {
              currentName = p_attributes.getValue(nameAttribute);
            }
          }
          else if (currentElement.equals(stateTagName)) {
            currentColumn.setType(1);
          }
          else if (currentElement.equals(modeTagName)) {
            currentColumn.setType(2);
          }
        }
      }
      else if (p_sLocalName.equals(connectionTagName)) {
        if (connection==null) {
          // The port attribute must hold a whole number; Integer.parseInt throws otherwise.
          connection = new WDHF_Connexion(p_attributes.getValue(nameAttribute),Integer.parseInt(p_attributes.getValue(portAttribute)));
        }
        inConnection = true;
      }
      else if (p_sLocalName.equals(fileTagName)) {
        inFile = true;
        if (currentFile==null) {
          currentFile = new HfFileDef(p_attributes.getValue(nameAttribute));
          // A missing title attribute is stored as "" rather than null.
          if (p_attributes.getValue(titleAttribute)==null) {
            currentFile.setTitle("");
          }
          else {
            currentFile.setTitle(p_attributes.getValue(titleAttribute));
          }
          currentFile.setKey(p_attributes.getValue(keyAttribute));
          if (p_attributes.getValue(flagAttribute)!=null) {
            // The file flag is set only when the attribute is present, and becomes true only when
            // its value is "".
            currentFile.setFlag(p_attributes.getValue(flagAttribute).equals(""));
          }
          if (p_attributes.getValue(descriptionAttribute)!=null) {
            currentFile.setDescription(p_attributes.getValue(descriptionAttribute));
          }
        }
      }
      else if (p_sLocalName.equals(columnTagName)) {
        inColumn = true;
        if (currentColumn==null) {
          currentColumn = new ColumnDescription(p_attributes.getValue(nameAttribute));
        }
      }
    }
    else {
      // Outside the root, only the root element is recognised; every other element is skipped.
      if (p_sLocalName.equals(rootTagName)) {
        inRoot = true;
        String version = p_attributes.getValue(versionAttribute);
        if (version!=null) {
          xmlVersion = CoreUtils.toInt(version);
        }
        // The attribute read through contextAttribute is forwarded to the context as its
        // compression setting.
        String compression = p_attributes.getValue(contextAttribute);
        if (compression!=null) {
          context.setCompression(compression);
        }
      }
    }
  }
}
