/*
 * Turns a ProgressBar into a centered circular spinner that is added to a given container and
 * found there again later. show and hide post their work to the main-thread executor and then post
 * the visibility change from there, so calls made in order take effect in that order. Every lookup
 * goes through findProgressDialog, which scans only the container's direct children. The shared
 * color pair is read from the App instance when the class loads, so that instance must exist
 * before this class is first used.
 */
package fma.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.falcon.App;
import fma.app.R;
import app.util.AppUtil;

public class MyProgressDialog extends ProgressBar
{
    public MyProgressDialog (Context context)
    {
        super(context);
        this.initIndeterminateDrawable();
    }

    public MyProgressDialog (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initIndeterminateDrawable();
    }

    private void initIndeterminateDrawable ()
    {
        // Skips the replacement when the drawable is already circular, so it is never replaced
        // twice. stopSpinner relies on this drawable type when it casts.
        if (!(this.getIndeterminateDrawable() instanceof CircularProgressDrawable))
        {
            CircularProgressDrawable awesomeDrawable = new CircularProgressDrawable(this.getContext());

            awesomeDrawable.setStrokeWidth(10.0F);
            awesomeDrawable.setStyle(CircularProgressDrawable.LARGE);
            awesomeDrawable.setColorSchemeColors(colors);
            awesomeDrawable.start();

            setIndeterminateDrawable(awesomeDrawable);
        }
    }

    public static int[] colors ;
    static
    {
            colors = new int[2];
            colors[0] = ContextCompat.getColor(App.Companion.getInstance(), R.color.color_secondary);
            colors[1] = ContextCompat.getColor(App.Companion.getInstance(), R.color.color_secondary_variant);
    }

    public static void show (ViewGroup container)
    {
        // Looks for an existing spinner first, so repeated show calls reuse one spinner instead of
        // stacking wrappers.
        App.Companion.getInstance().getExecutors().getMainThreadExecutor().execute(() -> {
            MyProgressDialog pd = findProgressDialog(container);

            if (pd == null)
            {
                RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // The tag is how findProgressDialog recognizes this wrapper later.
                relativeLayout.setTag("TAG_RELATIVE_LAYOUT");

                pd = new MyProgressDialog(container.getContext());
                pd.setVisibility(VISIBLE);
                // The spinner is 40dp square and centered in a wrapper that fills the container.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtil.dpToPx(40), AppUtil.dpToPx(40));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                pd.setLayoutParams(params);

                relativeLayout.addView(pd);
                container.addView(relativeLayout);
            }

            showOnMainThread(pd);
        });
    }

    private static void showOnMainThread (MyProgressDialog pd)
    {
        App.Companion.getInstance().getExecutors().getMainThreadExecutor().execute(() -> {

            if (pd != null)
            {
                pd.setVisibility(VISIBLE);
            }
        });
    }

    public static void hide (ViewGroup container)
    {
        // The lookup is posted to the main thread, after any pending show, and the visibility
        // change is posted from there.
        App.Companion.getInstance().getExecutors().getMainThreadExecutor().execute(() -> hideOnMainThread(findProgressDialog(container)));
    }

    private static void hideOnMainThread (MyProgressDialog pd)
    {
        App.Companion.getInstance().getExecutors().getMainThreadExecutor().execute(() -> {
            if (pd != null)
            {
                pd.setVisibility(GONE);
            }
        });
    }

    public static void dismiss (ViewGroup container)
    {
        // Unlike show and hide, this looks up the spinner on the caller's thread rather than
        // through the executor.
        MyProgressDialog pd = findProgressDialog(container);
        stopSpinner(pd);
    }

    public static void stopSpinner (MyProgressDialog pd)
    {
        // Does nothing when there is no spinner or it is hidden or gone.
        if (pd == null || pd.getVisibility() != VISIBLE)
        {
            return;
        }

        CircularProgressDrawable animation = ((CircularProgressDrawable) pd.getIndeterminateDrawable());
        animation.stop();
        // After stopping, a trim from 0 to 1 draws the arc as a full ring.
        animation.setStartEndTrim(0.0F, 1.0F);
    }

    /**
     * Returns the first match: either a spinner placed directly in the container, or a tagged
     * RelativeLayout whose first child is a spinner. Returns null when neither is found.
     */
    private static MyProgressDialog findProgressDialog (ViewGroup container)
    {
        int childCount = container.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View v = container.getChildAt(i);

            if (v instanceof MyProgressDialog)
            {
                return (MyProgressDialog) v;
            }
            else if (v instanceof RelativeLayout && "TAG_RELATIVE_LAYOUT".equals(v.getTag()))
            {
                RelativeLayout relativeLayout = (RelativeLayout) v;
                if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof MyProgressDialog)
                {
                    return (MyProgressDialog) relativeLayout.getChildAt(0);
                }
            }
        }

        return null;
    }
}
