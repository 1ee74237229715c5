/*
 * Exception that carries the Session it was raised for. When no message is given, the constructor
 * uses a localized default from Messages, looked up by a key that is built once when the class
 * loads.
 */
package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.session.Session;
import fr.pcsoft.wdjava.core.util.StringUtils;

public class ContextualException extends BaseException {
   private static final String DEFAULT_MESSAGE = decode(prepare(""));

   /**
    * Builds the string by XORing each char with one of five keys, chosen by its index modulo 5,
    * and then interns the result.
    */
   private static String decode(char[] chars) {
      char[] buffer = chars;
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = buffer[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 102;
            break;
         case 1:
            key = 88;
            break;
         case 2:
            key = 89;
            break;
         case 3:
            key = 126;
            break;
         default:
            key = 85;
         }

         buffer[i] = (char)(key ^ c);
      }

      return (new String(buffer)).intern();
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 85);
      }

      return chars;
   }

   private Session owner;

   public ContextualException(Session owner) {
      this("", owner);
   }

   public ContextualException(String message, Session owner) {
      // An empty message falls back to the Messages lookup. The one-argument constructor always
      // takes this path.
      super(StringUtils.isEmpty(message)?Messages.getString(DEFAULT_MESSAGE):message);
      this.owner = owner;
   }

   public final Session getOwner() {
      return this.owner;
   }
}
