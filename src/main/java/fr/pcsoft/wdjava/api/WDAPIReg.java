/*
 * Reads and writes keys in INI files handled as a list of lines. lire loads the whole file,
 * trouverCle finds the key's line within its section, and iniEcrit edits the list and then
 * rewrites the whole file. During the search, section and key names match regardless of case and
 * surrounding spaces.
 */
package fr.pcsoft.wdjava.api;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fichiers INI : [section] puis des lignes cle=valeur.
 */
public class WDAPIReg
{
   /** Valeur de la clé ; la valeur par défaut si la clé (ou le fichier) n'existe pas. */
   public static WDObjet iniLit(String section, String cle, String defaut, String fichier)
   {
      // A missing or unreadable file gives an empty list, so the default value is returned.
      List<String> lignes = lire(Paths.get(fichier));
      int ligne = trouverCle(lignes, section, cle);
      // The value is everything after the first '=' of the untrimmed line; for the line " Port =
      // 21" it is " 21", spaces included.
      return new WDChaineU(ligne < 0 ? defaut : lignes.get(ligne).substring(lignes.get(ligne).indexOf('=') + 1));
   }

   /** Écrit la clé dans la section, en créant le fichier et la section si besoin. */
   public static WDObjet iniEcrit(String section, WDObjet cle, WDObjet valeur, String fichier)
   {
      WDAPIVM.debutFonction();
      Path chemin = Paths.get(fichier);
      List<String> lignes = lire(chemin);
      // Written with no spaces around '='.
      String nouvelle = cle.getString() + "=" + valeur.getString();
      int ligne = trouverCle(lignes, section, cle.getString());
      if (ligne >= 0)
      {
         // Replaces the whole line, so the original spacing and case of the key are lost.
         lignes.set(ligne, nouvelle);
      }
      else
      {
         // Here the header line must equal "[section]" exactly, with no trimming or case folding.
         int debut = lignes.indexOf("[" + section + "]");
         if (debut < 0)
         {
            lignes.add("[" + section + "]");
            lignes.add(nouvelle);
         }
         else
         {
            // A new key goes right after the header, so it becomes the first key of its section.
            lignes.add(debut + 1, nouvelle);
         }
      }
      try
      {
         // Rewrites the whole file in UTF-8 and creates it if it is absent.
         Files.write(chemin, lignes, StandardCharsets.UTF_8);
         return new WDBooleen(true);
      }
      catch (IOException e)
      {
         WDAPIVM.setErreur(e.getMessage());
         return new WDBooleen(false);
      }
   }

   private static List<String> lire(Path chemin)
   {
      try
      {
         // Copied into an ArrayList because iniEcrit calls set and add on the result.
         return new ArrayList<String>(Files.readAllLines(chemin, StandardCharsets.UTF_8));
      }
      catch (IOException e)
      {
         // Any read error, a missing file included, is treated as an empty file.
         return new ArrayList<String>();
      }
   }

   /** Indice de la ligne cle=... dans la section, -1 si absente. */
   private static int trouverCle(List<String> lignes, String section, String cle)
   {
      boolean dansSection = false;
      for (int i = 0; i < lignes.size(); i++)
      {
         String ligne = lignes.get(i).trim();
         // Any line starting with '[' closes the current section and opens the next one.
         if (ligne.startsWith("["))
         {
            dansSection = ligne.equalsIgnoreCase("[" + section + "]");
         }
         else if (dansSection && ligne.contains("=") && ligne.substring(0, ligne.indexOf('=')).trim().equalsIgnoreCase(cle))
         {
            // The first matching key wins; lines without '=' are skipped.
            return i;
         }
      }
      return -1;
   }
}
