// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a plain
// replacement written from the app's calls, with only the members the app calls. It keeps the
// values it is given and draws nothing of its own.
package com.github.mikephil.charting.data;

/** One (x, y) value of a chart. */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
