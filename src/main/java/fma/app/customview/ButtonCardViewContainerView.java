/*
 * A LinearLayout, created from XML attributes, whose setup step sets a vertical orientation.
 */
package fma.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.AppUtil;

public class ButtonCardViewContainerView extends LinearLayout
{
    private int columns = 2;
    private int spacing = AppUtil.dpToPx(6);


    public ButtonCardViewContainerView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setup();
    }

    private void setup ()
    {
        this.setOrientation(VERTICAL);
    }

}
