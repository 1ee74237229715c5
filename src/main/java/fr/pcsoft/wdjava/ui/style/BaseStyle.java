package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.text.StyleValue;

/**
 * Collection de propriétés graphiques gérant un style et deux valeurs de couleur.
 */
public class BaseStyle extends AbstractStyle  {

    /**
     * Le style si spécifié.
     */
    private StyleValue textStyle = null;

    /**
     * Une valeur de couleur utilisée selon les besoins.
     */
    private ColorValue color = null;

    /**
     * Une seconde valeur de couleur utilisée selon les besoins.
     */
    protected ColorValue secondColor = null;

    
    /**
     * Constructeur par défaut de la collection de données
     */
    public BaseStyle() {
        super();
        textStyle = null;
        color = null;
        secondColor = null;
    }

    /**
     * Constructeur de la classe. 
     * @param style Le style à utiliser
     * @param c Une valeur de couleur
     * @param c2 Une seconde valeur de couleur
     */
    public BaseStyle(StyleValue style,ColorValue c, ColorValue c2) {
        super();

        this.textStyle = style;
        this.color = c;
        this.secondColor = c2;
    }

    @Override
    public void clear() {
        textStyle = null;
        color = null;
        secondColor = null;
    }

    @Override
    public void setProperty(int id, Object obj) {
        switch (id) {
            case PROP_TEXT_STYLE:
                textStyle = (StyleValue)obj;
                break;
            case PROP_COLOR:
                color = (ColorValue)obj;
                break;
            case PROP_SECOND_COLOR:
                secondColor = (ColorValue)obj;
                break;
            default:
                super.setProperty(id, obj);
        }
    }

    @Override
    public Object getProperty(int id) {
        switch (id) {
            case PROP_TEXT_STYLE:
                return textStyle;
            case PROP_COLOR:
                return color;
            case PROP_SECOND_COLOR:
                return secondColor;
            default:
                return super.getProperty(id);
        }
    }
}
