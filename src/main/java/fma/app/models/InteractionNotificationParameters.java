/*
 * Holds an hour window and a base probability, with defaults of 12, 36 and 0.5, together with a
 * check that validates them.
 */
package fma.app.models;

import androidx.annotation.Keep;

@Keep
public class InteractionNotificationParameters {

    private int minHour = 12;
    private int maxHour = 36;
    private double baseRandom = 0.5;

    public double getBaseRandom() {
        return baseRandom;
    }

    public int getMaxHour() {
        return maxHour;
    }

    public int getMinHour() {
        return minHour;
    }

    /**
     * Rejects a window whose max is below its min; equal values pass. Otherwise it clamps
     * baseRandom into [0, 1] in place, so calling it also changes the stored value. For example,
     * 1.4 becomes 1.0 and the check still returns true.
     */
    public boolean isConsistent() {
        if (maxHour < minHour) return false;
        if (baseRandom > 1.0) baseRandom = 1.0;
        if (baseRandom < 0.0) baseRandom = 0.0;
        return true;
    }

    public void setBaseRandom(double baseRandom) {
        this.baseRandom = baseRandom;
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    public void setMinHour(int minHour) {
        this.minHour = minHour;
    }
}
