package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Formatteur de saisie lors de la saisie d'un texte en majuscule.
 * 
 */
class UpperCaseFormatter implements MaskFilter {

    final InputMask inputmask;
    
    UpperCaseFormatter(InputMask parent) {
        inputmask = parent;
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * Ce formatteur permet de formatter la valeur saisie en majuscule dans le champ de saisie.
     * </p>
     */
    @Override
    public String format(String str, int caretPos, EditableField field) {
        return str != null ? StringUtils.normalize(str).toUpperCase() : str;
    }
}
