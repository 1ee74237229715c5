package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.text.StyleValue;

/**
 * Collection de propriétés graphiques avec un cadre.
 */
public class FramedStyle extends BaseStyle {

    /**
     * Le cadre associé.
     */
    private CadreDrawable frame = null;

    /**
     * Précise si le cadre associé est visible.
     */
    private boolean visible = false;

    /**
     * Constructeur par défaut de la collection de données
     */
    public FramedStyle() {
        visible = false;
        frame = null;
    }

    /**
     * Constructeur de la classe. 
     * @param cadre Le cadre associé
     * @param s Le style
     * @param c Une valeur de couleur
     * @param c2 Une seconde valeur de couleur, appliquée au cadre
     */
    public FramedStyle(CadreDrawable cadre,StyleValue s,ColorValue c, ColorValue c2) {
        super(s,c,c2);

        if (cadre.isVisible()) {
            visible = true;
        }

        frame = cadre;
    }

    @Override
    public void clear() {
        super.clear();
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }

    @Override
    public void setProperty(int id,Object obj) {
        switch (id) {
            case PROP_FRAME:
                frame = (CadreDrawable)obj;
                break;
            case PROP_FRAME_VISIBLE:
                visible = ((Boolean)obj);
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
                return visible;
            default:
                return super.getProperty(id);
        }
    }

    @Override
    public Object getPropertyInherited(int id, boolean bHeritageUtilise) {
        Object r = super.getPropertyInherited(id, bHeritageUtilise);

        // Voir si on doit identifier la couleur
        if (bHeritageUtilise && id == PROP_FRAME && secondColor == DEFAULT_INSTANCE && r != null) {
            ColorValue cl = (ColorValue)getPropertyInherited(PROP_SECOND_COLOR, true);
            if (cl != null) {
                ((CadreDrawable)r).setColor(cl.getValue());
            }
        }
        return r;
    }
}
