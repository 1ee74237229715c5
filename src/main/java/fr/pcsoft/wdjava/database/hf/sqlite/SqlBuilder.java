/*
 * Static helpers that build SQL text for HF tables: column definitions, queries with an optional
 * row cap, paged range queries, and table creation together with index statements. Every helper
 * splices fixed pieces from a fragments table around caller text. That table is built once at
 * class load by passing each entry through stringToChars and then decodeChars. convertValue turns
 * stored text back into currency, date or time values according to the column type code.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.database.hf.BaseDatabaseDriver;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;

import java.util.LinkedList;

/**
 * Classe utilitaire générant des requetes.
 */
public class SqlBuilder implements HfConfigCallback
{
  /**
   * Interned at class load; the helpers refer to entries only by index, so the order of the array
   * matters.
   */
  private final static String[] fragments={
		decodeChars(stringToChars("")), 
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
	};
  
  
  /**
   * Only type codes 11, 14 and 34 are converted, by parsing value.toString() with CoreUtils; every
   * other code returns value untouched. For those three codes value must be non-null, or toString
   * throws.
   */
  public static final Object convertValue(Object value, int colType)
  {
    switch(colType)
    {
      case 11:
        value = CoreUtils.stringToCurrency(value.toString());
        break;
      case 14:
        value = CoreUtils.stringToDate(value.toString());
        break;
      case 34:
        value = CoreUtils.stringToTime(value.toString());
        break;
    }
    return value;
  }
  
  /**
   * Begins with the column name and a space, then appends one type fragment chosen by type code.
   * Codes not listed add no type text. For example, code 26 appends fragments[5] and code 38
   * appends fragments[11].
   */
  public static final String describeColumn(HfFileDef table, ColumnDescription column)
  {
    StringBuffer t = new StringBuffer("");
    t.append(column.getColumnName(true, null)).append(" ");
    switch (column.getColumnType())
    {
      case 2:
      case 11:
      case 12:
      case 14:
      case 17:
      case 29:
      case 34:
      case 35:
      case 39:
      case 40:
        t.append(fragments[6]);
        break;
      case 3:
      case 4:
      case 5:
      case 9:
      case 25:
      case 26:
      case 27:
      case 36:
      case 37:
        t.append(fragments[5]);
        break;
      case 6:
      case 7:
      case 41:
        t.append(fragments[8]);
        break;
      case 24:
      case 38:
        t.append(fragments[11]);
        break;
      case 28:
      case 30:
        t.append(fragments[10]);
        break;
    }
    // A default value takes precedence: fragments[7] plus the formatter's text is added only when
    // a default exists and is not ignored. Otherwise an identifier column gets fragments[9], so a
    // column with both a default and an identifier flag never gets fragments[9].
    if (column.getDefaultValue()!=null && !column.isDefaultIgnored())
    {
      t.append(fragments[7]).append(table.getValueFormatter().formatValue(column, column.getDefaultValue(), 0));
    }
    else if (column.isIdentifier())
    {
      t.append(fragments[9]);
    }
    return t.toString();
  }
  
  public static final String prefix(String name)
  {
    // String concatenation turns a null name into the text null.
    return fragments[12]  +name;
  }
  
  public static final String buildSelect(
		  String tableName, 
		  String colList, 
		  String condition, 
		  String order, int max)
	{
		StringBuffer buff = new StringBuffer("");
		buff.append(fragments[3])
	       .append(tableName)
	       .append(fragments[2])
	       .append(colList)
	       .append(condition)
	       .append(order);
		// Any negative max adds nothing after the order text; max 20 appends fragments[4] and then
		// 20.
		if (max>-1) buff.append(fragments[4]).append(max);
		return buff.toString();
	}

  public static final String buildRangeQuery(
			String tableName, 
			String colList, 
			String condition, 
			String order,
	    long start,
	    long count,
	    String rowNumberAlias, boolean searchNav)
  {
    // Unlike buildSelect, this always appends start and count, as fragments[4], start,
    // fragments[0], count. For start 40 and count 20 the text ends with fragments[4]40,
    // fragments[0], 20.
    StringBuffer buff = new StringBuffer("");
    buff.append(fragments[3])
      .append(tableName)
      .append(fragments[2])
      .append(colList)
      .append(condition)
      .append(order)
      .append(fragments[4])
      .append(start)
    	.append(fragments[0])
    	.append(count);
    return buff.toString();
  }
  
	public static final String[] buildCreateStatements(HfFileDef table)
	{
		// Collects one statement per indexed column; the table statement is added at the front at
		// the end.
		LinkedList<String> indexes = new LinkedList<String>();
		StringBuffer ddl = new StringBuffer(fragments[1]);
		ddl.append(table.getFullName(true, null))
		   .append("");
		for (ColumnDescription column : table.getColumns().values())
		{
		  // Virtual columns get no definition but are still checked for an index, so an indexed
		  // virtual column still yields an index statement.
		  if (!column.isVirtual())
		  {
		    ddl.append(describeColumn(table, column));
		    ddl.append(fragments[0]);
		  }
	    if (column.isIndexed())
	    {
	      String idx = BaseDatabaseDriver.buildIndexSql(table, column);
	      // The driver may return null or empty text, and those are skipped.
	      if (idx != null && !idx.equals(""))
	        indexes.add(idx);
	    }
		}
		// Trimming first keeps trailing whitespace from hiding a final comma from the check below,
		// so "a, b, " becomes "a, b".
		String tmp = ddl.toString().trim();
		// On vérifie si le SQL ne se termine pas par une virgule
		if (tmp.lastIndexOf(',')==tmp.length()-1)
		  // Si c'est le cas on enlève celle-ci
		  tmp = tmp.substring(0,tmp.length()-1);
		// Inserted at index 0 so the table statement precedes its index statements in the returned
		// array.
		indexes.add(0,(tmp+""));
		return indexes.toArray(new String[indexes.size()]);
	}
	
  /**
   * Same scheme as the other dialect, with its own keys: each character is XORed in place with a
   * key picked by index modulo 5, so index 3 uses 127 and index 5 wraps back to 19.
   */
  private static String decodeChars(char[] p)
  {
    int length = p.length;
    for (int i = 0; length > i; i++)
    {
      char c = p[i];
      int i1;
      switch (i % 5)
      {
        case 0 :
        {
          i1 = 19;
          break;
        }
        case 1 :
        {
          i1 = 73;
          break;
        }
        case 2 :
        {
          i1 = 14;
          break;
        }
        case 3 :
        {
          i1 = 127;
          break;
        }
        default :
        {
          i1 = 64;
        }
      }
      p[i] = (char)(i1 ^ c);
    }
    return ((new String(p)).intern());
  }

  /**
   * Only a one-character input is XORed with 64 here; decodeChars then also XORs it with 19 at
   * index 0.
   */
  private static char[] stringToChars(String p)
  {
    char[] p1 = p.toCharArray();
    if (p1.length == 1)
    {
      p1[0] = (char)(p1[0] ^ 64);
    }
    return (p1);
  }

}
