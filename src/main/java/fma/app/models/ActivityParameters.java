/*
 * Holds two probabilities, one for friends and one for fans, with defaults 0.65 and 0.75.
 * checkRandomness turns them into random yes/no draws, and the setters let loaded values replace
 * the defaults.
 */
package fma.app.models;

import androidx.annotation.Keep;

@Keep
public class ActivityParameters {

    private double friendViewerProbability = 0.65;

    private double fanViewerProbability = 0.75;

    /**
     * Math.random is uniform in [0, 1), so with the default 0.65 a friends draw returns true about
     * 65% of the time. A probability of 0 always gives false, and 1 or more always gives true.
     */
    public boolean checkRandomness(boolean friends) {
        double n = Math.random();
        return n < (friends ? friendViewerProbability : fanViewerProbability);
    }

    public double getFanViewerProbability() {
        return fanViewerProbability;
    }

    public double getFriendViewerProbability() {
        return friendViewerProbability;
    }

    public void setFanViewerProbability(double fanViewerProbability) {
        this.fanViewerProbability = fanViewerProbability;
    }

    public void setFriendViewerProbability(double friendViewerProbability) {
        this.friendViewerProbability = friendViewerProbability;
    }

    public boolean isConsistent() {
        return true;
    }
}
