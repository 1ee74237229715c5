package fr.pcsoft.wdjava.database.hf.common;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * The counting part of an H.F connection: what a list loaded in batches asks the driver of its source.
 */
public interface HfRecordCounter
{
  /**
   * Record count of the last count made (negative while it is not known).
   */
  public abstract long getRecordCount();

  /**
   * True when the driver can count the records of the file (or query) itself.
   */
  public abstract boolean canCount(long handle)
    throws HFException, WDJNIException;

  /**
   * Takes the same handle as canCount; keyIndex names the key that countUpTo counts along.
   */
  public abstract boolean hasIndex(long handle, int keyIndex)
    throws HFException, WDJNIException;

  /**
   * Counts the records along the key, stopping at limit.
   */
  public abstract long countUpTo(long handle, int keyIndex, long limit, int options)
    throws HFException, WDJNIException;
}
