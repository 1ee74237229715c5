package fr.pcsoft.wdjava.database.hf.analyse;

import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfFileDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.jdbc.MySqlDialect;

/**
 * Analyse express_cpap : la connexion MaConnexion1 (serveur donné ensuite par CPAP.ini) et les fichiers
 * EXPRESS_Colombes et express_journal qu'elle sert. Seules les rubriques que l'application utilise sont décrites.
 */
public class AnalyseExpressCpap
{
   public static final String NOM = "express_cpap";

   public static void decrire(WDHF_Contexte contexte)
   {
      // The port is set here; the server comes later from CPAP.ini.
      WDHF_Connexion connexion = new WDHF_Connexion("MaConnexion1", 3306);
      connexion.setDialecte(new MySqlDialect());
      connexion.setBase("express_cpap");
      connexion.setUtilisateur("cpap");
      connexion.setMotDePasse("cpap");
      contexte.addConnection(connexion);

      // presence : date de la séance (14 : date) ; date_heure : chaîne AAAAMMJJHHMMSSmmm ; severite : entier (5)
      contexte.addFile(fichier(connexion, "EXPRESS_Colombes", new String[]{"presence"}, new int[]{14}, new int[]{8}));
      // The three arrays are read at the same index and must have the same length. The position in
      // the list becomes the field's rank, and a row is read with rank i taken from column i+1.
      // For example, date_heure is rank 0 and is read from column 1, so the SELECT must list
      // columns in this order.
      contexte.addFile(fichier(connexion, "express_journal",
            new String[]{"date_heure", "application", "commentaire", "severite", "nom_machine", "nom_procedure"},
            new int[]{2, 2, 2, 5, 2, 2}, new int[]{17, 50, 65535, 4, 50, 50}));
   }

   private static HfFileDef fichier(WDHF_Connexion connexion, String nom, String[] rubriques, int[] types, int[] tailles)
   {
      HfFileDef fichier = new HfFileDef(nom);
      for (int i = 0; i < rubriques.length; i++)
      {
         ColumnDescription rubrique = new ColumnDescription(rubriques[i]);
         // The rank decides which result column fills this field.
         rubrique.setIndex(i);
         rubrique.setType(types[i]);
         rubrique.setSize(tailles[i]);
         fichier.addColumn(rubrique);
      }
      fichier.setConnexion(connexion);
      return fichier;
   }
}
