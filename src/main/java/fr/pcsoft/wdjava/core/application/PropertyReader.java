package fr.pcsoft.wdjava.core.application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Lecture des propriétés du terminal.
 */
public class PropertyReader
{
   /**
    * @return la valeur de la propriété, ou <code>defaultValue</code> si elle est vide
    * @throws IOException si la commande de lecture ne peut pas être lancée
    */
   public static String getValue(PropertyScope scope, String name, String defaultValue) throws IOException
   {
      // Runs the getprop command with the property name; scope is not used.
      final Process process = new ProcessBuilder("getprop", name).start();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
      {
         // Only the first output line counts, trimmed. The default charset decodes it.
         final String value = reader.readLine();
         return (value == null || value.trim().isEmpty()) ? defaultValue : value.trim();
      }
      finally
      {
         // The process is destroyed even when reading throws.
         process.destroy();
      }
   }
}
