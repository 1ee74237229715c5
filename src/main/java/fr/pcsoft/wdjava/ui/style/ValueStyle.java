/*
 * Adds one Integer property, PROP_TAB_WIDTH, to the style and colors held by BaseStyle; other ids
 * go to the parent class.
 */
package fr.pcsoft.wdjava.ui.style;

/**
 * Collection de propriétés graphiques gérant en plus une valeur entière.
 */
public class ValueStyle extends BaseStyle {

    private Integer tabWidth = null;

    @Override
    public void clear() {
        super.clear();
        tabWidth = null;
    }

    @Override
    public void setProperty(int id,Object obj) {
        switch (id) {
            case PROP_TAB_WIDTH:
                // Any non-Integer value throws ClassCastException; null is stored and later
                // returned as absent.
                tabWidth = (Integer)obj;
                break;
            default:
                super.setProperty(id,obj);
        }
    }

    @Override
    public Object getProperty(int id) {
        switch (id) {
            case PROP_TAB_WIDTH:
                return tabWidth;
            default:
                return super.getProperty(id);
        }
    }
}
