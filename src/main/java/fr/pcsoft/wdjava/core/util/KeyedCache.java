package fr.pcsoft.wdjava.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table de listes : chaque clé regroupe les valeurs ajoutées sous elle.
 */
public class KeyedCache<K, V>
{
   /**
    * Values are typed Object so put can store any list. add casts to List and throws
    * ClassCastException if another type was put.
    */
   private final HashMap<K, Object> map = new HashMap<K, Object>();

   /** Ajoute la valeur à la liste de la clé. */
   @SuppressWarnings("unchecked")
   public void add(K key, V value)
   {
      List<Object> list = (List<Object>) map.get(key);
      if (list == null)
      {
         list = new ArrayList<Object>();
         map.put(key, list);
      }
      list.add(value);
   }

   /** La liste de la clé, ou null. */
   public Object get(K key)
   {
      // Returns the stored list itself, so later adds under the key show up in it.
      return map.get(key);
   }

   public void put(K key, Object list)
   {
      map.put(key, list);
   }

   public void remove(K key)
   {
      map.remove(key);
   }
}
