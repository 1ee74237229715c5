/*
 * Keeps the SQL dialect given at construction for a JDBC query parser; no parsing behaviour is
 * defined here.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.jdbc.JdbcSqlDialect;

/**
 * Analyseur des requêtes servies par JDBC.
 */
public class JdbcQueryParser implements QueryParser
{
   private final JdbcSqlDialect dialecte;

   public JdbcQueryParser(JdbcSqlDialect dialecte)
   {
      this.dialecte = dialecte;
   }
}
