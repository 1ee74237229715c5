/*
 * Checked HF database error; as an IOException it is caught by any I/O handler, with optional
 * message and cause.
 */
package fr.pcsoft.wdjava.database.hf.common;

import java.io.IOException;

public class HFException extends IOException
{
  public HFException()
  {
    super();
  }
  
  public HFException(final String message)
  {
    super(message);
  }

  public HFException(final String message, final Throwable cause)
  {
    super(message, cause);
  }
}
