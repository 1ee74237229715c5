package fr.pcsoft.wdjava.error2;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class MessageException
  extends BaseException
{
  public MessageException(String message)
  {
    super(message);
  }
}
