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
    private StyleValue textStyle = null;

    /**
     * La couleur.
     */
    private ColorValue color = null;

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
        textStyle = s;
        color = c;
        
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
        textStyle = s;
        color = c;
        
        if (l != leftMargin) {
            leftMargin = new Integer(l);
        }
        
        if (r != rightMargin) {
            rightMargin = new Integer(r);
        }
    }

    @Override
    public void clear() {
        textStyle = null;
        color = null;
        leftMargin = null;
        rightMargin = null;
    }

    @Override
    public void setProperty(int id,Object obj) {
        switch (id) {
            case PROP_TEXT_STYLE:
                textStyle = (StyleValue)obj;
                break;
            case PROP_COLOR:
                color = (ColorValue)obj;
                break;
            case PROP_LEFT_MARGIN:
                leftMargin = (Integer)obj;
                break;
            case PROP_RIGHT_MARGIN:
                rightMargin = (Integer)obj;
                break;
        }
    }

    @Override
    public Object getProperty(int id) {
        switch (id) {
            case PROP_TEXT_STYLE:
                return textStyle;
            case PROP_COLOR:
                return color;
            case PROP_LEFT_MARGIN:
                return leftMargin;
            case PROP_RIGHT_MARGIN:
                return rightMargin;
        }

        return null;
    }
}
