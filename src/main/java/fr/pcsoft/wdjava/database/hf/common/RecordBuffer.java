/*
 * Holds one record's field values together with its modified, deleted and locked flags, and
 * serializes them by hand through Externalizable. The fields are transient, so default
 * serialization skips them, and readExternal must read in exactly the order writeExternal writes.
 */
package fr.pcsoft.wdjava.database.hf.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RecordBuffer implements Externalizable
{
  private static final long serialVersionUID = 8603198793102410886L;
  /**
   * Stored and returned as given, not copied, so setValues and getValues callers share the same
   * array.
   */
  private transient Object[] values;
  private transient boolean modified = false;
  private transient boolean deleted = false;
  private transient boolean locked = false;
  
  public final void setModified(boolean p)
  {
    modified = p;
  }
  
  public final void setValues(Object[] p)
  {
    values = p;
  }
  
  public final boolean isModified()
  {
    return modified;
  }
  
  public final void setDeleted(boolean p)
  {
    deleted = p;
  }
  
  public final Object[] getValues()
  {
    return values;
  }
  
  public final void setLocked(boolean p)
  {
    locked = p;
  }
  
  public final boolean isDeleted()
  {
    return deleted;
  }
  
  public final boolean isLocked()
  {
    return locked;
  }
  
  @Override
  public void readExternal(ObjectInput input)
    throws IOException, ClassNotFoundException
  {
    // A negative count stands for a null array, so -1 restores values to null, while 0 gives an
    // empty array.
    int nb = input.readInt();
    int i;
    if (nb >= 0)
    {
      values = new Object[nb];
      for(i=0;i<nb;i++)
      {
        values[i] = input.readObject();
      }
    }
    else
    {
      values = null;
    }
    // The flags come back in the written order: deleted, modified, locked.
    deleted = input.readBoolean();
    modified = input.readBoolean();
    locked = input.readBoolean();
  }
  
  @Override
  public void writeExternal(ObjectOutput output)
    throws IOException
  {
    // -1 encodes a null array so readExternal can tell null apart from empty.
    final int nb = values!=null?values.length:-1;
    output.writeInt(nb);
    if (values!=null)
    {
      for(int i=0;i<nb;i++)
      {
        output.writeObject(values[i]);
      }
    }
    output.writeBoolean(deleted);
    output.writeBoolean(modified);
    output.writeBoolean(locked);
    // Flushes so the whole record has been pushed to the stream when this returns.
    output.flush();    
  }
}
