/*
 * Plain mutable holder for a record's name, version text, index and size, exposed through getters
 * and setters; the version starts as "0".
 */
package fr.pcsoft.wdjava.holder;

public class RecordInfo
{
	private long	m_size		= 0;
	private int		m_index		= 0;
	private String	m_name		= "";
	private String	m_version	= "0";

	public String getVersion()
	{
		return m_version;
	}

	public void setIndex(int p_index)
	{
		m_index = p_index;
	}

	public void setSize(long p_size)
	{
		m_size = p_size;
	}

	public void setName(String p_name)
	{
		m_name = p_name;
	}

	public String getName()
	{
		return m_name;
	}

	public void setVersion(String p_version)
	{
		m_version = p_version;
	}

	public int getIndex()
	{
		return m_index;
	}

	public long getSize()
	{
		return m_size;
	}

	public void clear()
	{
		// Sets name and version to null but leaves index and size unchanged, so getName and
		// getVersion then return null.
		m_name = null;
		m_version = null;
	}
}
