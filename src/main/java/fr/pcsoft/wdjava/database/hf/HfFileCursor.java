package fr.pcsoft.wdjava.database.hf;

import java.sql.ResultSet;
import java.sql.SQLException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.common.HFException;
import fr.pcsoft.wdjava.database.hf.jdbc.BaseSqlDialect;
import fr.pcsoft.wdjava.ui.paging.source.DataSource;

/**
 * Parcours d'un fichier de l'analyse sur sa connexion selon une rubrique : ses lignes, triées par la rubrique, sont
 * lues dans un résultat que l'on parcourt ; la position d'un enregistrement est son rang (depuis 1). C'est la source
 * des listes liées à une rubrique d'un fichier.
 */
public class HfFileCursor implements HFCursor, DataSource
{
   private final HfFileDef fichier;
   private final ColumnDescription rubrique;
   private final BaseSqlDialect dialecte;
   private ResultSet resultat = null;
   /**
    * Starts outside the file, since no result exists until reposition runs.
    */
   private boolean dehors = true;
   private HfFile fichierEnCours;

   public HfFileCursor(HfFileDef fichier, ColumnDescription rubrique)
   {
      this.fichier = fichier;
      this.rubrique = rubrique;
      this.fichierEnCours = fichier;
      dialecte = fichier.getConnexion().getDialecte();
   }

   public boolean isRequete()
   {
      return false;
   }

   public HfField getDescription()
   {
      return rubrique;
   }

   public boolean isOutOfFile()
   {
      return dehors;
   }

   /** Lit à nouveau le fichier trié par la rubrique et se place sur sa première (ou sa dernière) ligne. */
   public void reposition(HfField parRubrique, String cle, boolean avant, long options)
   {
      // The previous result is closed before the new query, so at most one result stays open per
      // cursor.
      if (resultat != null)
      {
         dialecte.closeResultSet(resultat);
         resultat = null;
      }
      // There is no WHERE clause: cle and the options are not used, and the whole file is read
      // each time.
      if (dialecte.executeStatement("SELECT " + dialecte.getColumnNames(fichier) + " FROM " + fichier.getSqlName(true, dialecte) + " ORDER BY "
            + rubrique.getSqlName(true, dialecte), null))
      {
         resultat = dialecte.getResultSet();
      }
      else
      {
         // On failure resultat stays null, so placer below leaves the cursor outside the file.
         WDErreurManager.handleError(new HFException(dialecte.getLastErrorMessage()));
      }
      // With avant true the cursor goes to row 1, otherwise to the last row.
      placer(avant ? 1 : -1);
   }

   public void repositionFrom(HfField parRubrique, String cle, boolean avant, long nombre, long options)
   {
      move(fichier, avant, false, nombre, (int) options);
   }

   public int currentPosition(HfField parRubrique)
   {
      try
      {
         // getRow is 1-based. Any SQL error is reported as outside (-1).
         return dehors ? -1 : resultat.getRow();
      }
      catch (SQLException e)
      {
         return -1;
      }
   }

   public boolean moveTo(int position, int options)
   {
      // A negative position becomes 0, and placer treats 0 as outside the file.
      return placer(Math.max(0, position));
   }

   public WDObjet readValue(HfField laRubrique)
   {
      return ColumnDescription.valeurLue(lire((ColumnDescription) laRubrique));
   }

   /** Valeur de la colonne de la rubrique dans la ligne en cours, lue par le dialecte (null en cas d'erreur). */
   private Object lire(ColumnDescription colonne)
   {
      try
      {
         return dialecte.readColumn(colonne, resultat);
      }
      catch (SQLException e)
      {
         WDErreurManager.handleError(e);
         return null;
      }
   }

   /** Place le résultat sur la ligne de ce rang (la dernière pour un rang négatif) ; faux hors du résultat. */
   private boolean placer(long rang)
   {
      try
      {
         // Rank 0 never names a row, so the cursor ends outside. A rank past the end makes
         // absolute fail, e.g. rank 3 on a 2-row result leaves dehors true.
         dehors = resultat == null || !(rang < 0 ? resultat.last() : rang > 0 && resultat.absolute((int) rang));
      }
      catch (SQLException e)
      {
         WDErreurManager.handleError(e);
         dehors = true;
      }
      return !dehors;
   }

   /* DataSource */

   public boolean isHFSource()
   {
      return true;
   }

   public WDHF_Connexion getDriver()
   {
      return fichier.getConnexion();
   }

   public long getHandle()
   {
      return fichier.getConnexion().getHandle(fichier);
   }

   public long count(int mode, String filtre, Object parametres, boolean recompter) throws HFException
   {
      // Counts the whole file. The mode, the filter and the parameters do not narrow the count.
      return fichier.getConnexion().compter(fichier, -1);
   }

   public boolean readFirst(HfFile leFichier, boolean avant, boolean verrou, int options)
   {
      reposition(rubrique, "", avant, options);
      return !dehors;
   }

   public boolean isOut()
   {
      return dehors;
   }

   public void goTo(int position, int mode)
   {
      moveTo(position, mode);
   }

   public boolean isPositioned()
   {
      return !dehors;
   }

   public boolean move(HfFile leFichier, boolean avant, boolean verrou, long nombre, int options)
   {
      // From outside the file every move stays outside (rank 0). Otherwise the new rank is the
      // current row plus or minus nombre, e.g. row 5 back 7 gives max(0, -2) = 0, which is
      // outside.
      return placer(dehors ? 0 : Math.max(0, currentPosition(rubrique) + (avant ? nombre : -nombre)));
   }

   public HfFile getCurrentFile()
   {
      return fichierEnCours;
   }

   public void setCurrentFile(HfFile leFichier)
   {
      fichierEnCours = leFichier;
   }

   /** L'enregistrement de la position en cours devient celui du fichier : ses rubriques en prennent les valeurs. */
   public void updatePosition(int position, int mode)
   {
      // Outside the file, the field values are left as they were.
      if (!dehors)
      {
         for (ColumnDescription colonne : fichier.getColumns().values())
         {
            // A failed read is reported, and the field then becomes an empty string, because
            // valeurLue maps null that way.
            colonne.setValeurLue(lire(colonne));
         }
      }
   }
}
