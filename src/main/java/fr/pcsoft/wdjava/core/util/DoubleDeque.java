/*
 * Stores a growable sequence of doubles in one array, with the live elements in data[head..tail],
 * so values can be appended at the end and removed from either end. Removing from the front
 * advances head. grow later slides the live range back to index 0, and it enlarges the array only
 * when that range fills it. When fillValue is nonzero, it is written into the unused slots past
 * tail at construction and after each grow. The deque is empty when tail equals head - 1.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

public class DoubleDeque implements Cloneable
{ 
  /** Données réelles */ 
  double [] data = null;

  /**
   * Array index of the first element; reset to 0 by grow and by popping the last remaining
   * element.
   */
  int head = 0;

  /**
   * Array index of the last element; with head at 0, the starting -1 makes size() return 0.
   */
  int tail = -1;

  /**
   * Written by the constructor and grow into unused slots; zero skips the fill because new arrays
   * already hold zeros.
   */
  double fillValue = 0;

  public DoubleDeque(int nSize)
  {
    this(nSize, 0d);
  }

  public DoubleDeque(int nSize, double nFillValue)
  {
    // A capacity of at least 4 keeps nCurrentSize/2 above zero, so grow(0) on a full array always
    // adds room.
    data = new double[Math.max(4, nSize)];
    fillValue = nFillValue;
    if (fillValue != 0)
    {
      Arrays.fill(data, 0, data.length, fillValue);
    }
  }

  /** 
   * Replace les données au début du tableau, en l'agrandissant si besoin
   * @param nSize taille maximum attendue, 0 pour un agrandissement automatique
   */
  private final void grow(final int nSize)
  {
    final int nCurrentSize = size();
    int nNewSize = nSize;
    if (nNewSize==0)
    {
      // Automatic growth asks for half again the live size; if that still fits the array, the data
      // is only moved to the front.
      nNewSize = nCurrentSize + nCurrentSize/2;
    }
    if (nNewSize>data.length)
    {
      final double[] nNewData = new double[nNewSize];
      System.arraycopy(data, head, nNewData, 0, nCurrentSize);

      data = nNewData;
    }
    else
    {
      // repositionner les données
      System.arraycopy(data, head, data, 0, nCurrentSize);
    }

    // tail shifts by the same offset as the data, so size() is unchanged.
    tail -= head;
    head = 0;
    if (fillValue != 0)
    {
      Arrays.fill(data, tail + 1, data.length, fillValue);
    }
  }

  public void push(final double nValue)
  {
    // grow(0) either reclaims slots freed by popFirst or enlarges by half: capacity 8 with head 5
    // and tail 7 compacts in place to head 0 and tail 2, while head 0 and tail 7 moves to a
    // 12-slot array.
    if (tail == data.length - 1)
    {
      grow(0);
    }
    data[++tail] = nValue;
  }

  public final void setAt(final double nValue, final int nIndex)
  {
    if (nIndex < 0) { throw new ArrayIndexOutOfBoundsException(); }
    final int nArrayIndex = head + nIndex;
    if (nArrayIndex >= data.length)
    {
      // Example: capacity 8, head 2, nIndex 7 gives array index 9, so the array grows to max(8,
      // 12) = 12 and the value lands at index 7.
      final int nNewSize = Math.max(nIndex + 1, data.length + (data.length/2));
      grow(nNewSize); 
      // grow has reset head to 0, so nIndex is now the array index.
      data[nIndex] = nValue;
      tail = nIndex;
    }
    else
    {
      data[nArrayIndex] = nValue;
      // Writing past tail extends the deque; slots between the old tail and nArrayIndex keep
      // whatever they already held.
      if (nArrayIndex>tail)
      {
        tail = nArrayIndex;
      }
    }
  }

  public final double[] toArray()
  { 
    final double[] nResult = new double[size()]; 
    System.arraycopy(data, head, nResult, 0, nResult.length); 
    return nResult; 
  }

  public final double min( )
  { 
    // An empty deque yields 0 instead of the search sentinel.
    double nResult = 0d; 
    if ( size ( ) != 0 ) 
    { 
      nResult = Double.MAX_VALUE; 
      for (int i = head; i<=tail; i++) 
      { 
        final double nTmp = data[i]; 
        if ( nTmp < nResult ) 
        { 
          nResult = nTmp; 
        } 
      } 
    } 
    return nResult; 
  }

  public double getAt( int nIndex ) 
  {
    if (nIndex<0 || nIndex>=size())
    {
      throw new ArrayIndexOutOfBoundsException ( );
    }
    return data [ head + nIndex ]; 
  }
  
  public double peekFirst()
  { 
    // head > tail means empty.
    if ( head > tail ) 
    { 
      throw new ArrayIndexOutOfBoundsException ( ); 
    } 
    return data[ head ]; 
  }

  public final double max( ) 
  { 
    double nResult = 0d; 
    if ( size ( ) != 0 ) 
    { 
      // -Double.MAX_VALUE is the most negative finite double, so any element replaces it.
      nResult = -Double.MAX_VALUE; 
      for (int i = head; i<=tail; i++) 
      { 
        final double nTmp = data[i]; 
        if ( nTmp > nResult ) 
        { 
          nResult = nTmp; 
        } 
      } 
    } 
    return nResult; 
  } 
  
  public double peekLast() 
  { 
    if ( head > tail ) 
    { 
      throw new ArrayIndexOutOfBoundsException ( ); 
    } 
    return data[ tail ];     
  }

  public DoubleDeque copy()
  { 
    DoubleDeque nResult = null; 
    try 
    { 
      nResult = ( ( DoubleDeque ) clone( ) );
      // clone() copies fields only, so the array is cloned separately to keep the two deques from
      // sharing storage.
      nResult.data = data.clone( ); 
    } 
    catch (CloneNotSupportedException e) 
    { 
      DebugLog.logException ( logTag, e ); 
      // On failure, the exception is logged under logTag and this same instance is returned.
      nResult = this; 
    } 
    return nResult; 
  }  
    
  public int size()
  {
    return tail - head + 1;
  }

  public double popLast()
  { 
    final double nResult; 
    // Two or more elements: zero the slot and move tail back. Exactly one: reset head and tail to
    // 0 and -1 so storage restarts at the front. Empty: head > tail, so it throws.
    if ( head < tail ) 
    { 
      nResult = data[ tail ]; 
      data[ tail-- ] = 0.0; 
    } 
    else 
    { 
      if ( head != tail ) 
      { 
        throw new ArrayIndexOutOfBoundsException ( ); 
      } 
      nResult = data[ tail ]; 
      head = 0; 
      tail = -1; 
    } 
    return nResult; 
  }

  public double popFirst() 
  { 
    final double nResult;

    // Mirrors popLast at the front: head advances, and removing the last element resets head and
    // tail to 0 and -1.
    if ( head < tail ) 
    { 
      nResult = data [ head ]; 
      data [ head++ ] = 0.0; 
    } 
    else 
    { 
      if ( head != tail)
      { 
        throw new ArrayIndexOutOfBoundsException(); 
      } 
      nResult = data[head]; 
      head  = 0;
      tail = -1;
    }
    return nResult;
  }

  /**
   * Tag passed to DebugLog by copy(), built once at class load.
   */
  private static final String logTag = decode(prepare(""));

  // Déchiffrement XOR des chaînes
  private static String decode(char[] chars)
  {
    final int length = chars.length;
    // Each char is XORed in place with a key picked by its position modulo 5, and the result is
    // interned.
    for (int i = 0; i < length; i++)
    {
      final char c = chars[i];
      int key;
      switch (i % 5)
      {
        case 0 :
          key = 93;
          break;
        case 1 :
          key = 16;
          break;
        case 2 :
          key = 7;
          break;
        case 3 :
          key = 111;
          break;
        default :
          key = 115;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s)
  {
    final char[] chars = s.toCharArray();
    // A one-char input gets an extra XOR here before decode runs.
    if (chars.length == 1)
    {
      chars[0] ^= 0x73;
    }
    return chars;
  }
}
