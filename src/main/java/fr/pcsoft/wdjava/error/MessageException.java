/*
 * An exception that only carries a message, which it hands unchanged to BaseException.
 */
package fr.pcsoft.wdjava.error;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class MessageException
  extends BaseException
{
  public MessageException(String message)
  {
    super(message);
  }
}
