package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

/**
 * Deque d'entiers backé par un tableau qui ne prend en charge que les fonctions de base utiles 
 * dans le code est pensée en incluant décalage (gestion de {@link #head} et de {@link #tail}).
 */
public class IntDeque implements Cloneable
{
  private static final String tag = decodeString(toChars(""));
  /**
   * Indice de la tête 
   */
  int head=0;
  /**
   * Indice de la queue
   */
  int tail=-1;
  /**
   * Valeur de remplissage des cases libres du tableau (0 : pas de remplissage).
   */
  int fill=0;
  
  /**
   * Tableau d'entiers classique
   */
  int[] data;
  
  public IntDeque(final int pInitialCapacity)
  {
    this(pInitialCapacity,0);
  }

  public IntDeque(final int pInitialCapacity,final int pFill)
  {
    data=new int[Math.max(0x4, pInitialCapacity)];
    fill=pFill;
    if(fill!=0)
    {
      Arrays.fill(data, 0x0,data.length, fill);
    }
  }

  /**
   * Réalloue (ne réalloue que si la nouvelle taille de capacité est supérieure à la taille actuelle) ou 
   * déplace les données en cours au début du tableau.
   * Cette méthode ne fait aucun contrôle sur les paramètres.
   *  
   * @param pNewCapacity nouvelle capacité, 0 pour une fois et demie la taille courante
   */
  private final void grow(final int pNewCapacity)
  {
  	final int newSize = pNewCapacity==0?(size()+(size()/0x2)):pNewCapacity;
    if(newSize>data.length)
    {
      final int[] newDeque=new int[newSize];
      System.arraycopy(data, head, newDeque, 0, size());
      data=newDeque;
    }
    else
    {
      // Il suffit de déplacer le contenu
      System.arraycopy(data,head, data, 0, size());
    }
    tail-=head;
    head=0;

    // remplit la fin du tableau si une valeur de remplissage est définie
    if(fill!=0)Arrays.fill(data, tail+1, data.length, fill);
  }

	public int get(int index)
	{
    if(index<0 || index>=size())throw new ArrayIndexOutOfBoundsException();
    return data[head+index];
	}
	
	/**
	 * Affecte la valeur à l'indice donné, en agrandissant le tableau si nécessaire.
	 * 
	 * @param pInt valeur
	 * @param pIndex indice
	 */
	public final void set(final int pInt,final int pIndex)
	{
	  if(pIndex<0)throw new ArrayIndexOutOfBoundsException();
	  if(head+pIndex>=data.length)
	  {
	    grow(Math.max(pIndex+1, data.length+(data.length/2)));
	    data[pIndex]=pInt;
	    tail=pIndex;
	  }
	  else
	  {
	    final int pos=head+pIndex;
      data[pos]=pInt;
      tail=pos>tail?pos:tail;
	  }
	}

  public int size()
  {
    return tail-head+1;
  }

  public final int max()
  {
    final int res;
    if(size()==0)
    {
      res=0;
    }
    else
    {
      int max=Integer.MIN_VALUE;
      for(int i=head;i<=tail;i++)
      {
        max=data[i]>max?data[i]:max;
      }
      res=max;
    }
    return res;
  }

  public final int min()
  {
    final int res;
    if(size()==0)
    {
      res=0;
    }
    else
    {
      int min=Integer.MAX_VALUE;
      for(int i=head;i<=tail;i++)
      {
        min=data[i]<min?data[i]:min;
      }
      res=min;
    }
    return res;
  }

  public void addLast(final int pInt)
  {
    if(tail==data.length-1)
    {
      // décale ou agrandit le tableau
      grow(0);
    }
    tail++;
    data[tail]=pInt;
  }

  public IntDeque copy()
  {
    IntDeque obj;
    try
    {
      obj = (IntDeque)clone();
      obj.data=data.clone();
    } catch (CloneNotSupportedException e)
    {
      DebugLog.logError(tag, e);
      obj=this;
    }
    return obj;
  }
  
  public final int[] toArray()
  {
    final int[] res = new int[size()];
    System.arraycopy(data, head, res, 0, res.length);
    return res;
  }
  
  /**
   * Peek the last element if there is or throw an exception
   */
  public int peekLast()
  {
    if(head>tail)throw new ArrayIndexOutOfBoundsException();
  	return data[tail];
  }
  
  /**
   * Peek the first element if there is or throw an exception
   */
  public int peekFirst()
  {
    if(head>tail)throw new ArrayIndexOutOfBoundsException();
  	return data[head];
  }

  /**
   * Remove the first element if there is or throw an exception
   */
  public int removeFirst()
  {
    if(head<tail)
    {
      final int val=data[head];
      data[head++]=0;
      return val;
    }
    else if(head==tail){
      final int val=data[head];
      head=0;
      tail=-1;
      return val;
    }
    throw new ArrayIndexOutOfBoundsException();
    
  }

  /**
   * Remove the last element if there is or throw an exception
   */
  public int removeLast()
  {
    if(head<tail)
    {
      final int val=data[tail];
      data[tail--]=0;
      return val;
    }
    else if(head==tail){
      final int val=data[tail];
      head=0;
      tail=-1;
      return val;
    }
    throw new ArrayIndexOutOfBoundsException();
    
  }

  private static String decodeString(final char[] tab)
  {
      final int len = tab.length;
      for (int i = 0 ; len > i; i++)
      {
          tab[i] ^=(i%0x5 == 0x0 ? 0x3b : i%0x5 == 0x1 ? 0x39 : i%0x5 == 0x2 ? 0x3c : i%0x5 == 0x3 ? 0x9 : 0x63);
      }
      return new String(tab).intern();
  }

  private static char[] toChars(final String pString)
  {
    final char[] tab = pString.toCharArray();
    if (tab.length == 1) 
    {
      tab[0] ^= 0x63;
    }
    return tab;
  }
}
