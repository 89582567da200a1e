// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a plain
// replacement written from the app's calls, with only the members the app calls. It keeps the
// values it is given and draws nothing of its own.
package com.github.mikephil.charting.data;

/** An entry with a high and a low value (y is their mean). */
public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
