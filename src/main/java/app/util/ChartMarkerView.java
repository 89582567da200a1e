/*
 * Marker popup for MPAndroidChart charts that shows the highlighted value as a whole number with
 * grouped thousands. It floats centered above the touched point. Candle entries show their high,
 * and other entries their Y value.
 */
package app.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import fma.app.R;

public class ChartMarkerView extends MarkerView {

    private final TextView contentText;

    public ChartMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentText.setText(com.github.mikephil.charting.utils.Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            contentText.setText(com.github.mikephil.charting.utils.Utils.formatNumber(e.getY(), 0, true));
        }
        // Called after the text is set, so the base class measures and lays out the marker with
        // the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height. Integer division
        // makes a 101-pixel width give an x offset of -50.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
