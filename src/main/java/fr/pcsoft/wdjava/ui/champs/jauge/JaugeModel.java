/*
 * Progress contract for a gauge: getters and setters for the minimum, maximum and value, plus one
 * setter that updates all three at once.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.ProgressComponent;

public abstract interface JaugeModel extends ProgressComponent
{
   public abstract void setProgressValue(int _value);
   public abstract void setProgressValue(int _min, int _value, int _max);
   public abstract int getMinProgress();
   public abstract int getMaxProgress();
   public abstract int getProgressValue();
   public abstract void setMinProgress(int _value);
   public abstract void setMaxProgress(int _value);
}
