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
    private StyleValue valueObject = null;

    /**
     * Une valeur de couleur utilisée selon les besoins.
     */
    private ColorValue secondaryValue = null;

    /**
     * Une seconde valeur de couleur utilisée selon les besoins.
     */
    protected ColorValue tertiaryValue = null;

    
    /**
     * Constructeur par défaut de la collection de données
     */
    public BaseStyle() {
        super();
        valueObject = null;
        secondaryValue = null;
        tertiaryValue = null;
    }

    /**
     * Constructeur de la classe. 
     * @param style Le style à utiliser
     * @param c Une valeur de couleur
     * @param c2 Une seconde valeur de couleur
     */
    public BaseStyle(StyleValue style,ColorValue c, ColorValue c2) {
        super();

        this.valueObject = style;
        this.secondaryValue = c;
        this.tertiaryValue = c2;
    }

    @Override
    public void clear() {
        valueObject = null;
        secondaryValue = null;
        tertiaryValue = null;
    }

    @Override
    public void setProperty(int id, Object obj) {
        switch (id) {
            case PROP_TEXT_STYLE:
                valueObject = (StyleValue)obj;
                break;
            case PROP_COLOR:
                secondaryValue = (ColorValue)obj;
                break;
            case PROP_SECOND_COLOR:
                tertiaryValue = (ColorValue)obj;
                break;
            default:
                super.setProperty(id, obj);
        }
    }

    @Override
    public Object getProperty(int id) {
        switch (id) {
            case PROP_TEXT_STYLE:
                return valueObject;
            case PROP_COLOR:
                return secondaryValue;
            case PROP_SECOND_COLOR:
                return tertiaryValue;
            default:
                return super.getProperty(id);
        }
    }
}
