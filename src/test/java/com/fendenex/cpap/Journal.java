package com.fendenex.cpap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/** Lecture du journal express_journal sur le serveur stand-in (stubs/mariadb.sh). */
public class Journal
{
   /** Connexion directe à la base du serveur stand-in, avec le compte de l'application. */
   public static Connection base() throws Exception
   {
      Properties compte = new Properties();
      compte.setProperty("user", "cpap");
      compte.setProperty("password", "cpap");
      // Connects through the driver object directly, without going through DriverManager.
      return new org.mariadb.jdbc.Driver().connect("jdbc:mariadb://127.0.0.1:3306/express_cpap", compte);
   }

   /** Nombre de lignes du journal dont le commentaire commence par le texte donné. */
   static long compter(String debutCommentaire) throws Exception
   {
      try (Connection base = base())
      {
         // A % or _ in the prefix also acts as a LIKE wildcard. COUNT(*) always returns one row,
         // so next() needs no check.
         PreparedStatement lecture = base.prepareStatement("SELECT COUNT(*) FROM express_journal WHERE commentaire LIKE ?");
         lecture.setString(1, debutCommentaire + "%");
         ResultSet resultat = lecture.executeQuery();
         resultat.next();
         return resultat.getLong(1);
      }
   }
}
