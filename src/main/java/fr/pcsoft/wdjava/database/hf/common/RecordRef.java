/*
 * Points at a record through a native address, along with a name, a type and flags. An address of
 * -1 means unresolved; resolveAddress then asks the WDHF context to find the address by name and
 * caches it in the field. All four fields are serialized in a fixed order that NamedRecordRef
 * extends.
 */
package fr.pcsoft.wdjava.database.hf.common;

import fr.pcsoft.wdjava.database.hf.WDHF;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RecordRef implements Externalizable
{
  private static final long serialVersionUID = 1L;
  
  /**
   * -1 until resolved; resolve overwrites it with each lookup.
   */
  private long address;
  private int type;
  private int flags;
  private String name;
  
  
  /** Pour la désérialisation (Externalizable) : référence non résolue. */
  public RecordRef()
  {
    this(-1);
  }

  public RecordRef(long addr)
  {
    name = "";
    flags = 0;
    type = 0;
    address = addr;
  }
  
  /**
   * Always queries the context, even when an address is already cached, and the assignment both
   * stores and returns the new value.
   */
  public long resolve(WDHF ctx,long addr)
    throws HFException, WDJNIException
  {
    return address = ctx.findAddress(addr,name);
  }
  
  public String getName()
  {
    return name;
  }

  
  public void setType(int value)
  {
    type = value;
  }

  
  public void setName(String value)
  {
    name = value;
  }

  
  public long getAddress()
  {
    return address;
  }
  
  /**
   * Lazy form of resolve: with address 42 it returns 42 without calling the context, while -1
   * triggers resolve(ctx, baseAddr).
   */
  public long resolveAddress(WDHF ctx,long baseAddr)
    throws HFException, WDJNIException
  {
    // -1 : adresse non encore résolue
    return address!=-1?address:resolve(ctx, baseAddr);
  }
  
  public void setFlags(int value)
  {
    flags = value;
  }


  
  public int getType()
  {
    return type;
  }
  
  
  public int getFlags()
  {
    return flags;
  }
  
  
  @Override
  public void readExternal(ObjectInput input)
    throws IOException, ClassNotFoundException
  {
    // Same order as writeExternal: name, type, flags, address; subclasses read their own fields
    // after these.
    name = input.readUTF();
    type = input.readInt();
    flags = input.readInt();
    address = input.readLong();
  }

  @Override
  public void writeExternal(ObjectOutput output)
    throws IOException
  {
    // name must be non-null, because writeUTF rejects null.
    output.writeUTF(name);
    output.writeInt(type);
    output.writeInt(flags);
    output.writeLong(address);
  }
}
