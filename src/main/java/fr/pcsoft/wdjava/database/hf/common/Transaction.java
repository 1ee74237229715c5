/*
 * Declares begin, commit, rollback and release for a transaction, each able to fail with
 * HFException, plus a query connection factory.
 */
package fr.pcsoft.wdjava.database.hf.common;

import fr.pcsoft.wdjava.core.erreur.WDException;

public interface Transaction extends HfBase 
{
  void begin() throws HFException;
  
  void commit() throws HFException;
  
  void rollback() throws HFException;
  
  void release() throws HFException;
   
  HfConnection createQuery()
    throws HFException, WDException;
  
}
