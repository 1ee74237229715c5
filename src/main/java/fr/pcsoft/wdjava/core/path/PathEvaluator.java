/*
 * Declares, with no implementation, the operations of an evaluator typed by T: reading its value
 * and name, evaluating a PathExpression into a WDObjet, querying flags, counts and items, setting
 * level, alias and path, moving position, and a validate that may throw WDException.
 */
package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

public interface PathEvaluator<T> {
   public T getValue();

   public WDObjet evaluate(PathExpression expr);

   public String getName();

   public void release();

   public boolean isEnabled();

   public boolean isEmpty();

   public boolean isClosed();

   public void setLevel(int level);

   public void setAlias(String alias);

   public int getPosition();

   public int getCount();

   public Object getItem(int index);

   public void flush();

   public void reset();

   public void advance();

   public void rewind();

   public void setPath(String path);

   public void validate() throws WDException;

   public AccessType getState();
}
