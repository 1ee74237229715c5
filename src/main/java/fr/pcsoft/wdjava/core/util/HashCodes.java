/*
 * Computes int hash codes for booleans, ints, longs, doubles, strings, BigDecimal and WDObjet
 * values, and optionally passes each result through mixHash to spread its bits. hashObject reads
 * the value in the form selected by a numeric type code and hands it to the matching typed helper;
 * unknown codes fall back to the object's own hashCode.
 */
package fr.pcsoft.wdjava.core.util;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

public class HashCodes
{
	public static final int hashDouble(double value,boolean flagMixing)
	{
		final long bits = Double.doubleToLongBits(value);
		// Folds the high and low 32 bits together like Double.hashCode; for 1.0 the bits are
		// 0x3FF0000000000000, so the hash is 0x3FF00000.
		final int hash = (int)(bits ^ bits >>> 32);
		return flagMixing?mixHash(hash):hash;
	}
	// Brassage des bits pour mieux répartir les valeurs de hachage
	private static final int mixHash(int key) {
	    // Shift, xor and add steps spread the input bits across the word; an input of 0 gives
	    // 0xFF83EF00, not 0.
	    key = ~(key << 9) + key;
	    key = key ^ (key >>> 14);
	    key = key + (key << 4);
	    key = key ^ (key >>> 10);

	    return key;
	}
	public static final int hashInt(int value,boolean flagMixing)
	{
		return flagMixing?mixHash(value):value;
	}
	
	public static final int hashLong(final long value,boolean flagMixing)
	{
		// The >>> operator binds tighter than ^, so this is (value >>> 32) ^ value, the same fold
		// as Long.hashCode.
		final int hash= (int)(value >>> 32^value);
		return flagMixing?mixHash(hash):hash;
	}
	// typeChampManuel : code du type de la valeur à hacher
	public static final int hashObject(WDObjet valeur,int typeOriginel,boolean flagMixing,int typeChampManuel)
	{
		// A null value returns 0 without mixing, while mixing a real hash of 0 gives a nonzero
		// result.
		int r = 0;
		if(valeur!=null)
		{
			switch(typeChampManuel)
			{
				case 12:
				{
					r = hashDouble(valeur.getDouble(),flagMixing);
					break;
				}
				case 16:
				case 19:
				case 21:
				case 22:
				case 23:
				case 28:
					r = hashString(valeur.getString(), typeOriginel, flagMixing);
					break;
				case 1:
					r = hashBoolean(valeur.getBoolean(),flagMixing);
					break;
				case 24:
					// Date values are hashed as strings with typeOriginel 0, so no type conversion
					// is applied.
					r = hashString(valeur.getDate(), 0, flagMixing);
					break;
				case 25:
					r = hashString(valeur.getHeure(), 0, flagMixing);
					break;
				case 26:
					r = hashString(valeur.getDate(), 0, flagMixing);
					break;
				case 27:
					r = hashLong(valeur.getDuree(),flagMixing);
					break;
				case 10:
					r = hashBigDecimal(valeur.getMonetaire(),flagMixing);
					break;
				case 8:
					r = hashInt(valeur.getInt(),flagMixing);
					break;
				case 9:
					r = hashLong(valeur.getLong(),flagMixing);
					break;
				default:
					r = valeur.hashCode();
					if(flagMixing)
					{
						r = mixHash(r);
					}
				break;
			}
		}
		return r;
	}
	public static final int hashString(String value,int typeOriginel,boolean flagMixing)
	{
		// Only a positive typeOriginel runs the string through StringUtils.convertForType before
		// hashing; 0 or a negative value hashes the string as given.
		if(typeOriginel>0)
		{
			value= StringUtils.convertForType(value,typeOriginel,0);
		}
		final int hash = value.hashCode();
		return flagMixing?mixHash(hash):hash;
	}
	public static final int hashBigDecimal(BigDecimal bigDecimal,boolean flagMixing)
	{
		// BigDecimal.hashCode includes the scale, so 1.0 and 1.00 give different hashes.
		int h = bigDecimal.hashCode();
		return flagMixing?mixHash(h):h;
	}
	public static final int hashBoolean(boolean value,boolean flagMixing)
	{
		// Uses the same constants as Boolean.hashCode.
		int hash = value?1231:1237;
		return flagMixing?mixHash(hash):hash;
	}
}
