package app.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.f_2;
import com.github.mikephil.charting.data.g_2;
import com.github.mikephil.charting.data.i_2;

import d.d.b.a.d.c_2;
import d.d.b.a.h.e_2;

import fma.app.R;

public class ChartMarkerView extends f_2 {

    private final TextView contentText;

    public ChartMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public void a(i_2 e, c_2 highlight) {
        if (e instanceof g_2) {
            g_2 ce = (g_2) e;
            contentText.setText(d.d.b.a.h.i_2.h(ce.l(), 0, true));
        } else {
            contentText.setText(d.d.b.a.h.i_2.h(e.d(), 0, true));
        }
        super.a(e, highlight);
    }

    @Override
    public e_2 getOffset() {
        // Centres the marker horizontally above the touched point. A 100×40 marker gets offset
        // (-50, -40).
        return new e_2(-(getWidth() / 2), -getHeight());
    }
}
