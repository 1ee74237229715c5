package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.text.StyleValue;

/**
 * Collection de propriétés graphiques avec marges et un cadre.
 */
public class FramedPositionedStyle extends PositionedStyle {

    /**
     * Le cadre associé.
     */
    private CadreDrawable frame = null;

    /**
     * Précise si le cadre associé est visible. 
     */
    private boolean visibleFlag = false;
    
    /**
     * Une autre couleur, appliquée au cadre.
     */
    private ColorValue secondColor = null;
    
    /**
     * Constructeur par défaut de la collection de données
     */
    public FramedPositionedStyle() {
        super();
        visibleFlag = false;
        frame = null;
        secondColor = null;
    }

    /**
     * Constructeur de la classe. 
     * @param ch Le cadre associé
     * @param s Le style
     * @param c Une valeur de couleur
     * @param d Une seconde valeur de couleur, appliquée au cadre
     * @param lf La marge de gauche
     * @param rf La marge de droite
     */
    public FramedPositionedStyle(CadreDrawable ch,StyleValue s,ColorValue c,ColorValue d, int lf,int rf) {
        super(s,c,lf,rf);

        if (ch.isVisible()) {
            visibleFlag = true;
        }
        
        frame = ch;
        secondColor = d;
    }

    @Override
    public void clear() {
        super.clear();
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
        secondColor = null;
    }

    @Override
    public void setProperty(int id,Object obj) {
        switch (id) {
            case PROP_FRAME:
                frame = (CadreDrawable)obj;
                break;
            case PROP_FRAME_VISIBLE:
                visibleFlag = ((Boolean)obj);
                break;
            case PROP_SECOND_COLOR:
                secondColor = (ColorValue)obj;
                if (secondColor != null && frame != null) {
                    frame.setColor(secondColor.getValue());
                }
                break;
            default:
                super.setProperty(id,obj);
                break;
        }
    }

    @Override
    public Object getProperty(int id) {
        switch (id) {
            case PROP_FRAME:
                return frame;
            case PROP_FRAME_VISIBLE:
                return visibleFlag;
            case PROP_SECOND_COLOR:
                return secondColor;
            default:
                return super.getProperty(id);
        }
    }

    @Override
    public Object getPropertyInherited(int id, boolean bHeritageUtilise) {
        Object r = super.getPropertyInherited(id, bHeritageUtilise);

        // Voir si on doit identifier la couleur
        if (id == PROP_FRAME  && bHeritageUtilise && secondColor == DEFAULT_INSTANCE && r != null) {
            
            ColorValue cl = (ColorValue)getPropertyInherited(PROP_SECOND_COLOR, true);
            if (cl != null) {
                ((CadreDrawable)r).setColor(cl.getValue());
            }
        }
        return r;
    }
}
