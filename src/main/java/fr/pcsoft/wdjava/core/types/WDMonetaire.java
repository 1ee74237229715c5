/*
 * Implements a currency value that holds its amount as a BigDecimal, rounded half-up to six
 * decimals by the constructors that take a value and by both setValeur methods. The numeric
 * getters read that amount, and the date, time and date-time getters report a conversion error
 * instead. Each comparison and arithmetic operator first unwraps its operand with getValeur, then
 * picks a branch from the operand's kind: text, integer or boolean, real, or currency. Any other
 * kind raises an error through WDErreurManager, using message keys from labels. Arithmetic returns
 * new instances, but opInc and opDec change this object and return it.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.util.DoubleUtils;

import java.math.BigDecimal;

public class WDMonetaire extends WDTypeSimple implements IDecimal
{
	/**
	 * The amount. The default constructor and razVariable give it scale 0, and other constructors
	 * give scale 6. After release it is null, so any method that reads it throws
	 * NullPointerException until a setValeur call.
	 */
	private BigDecimal montant;
	
	public WDMonetaire()
	{
		montant = new BigDecimal(0);
	}
	
	public WDMonetaire(double valeur)
	{
		// new BigDecimal(double) keeps the exact binary value, so 0.1 starts as
		// 0.1000000000000000055… and rounds to 0.100000.
		montant = new BigDecimal(valeur).setScale(6, BigDecimal.ROUND_HALF_UP);
	}
	
	public WDMonetaire(int valeur)
	{
		// An int has no fraction, so setScale only adds zeros (5 becomes 5.000000) and the
		// rounding mode never applies.
		montant = new BigDecimal(valeur).setScale(6, BigDecimal.ROUND_HALF_UP);
	}
	
	public WDMonetaire( long valeur )
	{
		montant = new BigDecimal(valeur).setScale(6, BigDecimal.ROUND_HALF_UP);		
	}
	
	public WDMonetaire(WDObjet valeur)
	{
		// Delegates to setValeur, so the operand's currency view is rounded to six decimals the
		// same way.
		setValeur(valeur);
	}
	
	public WDMonetaire(String valeur)
	{
		BigDecimal tempo = null;
	
		// Strings that Double accepts but BigDecimal rejects, such as "NaN" or "1.5d", also throw
		// NumberFormatException here and take the fallback path. A null string throws
		// NullPointerException from parseDouble, which is not caught.
		try
		{
			// Vérification que la chaîne peut bien être interprétée comme un réel            
            tempo = Double.parseDouble(valeur) == 0 ? new BigDecimal(valeur) : new BigDecimal(valeur);            
        } 
		catch (NumberFormatException e) 
		{
			// Fallback for text that is not a plain number: the amount is built from the numeric
			// value that WDChaine extracts from the text.
			tempo = new BigDecimal((new WDChaine(valeur)).getNumericValue());
        }
		
		// Both paths end here, so "2.1234565" becomes 2.123457.
		montant = tempo.setScale(6, BigDecimal.ROUND_HALF_UP);
	}
	
	public WDMonetaire(BigDecimal valeur)
	{
		// A null argument throws NullPointerException from setScale.
		montant = valeur.setScale(6, BigDecimal.ROUND_HALF_UP);
	}
	
	public WDMonetaire(boolean valeur)
	{
		// true gives 1.000000 and false gives 0.000000.
		montant = (valeur ? new BigDecimal(1) : new BigDecimal(0)).setScale(6, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Copies the string's characters. Only a one-character string has its character XORed with
	 * 0x5B; empty and longer strings pass through unchanged.
	 */
	private static char[] toXorChars( String chaine )
	{
		char[] tab = chaine.toCharArray();
		
		if( tab.length == 1 )
			tab[0] ^= 0x5B;
		
		return tab;
	}

	/**
	 * XORs each character in place with one of five key values, chosen by its position modulo 5.
	 * The array is changed, and the interned result is returned.
	 */
	private static String unscramble( char[] tab )
	{
		char c;		
		int keyC;
		int i = 0;
		int size = tab.length;
		
		
		for(; size > i; i++ )
		{
			c = tab[i];
			
			if (( i % 5) == 0)
			{
			    keyC = 75;
			} 
			else if (( i % 5) == 1)
			{
			    keyC = 119;
			} 
			else if (( i % 5) == 2)
			{
			    keyC = 33;
			}
			else if (( i % 5) == 3)
			{
			    keyC = 14;
			} 
			else
			{
			    keyC = 91;
			}
			
			tab[i] = (char)(keyC ^ c);
		}
		
		return new String(tab).intern();
	}
		
	/**
	 * Built once when the class loads. From their use, index 0 is the message key for the type
	 * name, 1 is the error for a zero divisor, 2 is the format for an incompatible operand, 3 is
	 * the format for a failed conversion, and 8 is the XML type name.
	 */
	private static final String[] labels = 
	{	
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
		unscramble( toXorChars("") ), 
	};
		

	@Override
	protected double convertToDouble(WDObjet pVariable) {

		return 0;
	}

	@Override
	public boolean getBoolean() 
	{
		// signum ignores scale, so 0.000000 and 0 are both false and any nonzero amount is true.
		boolean bReturn = false;
		try
		{
			bReturn = montant.signum()!=0;
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public String getDate() 
	{
		String sReturn = null;
		try
		{
			// Dates cannot come from a currency value. If raiseError returns, the caller gets
			// null.
			WDErreurManager.raiseError(Messages.formatMessage(	labels[3]
												, Messages.getMessage(labels[0]) // type source
												, Messages.getMessage(labels[5])));
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return sReturn;
	}

	@Override
	public String getDateHeure() 
	{
		String sReturn = null;
		try
		{
			WDErreurManager.raiseError(Messages.formatMessage(	labels[3]
												, Messages.getMessage(labels[0]) // type source
												, Messages.getMessage(labels[4])));
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return sReturn;
	}

	@Override
	public double getDouble() 
	{
		// May lose precision for amounts with more significant digits than a double holds.
		return montant.doubleValue();		
	}

	@Override
	public long getDuree() 
	{
		// Drops the fraction toward zero: 12.75 gives 12 and -12.75 gives -12.
		return montant.longValue();
	}

	@Override
	public String getHeure() 
	{
		String sReturn = null;
		try
		{
			WDErreurManager.raiseError(Messages.formatMessage(	labels[3]
												, Messages.getMessage(labels[0]) // type source
												, Messages.getMessage(labels[6])));
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return sReturn;
	}

	@Override
	public int getInt() {

		// Truncates the fraction. For amounts beyond the int range, only the low 32 bits of the
		// integer part are kept.
		return montant.intValue();
	}

	@Override
	public Object getJSONValue() {

		return montant;
	}

	@Override
	public long getLong() 
	{
		return montant.longValue();
	}

	@Override
	public BigDecimal getMonetaire() 
	{
		return montant;
	}

	@Override
	public String getNomType() 
	{
		return Messages.getMessage(labels[0]);
	}

	@Override
	public String getString() 
	{
		// Trailing zeros are stripped only when a decimal point is present, then a dangling point
		// is removed. So 12.500000 gives "12.5", 3.000000 gives "3", and a scale-0 amount such as
		// 100 stays "100".
		String str = montant.toString();
		try
		{
			if(str.indexOf(".") != -1)
			{
				while( str.endsWith("0") )
					str = str.substring(0, str.length() - 1);
				
				if( str.endsWith(".") )
					str = str.substring(0, str.length() - 1);
				
			}	
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		
		
		return str;
	}

	@Override
	public int getTypeVar() 
	{
		return 10;
	}

	@Override
	public String getTypeXMLPourSerialisation() 
	{
		return labels[8];
	}

	@Override
	public boolean isDecimal() 
	{
		return true;
	}

	@Override
	public boolean isMonetaire() 
	{
		return true;
	}

	@Override
	public boolean isNull() 
	{
		// True when the amount compares equal to zero.
		return opEgal(0);
	}

	@Override
	public WDTypeSimple opDec() 
	{
		// The difference takes the larger of the two scales, so 2.500000 becomes 1.500000 and the
		// scale is kept.
		montant = montant.subtract(new BigDecimal("1"));
        return this;
	}

	@Override
	public boolean opDiff(WDObjet objet) 
	{
		// Starts at true and becomes false only when a branch finds equality or the operand kind
		// is unsupported.
		boolean bReturn = true;
		WDObjet temp = objet.getValeur();
		try
		{
			if ( temp.isChaine() ) 
			{
				// Si ==, alors renvoie faux                
	            if(getString().compareTo(temp.getString()) == 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isEntier() || temp.isBooleen()) 
			{
				// Si ==, alors renvoie faux  				
	            if(montant.compareTo(new BigDecimal(temp.getString())) == 0)
	            {
	            	bReturn = false;
	            }	
	        } 	
			else if ( temp.isReel() ) 
			{
				// Si ==, alors renvoie faux
	            if(DoubleUtils.egal( getDouble(), temp.getDouble()))
	            {
	            	bReturn = false;
	            }
	        } 
			else if ( temp.isMonetaire() ) 
			{
				// Si ==, alors renvoie faux
	            if(montant.compareTo(temp.getMonetaire()) == 0)
	            {
	            	bReturn = false;
	            }
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, labels[9]
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType
				
				bReturn = false;
	        }
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public WDTypeSimple opDiv(WDObjet objet) 
	{
		WDMonetaire res = null;
		WDObjet temp = objet.getValeur();
		
		try
		{
			if ( temp.isEntier() || temp.isBooleen() || temp.isReel()) 
			{					
	            // Zero is detected from the double view. The error is raised and res stays null,
	            // so null is returned if raiseError returns.
	            if(temp.getDouble() != 0)
	            {
	            	// The divisor comes from the operand's text. The int argument is the rounding
	            	// mode (half-up), and the quotient keeps the dividend's scale. So 10.000000 /
	            	// 3 gives 3.333333, while a scale-0 amount of 10 gives 3, which the
	            	// constructor turns into 3.000000.
	            	res = new WDMonetaire(montant.divide(new BigDecimal(temp.getValeur().getString()), 4));
	            }	
	            else
	            {	            
	            	WDErreurManager.raiseError(Messages.getErrorMessage( labels[1] ));
	            }
	        } 			
			else if ( temp.isMonetaire() ) 
			{
				if(temp.getDouble() != 0)
	            {
	            	// Same rule for a currency divisor: the quotient has this amount's scale
	            	// before it is rounded to six decimals.
	            	res = new WDMonetaire(montant.divide(temp.getMonetaire(), 4));
	            }	
	            else
	            {	            
	            	WDErreurManager.raiseError(Messages.getErrorMessage( labels[1] ));	 
	            }
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, ""
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
	        }
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return res;
	}

	@Override
	public boolean opEgal(WDObjet objet) 
	{
		boolean bReturn = true;
		WDObjet temp = objet.getValeur();
		try
		{
			if ( temp.isChaine() ) 
			{
				// Si !=, alors renvoie faux                
	            if(getString().compareTo(temp.getString()) != 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isEntier() || temp.isBooleen()) 
			{
				// Si !=, alors renvoie faux  				
	            if(montant.compareTo(new BigDecimal(temp.getString())) != 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isReel() ) 
			{
				// Alors garde le résultat de l'égalité
				bReturn = DoubleUtils.egal( getDouble(), temp.getDouble());
				
			} 
			else if ( temp.isMonetaire() ) 
			{
				// Si !=, alors renvoie faux
	            if(montant.compareTo(temp.getMonetaire()) != 0)
	            {
	            	bReturn = false;
	            }
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, ""
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType
				
				bReturn = false;
	        }
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public WDTypeSimple opInc() 
	{
		// Changes this object in place, so any other reference to it sees the new amount. 2.500000
		// becomes 3.500000.
		montant = montant.add(new BigDecimal("1"));
        return this;
	}

	@Override
	public boolean opInf(WDObjet objet) 
	{
		boolean bReturn = true;
		WDObjet temp = objet.getValeur();
		try
		{		
			if ( temp.isChaine() ) 
			{
				// Si >=, alors renvoie faux                
	            if(getString().compareTo(temp.getString()) >= 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isEntier() || temp.isBooleen() || temp.isReel() ) 
			{
				// Si >=, alors renvoie faux  				
	            if(montant.compareTo(new BigDecimal(temp.getString())) >= 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isMonetaire() ) 
			{
				// Si >=, alors renvoie faux
	            if(montant.compareTo(temp.getMonetaire()) >= 0)
	            {
	            	bReturn = false;
	            }
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, ""
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
				bReturn = false;
	        }		
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public boolean opInfEgal(WDObjet objet) 
	{
		boolean bReturn = true;
		WDObjet temp = objet.getValeur();
		try
		{		
			if ( temp.isChaine() ) 
			{
				// Si >, alors renvoie faux                
	            if(getString().compareTo(temp.getString()) > 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isEntier() || temp.isBooleen() || temp.isReel() ) 
			{
				// Si >, alors renvoie faux  				
	            if(montant.compareTo(new BigDecimal(temp.getString())) > 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isMonetaire() ) 
			{
				// Si >, alors renvoie faux
	            if(montant.compareTo(temp.getMonetaire()) > 0)
	            {
	            	bReturn = false;
	            }
	        } 
			else
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, labels[11]
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
				bReturn = false;
	        }		
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public WDObjet opMod(WDObjet objet) 
	{
		WDEntier result = null;
		WDObjet temp = objet.getValeur();
		try
		{						
			if ( temp.isEntier() || temp.isReel() || temp.isMonetaire() ) 
			{					
	            // Both sides are truncated to int before the test, so a divisor of 0.5 counts as
	            // zero and raises the error. Boolean operands are not accepted here.
	            if(temp.getInt() != 0)
	            {            	
	            	// 7.9 mod 2.5 gives 7 % 2 = 1. Java's % takes the dividend's sign, so -7 mod 2
	            	// gives -1.
	            	result = new WDEntier(getInt() % temp.getInt());
	            }	
	            else
	            {	            
	            	WDErreurManager.raiseError(Messages.getErrorMessage( labels[1] ));
	            }
	        } 			
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
												, labels[7]
												, Messages.getMessage(labels[0])
												, temp.getNomType())); // AutreType				
	        }
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return result;
	}

	@Override
	public WDTypeSimple opMoins(WDObjet objet) 
	{
		WDMonetaire res = null;
		WDObjet temp = objet.getValeur();
		
		try
		{			
			// Soit on a un type AUTRE_QUE_MONETAIRE auquel cas il faut modifier montant pour ajuster à 6 décimales				
			if( temp.isEntier() || temp.isBooleen() || temp.isReel()) 
			{					
	           	// The operand's text is parsed, and the constructor rounds the difference back to
	           	// six decimals.
	           	res = new WDMonetaire(montant.subtract(new BigDecimal(temp.getValeur().getString())));
	        } 			
			// Soit on a un type MONETAIRE
			else if ( temp.isMonetaire() ) 
			{
	            res = new WDMonetaire(montant.subtract(temp.getMonetaire()));
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, ""
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
	        }
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return res;
	}

	@Override
	public WDTypeSimple opMoinsUnaire() 
	{
		// Negation keeps the scale, and the constructor rounds to six decimals.
		return new WDMonetaire(montant.negate());
	}

	@Override
	public WDTypeSimple opMult(WDObjet objet) 
	{
		WDMonetaire res = null;
		WDObjet temp = objet.getValeur();
		try
		{			
			// Soit on a un type AUTRE_QUE_MONETAIRE auquel cas il faut modifier montant pour ajuster à 6 décimales				
			if( temp.isEntier() || temp.isBooleen() || temp.isReel()) 
			{
					// A product's scale is the sum of both scales. 1.234567 × 2.5 gives 3.0864175,
					// which the constructor rounds half-up to 3.086418.
					res = new WDMonetaire(montant.multiply(new BigDecimal(temp.getValeur().getString())));
	        } 			
			// Soit on a un type MONETAIRE
			else if ( temp.isMonetaire() ) 
			{
				res = new WDMonetaire(montant.multiply(temp.getMonetaire()));
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, ""
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
	        }
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}	
		return res;
		
	}

	@Override
	public WDObjet opPlus(WDObjet objet) 
	{
		WDObjet res = null;
		WDObjet temp = objet.getValeur();
		
		try
		{			
			// A text, date or time operand gives concatenated text: 12.5 plus "abc" gives
			// "12.5abc".
			if ( temp.isChaine() || temp.isDate() || temp.isHeure() || temp.isHeure()) 
			{
				res = new WDChaine(getString() + temp.getString());
	        } 
			else 
			{
				// Soit on a un type MONETAIRE
				if ( temp.isMonetaire() ) 
				{
					res = new WDMonetaire(montant.add(temp.getMonetaire()));
		        } 
				// Sinon on ajoute la valeur convertie, ajustée à 6 décimales
				else 
				{
						// Every other operand kind is parsed from its text with no type check.
						// Non-numeric text throws NumberFormatException rather than raising an
						// error.
						res = new WDMonetaire(montant.add(new BigDecimal(temp.getValeur().getString())));
		        }
			}
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}	
		return res;		
	}

	@Override
	public boolean opSup(WDObjet objet) 
	{
		boolean bReturn = true;
		WDObjet temp = objet.getValeur();
		try
		{		
			if ( temp.isChaine() ) 
			{
				// Si <=, alors renvoie faux                
	            if(getString().compareTo(temp.getString()) <= 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isEntier() || temp.isBooleen() || temp.isReel() ) 
			{
				// Si <=, alors renvoie faux  				
	            if(montant.compareTo(new BigDecimal(temp.getString())) <= 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isMonetaire() ) 
			{
				// Si <=, alors renvoie faux
	            if(montant.compareTo(temp.getMonetaire()) <= 0)
	            {
	            	bReturn = false;
	            }
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, ""
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
				bReturn = false;
	        }		
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public boolean opSupEgal(WDObjet objet) 
	{
		boolean bReturn = true;
		WDObjet temp = objet.getValeur();
		try
		{		
			if ( temp.isChaine() ) 
			{
				// Si <, alors renvoie faux                
	            if(getString().compareTo(temp.getString()) < 0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isEntier() || temp.isBooleen() || temp.isReel() ) 
			{
				// Si <, alors renvoie faux  				
	            if(montant.compareTo(new BigDecimal(temp.getString())) <  0)
	            {
	            	bReturn = false;
	            }	
	        } 
			else if ( temp.isMonetaire() ) 
			{
				// Si <, alors renvoie faux
	            if(montant.compareTo(temp.getMonetaire()) < 0)
	            {
	            	bReturn = false;
	            }
	        } 
			else 
			{
				WDErreurManager.raiseError(Messages.formatMessageArgs(	labels[2]
													, labels[10]
													, Messages.getMessage(labels[0])
													, temp.getNomType())); // AutreType				
				bReturn = false;
	        }		
		}
		catch (NumberFormatException e) 
		{
			throw e;
		}
		return bReturn;
	}

	@Override
	public void razVariable() 
	{
		// The reset value has scale 0, so getString gives "0", and opDiv then rounds quotients to
		// whole units until the amount is set again.
		montant = new BigDecimal(0); // RAZ de la variable
	}

	@Override
	public void release() 
	{
		// Leaves no amount. Reading or operating on the object afterwards throws
		// NullPointerException.
		montant = null;
	}

	@Override
	public void setValeur(WDObjet objet) 
	{
		// The operand's currency view is rounded half-up to six decimals. A null currency view
		// throws NullPointerException.
		montant = objet.getMonetaire().setScale(6, BigDecimal.ROUND_HALF_UP);
	}

	@Override
	public void setValeur(String valeur) 
	{
		// The parsed string is rounded to six decimals, the same as the String constructor.
		montant = CoreUtils.toBigDecimal(valeur).setScale(6, BigDecimal.ROUND_HALF_UP);		
	}
}
