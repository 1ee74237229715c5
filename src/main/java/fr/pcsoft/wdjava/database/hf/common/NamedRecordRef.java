/*
 * Extends a record reference with an alias and a description, both starting empty, and writes them
 * to the Externalizable stream after the parent's fields.
 */
package fr.pcsoft.wdjava.database.hf.common;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NamedRecordRef extends RecordRef
{
  private String alias;
  private String description;
  
  /** Pour la désérialisation (Externalizable). */
  public NamedRecordRef()
  {
    // -1 leaves the parent address unresolved, so resolveAddress will look it up by name.
    this(-1);
  }

  public NamedRecordRef(long ref)
  {
    super(ref);
    alias = "";
    description = "";
  }
  
  public final void setDescription(String value)
  {
    description = value;
  }

  public void setAlias(String value)
  {
    alias = value;
  }
  
  public String getAlias()
  {
    return alias;
  }
  
  public final String getDescription()
  {
    return description;
  }

  
  @Override
  public void readExternal(ObjectInput input)
    throws IOException, ClassNotFoundException
  {
    // Must mirror writeExternal: parent fields first, then alias, then description.
    super.readExternal(input);
    alias = input.readUTF();
    description = input.readUTF();
  }

  @Override
  public void writeExternal(ObjectOutput output)
    throws IOException
  {
    super.writeExternal(output);
    // writeUTF rejects null, so alias and description must not be set to null before serializing.
    output.writeUTF(alias);
    output.writeUTF(description);
  }
}
