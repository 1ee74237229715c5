/*
 * BaseException that carries only the message passed to its constructor.
 */
package fr.pcsoft.wdjava.core.exception;

public class SimpleException extends BaseException {
   public SimpleException(String message) {
      super(message);
   }
}
