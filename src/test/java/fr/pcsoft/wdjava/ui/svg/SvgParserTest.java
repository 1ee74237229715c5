package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SvgParserTest
{
   /** Les mots-clés de l'analyseur sont masqués : l'analyse s'arrête par son erreur d'analyse. */
   @Test
   public void lAnalyseSArreteParUneErreurDAnalyse()
   {
      String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\"><title/><desc/><text>a</text></svg>";
      try
      {
         new SvgParser().parseDocument(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
         fail();
      }
      catch (SvgParseException e)
      {
         // bloqué : nom de propriété vide refusé par le lecteur XML
      }
   }
}
