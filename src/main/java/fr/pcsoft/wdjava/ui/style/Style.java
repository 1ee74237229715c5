package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;

/**
 * Interface représentant une collection de propriétés graphiques et/ou de styles,
 * chaque propriété étant identifiée par un entier.
 */
public interface Style {

    public static final int NONE = 0;
    
    public static final int PROP_FRAME = 0x01;

    public static final int BIT_1 = 0x01;

    public static final int PROP_COLOR = 0x02;

    public static final int BIT_2 = 0x02;

    public static final int PROP_SECOND_COLOR = 3;

    public static final int PROP_TEXT_STYLE = 0x04;

    public static final int BIT_4 = 0x04;

    public static final int PROP_FRAME_VISIBLE = 5;

    public static final int PROP_LEFT_MARGIN = 6;
    
    public static final int PROP_RIGHT_MARGIN = 7;
  
    public static final int FLAG_8 = 8;
    
    public static final int PROP_TAB_WIDTH = 10;

    public static final int SIZE_11 = 11;

    public static final int SIZE_12 = 12;

    public static final int FLAG_512 = 0x200;

    public static final int FLAG_16 = 0x10;

    public static final int FLAG_32 = 0x20;

    public static final int FLAG_128 = 0x80;

    public static final int FLAG_256 = 0x100;
    
    public static final int MASK_63=0x3F;
    
    /**
     * Valeur sentinelle indiquant qu'une couleur doit être obtenue par héritage. 
     */
    public static final ColorValue DEFAULT_INSTANCE = new ColorValue(0); 
    
    /**
     * Efface toutes les propriétés de cette collection.
     */
    void clear();
    
    /**
     * Précise une propriété associée à cet objet.
     * 
     * @param id
     *            Identifiant de la propriété.
     * @param obj
     *            Une valeur à associer à l'identifiant correspondant.
     */
    void setProperty(int id, Object obj);
    
    /**
     * Allume ou éteint le drapeau demandé dans le style de la propriété {@link #PROP_TEXT_STYLE}.
     * 
     * @param flag
     *            Un des drapeaux ou une combinaison de drapeaux.
     * @param bOn
     *            <code>true</code> pour allumer le drapeau demandé, <code>false</code> pour
     *            l'éteindre.
     * @return <code>true</code> si le drapeau a pu être modifié.
     */
    boolean setFlag(int flag, boolean bOn);

    /**
     * Indique si un drapeau est actif dans le style de la propriété {@link #PROP_TEXT_STYLE}, héritage compris.
     * 
     * @param flag
     *            Un des drapeaux ou une combinaison de drapeaux.
     * @return <code>true</code> si le drapeau demandé est actif.
     */
    boolean hasFlag(int flag);
    
    /**
     * Retourne la collection parente ou <code>null</code>.
     * 
     * @return La collection parente ou <code>null</code>.
     */
    Style getParent();
    /**
     * Retourne la propriété ayant l'identifiant spécifié.
     * 
     * @param id
     *            Identifiant de la propriété.
     * @return La valeur de la propriété ou <code>null</code>.
     */
    Object getProperty(int id);
    
    /**
     * Retourne la propriété ayant l'identifiant spécifié, ou la valeur par défaut donnée.
     * 
     * @param id
     *            Identifiant de la propriété.
     * @param defaultResult
     *            Valeur par défaut à retourner si la propriété n'existe pas.
     * @return La valeur de la propriété ou la valeur par défaut.
     */
    Object getPropertyOrDefault(int id, Object defaultResult);

    /**
     * Retourne la propriété ayant l'identifiant spécifié, en la recherchant au besoin chez le parent.
     * 
     * @param id
     *            Identifiant de la propriété.
     * @param bInherited
     *            <code>true</code> si l'héritage doit être utilisé.
     * @return La valeur de la propriété.
     */
    Object getPropertyInherited(int id, boolean bInherited);
}
