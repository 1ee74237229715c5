/*
 * Supplies a SQL dialect whose text pieces come from a table of strings built once when the class
 * loads. Each entry is produced by passing a character array through stringToChars and then
 * decodeChars. buildKeyClause and getColumnNames splice those pieces and caller text together, and
 * getDialectName and getKeyword return single entries.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;

import java.util.Iterator;

public class DefaultSqlDialect extends BaseSqlDialect implements HfConfigCallback 
{
  /**
   * Built during static initialization and interned; the builders below use the entries by index,
   * so reordering the array changes the generated text.
   */
  private final static String[] fragments={
		decodeChars(stringToChars("")), 
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
	};
  
  @Override
  public String columnDefinition(HfFileDef table, ColumnDescription column)
  {
    return null;
  }

  @Override
  public String prefixName(String name)
  {
    return null;
  }  

	@Override
	public String buildKeyClause(
		    String tableName, 
		    String colList, 
		    String condition, 
		    String order, 
		    int max)
	{
		// Appends fragments[4], table name, fragments[3], columns, condition, order, fragments[5],
		// max, fragments[2]. Condition and order follow the column list with nothing in between,
		// so callers must supply any spacing they need. max is written in decimal, so 10 becomes
		// the text 10.
		StringBuffer buff = new StringBuffer("");
		buff.append(fragments[4])
	       .append(tableName)
	       .append(fragments[3])
	       .append(colList)
	       .append(condition)
	       .append(order)
	       .append(fragments[5])
	       .append(max)
	       .append(fragments[2]);
		return buff.toString();
	}

  @Override
  public String buildTableClause(
      String tableName,
      String colList,
      String condition,
      String order,
      long start,
      long count,
      String rowNumberAlias,
      boolean searchNav)
  {
    return null;
  }

  @Override
  public String[] createTableSql(HfFileDef table)
  {
    return null;
  }

  @Override
  public long queryLongValue(HfFileDef table, ColumnDescription column)
  {
    return 0;
  }

	/**
	 * Uses the key set of getColumns(), so names appear in that map's iteration order.
	 */
	@Override
	public String getColumnNames(HfFileDef table)
	{
		StringBuffer buff = new StringBuffer(" ");
		int nb=0;
		for(Iterator<String> iter=table.getColumns().keySet().iterator();iter.hasNext();)
		{
			// nb counts the names already written, so the separator goes only before the second
			// and later names.
			if (nb>0)
				buff.append("");
			buff.append("").append(iter.next()).append("");
			++nb;
		}
		return buff.toString();
	}

  @Override
  public boolean isAutoIncrement(HfFileDef table, ColumnDescription column)
  {
    return false;
  }

  @Override
  public int getErrorCategory()
  {
    return 0;
  }

	
	@Override
	public String getDialectName()
	{
		return fragments[0];
	}

	@Override
	public boolean hasNativeSupport()
	{
		return false;
	}
  
	public String getKeyword()
	{
		return fragments[1];
	}
	
  /**
   * XORs each character in place with a key chosen by its index modulo 5. For example, index 7
   * gives 7 % 5 = 2 and is XORed with 10. Applying it twice restores the input, and it overwrites
   * the array it is given.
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
          i1 = 114;
          break;
        }
        case 1 :
        {
          i1 = 104;
          break;
        }
        case 2 :
        {
          i1 = 10;
          break;
        }
        case 3 :
        {
          i1 = 40;
          break;
        }
        default :
        {
          i1 = 32;
        }
      }
      p[i] = (char)(i1 ^ c);
    }
    return ((new String(p)).intern());
  }

  /**
   * Only a one-character input is XORed with 32 here. After decodeChars also XORs index 0 with
   * 114, that single character ends up XORed with both keys. Longer strings pass through
   * unchanged.
   */
  private static char[] stringToChars(String p)
  {
    char[] p1 = p.toCharArray();
    if (p1.length == 1)
    {
      p1[0] = (char)(p1[0] ^ 32);
    }
    return (p1);
  }

}
