// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a plain
// replacement written from the app's calls, with only the members the app calls. It keeps the
// values it is given and draws nothing of its own.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private final AxisDependency axisDependency;
    private float minWidth;

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    /** Minimum width the axis takes. */
    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
