package fr.pcsoft.wdjava.database.hf;

/**
 * Reçoit les lignes lues par un pilote (valeurs rangées selon le rang des rubriques) et le nombre de lignes
 * à garder en cache qu'il en déduit.
 */
public interface RowCallback
{
   /**
    * The values are ordered by field index. numero is the row number the driver gives.
    */
   void addRow(Object[] valeurs, int numero);

   void setCacheSize(int taille);
}
