package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie qui met en majuscule le premier caractère d'une saisie en début de champ.
 * 
 */
class CapitalizeFormatter implements MaskFilter {

    final InputMask inputmask;
    
    CapitalizeFormatter(InputMask parent) {
        inputmask = parent;
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Ce formatteur permet de formatter la valeur saisie pour mettre en majuscule le premier caractère seulement
     * </p>
     */
    @Override
    public String format(String str, int caretPos, EditableField field) {
        if (caretPos == 0 && str != null && !str.equals("")) {
            str = Character.toUpperCase(str.charAt(0)) + str.substring(1);
        }
        return str;
    }
}
