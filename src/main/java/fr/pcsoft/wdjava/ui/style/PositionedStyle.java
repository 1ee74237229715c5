package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.text.StyleValue;

/**
 * Collection de propriétés graphiques gérant un style, une couleur et deux marges.
 */
public class PositionedStyle extends AbstractStyle {

    /**
     * Constante permettant de représenter la valeur 0 (zéro) une seule fois. 
     */
    public static final Integer VALUE_ZERO = new Integer(0);
    
    /**
     * Constante permettant de représenter la valeur 1 (un) une seule fois. 
     */
    public static final Integer VALUE_ONE = new Integer(1);
    
    /**
     * Le style.
     */
    private StyleValue labelStyle = null;

    /**
     * La couleur.
     */
    private ColorValue colorSpec = null;

    /**
     * La marge gauche.
     */
    private Integer leftMargin = VALUE_ZERO;

    /**
     * La marge droite. 
     */
    private Integer rightMargin = VALUE_ONE;
    
    /**
     * Constructeur par défaut de la collection de données
     */
    public PositionedStyle() {
    }

    /**
     * Constructeur de la classe. 
     * @param s Le style
     * @param c Une valeur de couleur
     * @param l La marge de gauche
     */
    public PositionedStyle(StyleValue s,ColorValue c, int l) {
        super();
        labelStyle = s;
        colorSpec = c;
        
        if (l != leftMargin) {
            leftMargin = new Integer(l);
        }
    }

    /**
     * Constructeur de la classe. 
     * @param s Le style
     * @param c Une valeur de couleur
     * @param l La marge de gauche
     * @param r La marge de droite
     */
    public PositionedStyle(StyleValue s,ColorValue c, int l,int r) {
        super();
        labelStyle = s;
        colorSpec = c;
        
        if (l != leftMargin) {
            leftMargin = new Integer(l);
        }
        
        if (r != rightMargin) {
            rightMargin = new Integer(r);
        }
    }

    @Override
    public void clear() {
        labelStyle = null;
        colorSpec = null;
        leftMargin = null;
        rightMargin = null;
    }

    @Override
    public void setProperty(int id,Object obj) {
        switch (id) {
            case FLAG_4:
                labelStyle = (StyleValue)obj;
                break;
            case FLAG_2:
                colorSpec = (ColorValue)obj;
                break;
            case SIZE_6:
                leftMargin = (Integer)obj;
                break;
            case SIZE_7:
                rightMargin = (Integer)obj;
                break;
        }
    }

    @Override
    public Object getProperty(int id) {
        switch (id) {
            case FLAG_4:
                return labelStyle;
            case FLAG_2:
                return colorSpec;
            case SIZE_6:
                return leftMargin;
            case SIZE_7:
                return rightMargin;
        }

        return null;
    }
}
