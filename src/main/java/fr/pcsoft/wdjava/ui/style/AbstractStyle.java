package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.text.InheritedValue;
import fr.pcsoft.wdjava.ui.text.StyleValue;
import fr.pcsoft.wdjava.ui.text.TextStyle;

/**
 * Classe de base permettant de stocker une collection de propriétés graphiques et/ou de styles.
 */
public abstract class AbstractStyle
    implements Style {

    /**
     * Retourne le style local de cette collection.
     * <p>
     * Avec l'héritage, un style absent est recherché chez le parent, ou vaut le style par défaut
     * de <code>TextStyle</code> ; un style hérité est résolu.
     * </p>
     * 
     * @param bInheritedValueResolve
     *            <code>true</code> si l'information doit être déterminée par héritage.
     * @return Le style trouvé.
     */
    private StyleValue resolveDisplay(boolean bInheritedValueResolve) {
        StyleValue valueObject = getLocalDisplay();
        if (bInheritedValueResolve) {
            if (valueObject == null) {
                Style parent = getParent();
                if ((parent != null) && (parent instanceof AbstractStyle)) {
                    valueObject = ((AbstractStyle) parent).resolveDisplay(bInheritedValueResolve);
                }
                else {
                    valueObject = TextStyle.getDefault();
                }
            }
            else if (valueObject.isInherited()) {
                valueObject = ((InheritedValue) valueObject).resolve(this);
            }
        }
        return valueObject;
    }

    /**
     * Précise une propriété. Cette implémentation ne gère aucune propriété et trace l'appel.
     * 
     * @param id
     *            L'identifiant de la propriété.
     * @param obj
     *            La valeur de la propriété.
     */
    @Override
    public void setProperty(int id, Object obj) {
        DebugLog.log(logParts[1] + id + logParts[0]);
    }

    /**
     * Méthode appelée lorsque les données ont changé.
     * 
     * @param expression
     *            L'expression associée
     */
    protected void onDataChanged(StyleValue expression) {
        // RAS à surcharger.
    }

    @Override
    public final boolean hasFlag(int flag) {
        TextStyle value = (TextStyle) getPropertyInherited(PROP_TEXT_STYLE, true);
        if (value != null) {
            int flags = value.getFlags();
            return (flags & flag) > 0;
        }

        return false;
    }

    @Override
    public final boolean setFlag(int flag, boolean enabled) {
        boolean result = false;

        TextStyle value = (TextStyle) getPropertyInherited(PROP_TEXT_STYLE, true);
        if (value != null) {

            int flags = value.getFlags();
            if (enabled) {
                flags |= flag;
            }
            else {
                flags &= ~flag;
            }

            setProperty(PROP_TEXT_STYLE, value.withFlags(flags));

            result = true;
        }

        return result;
    }

    @Override
    public Style getParent() {
        return null;
    }

    @Override
    public Object getProperty(int id) {
        // RAS à implémenter dans la classe fille
        DebugLog.log(logParts[1] + id + logParts[0]);
        return null;
    }

    @Override
    public Object getPropertyOrDefault(int id, Object defaultValue) {
        Object value = getProperty(id);
        return value != null ? value : defaultValue;
    }

    @Override
    public Object getPropertyInherited(int id, boolean inherit) {
        Object value = getProperty(id);

        if (value == null && inherit) {
            Style parent = getParent();
            if (parent != null) {
                value = parent.getPropertyInherited(id, inherit);
            }
            else if (id == PROP_TEXT_STYLE) {
                value = TextStyle.getDefault();
            }
            else {
                value = null;
            }
        }
        else if (inherit && id == PROP_TEXT_STYLE && ((StyleValue)value).isInherited()) {
            value = ((InheritedValue) value).resolve(this);
        }
        else if (inherit && value == DEFAULT_INSTANCE) {
            Style parent = getParent();
            if (parent != null) {
                value = parent.getPropertyInherited(id, true);
            }
            else {
                value = ColorValue.getDefault();
            }
        }

        return value;
    }

    protected StyleValue getLocalDisplay() {
        return null;
    }
    private static final String[] logParts = new String[]{
                                                 decodeString(toXorChars("")),
                                                 decodeString(toXorChars(""))};

    private static String decodeString(char[] chars) {
        char xorValue;
        int characterCode = 0;
        for (int len = chars.length; len > characterCode; ++characterCode) {
            xorValue = chars[characterCode];
            switch (characterCode % 5) {
                case 0:
                    xorValue ^= 23;
                    break;
                case 1:
                    xorValue ^= 32;
                    break;
                case 2:
                    xorValue ^= 10;
                    break;
                case 3:
                    xorValue ^= 75;
                    break;
                default:
                    xorValue ^= 91;
            }

            chars[characterCode] = xorValue;
        }

        String decoded;
        decoded = (new String(chars)).intern();

        return decoded;
    }

    private static char[] toXorChars(String arg) {
        char[] chars = arg.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) ((int) 91 ^ (int) chars[0]);
        }

        return chars;
    }
}
