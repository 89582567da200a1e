/*
 * Shows a paged walkthrough built from the container returned by AppRemoteConfig.getWalkthrough(),
 * and closes at once when that container is null or has no models. Each model becomes one pager
 * page through WalkthroughPagerAdapter, and one dot view is created per model. A page-change
 * listener keeps the dots and the button label in step with the selected page. The intent action
 * decides the button label: "SPLASH" shows skip until the last page and calls
 * AppUtil.setAsdvaabbShown with the container id, while any other action always shows done. The
 * button only finishes the activity.
 */
package fma.app.activities.walkthrough;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import fma.app.R;
import fma.app.activities.BaseActivity;
import fma.app.models.WalkthroughInfoContainer;
import app.util.AppRemoteConfig;
import app.util.AppUtil;
import app.util.SlowScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WalkthroughActivity extends BaseActivity
{

    /**
     * Intent action read in onCreate, compared with "SPLASH" both at setup and on every page
     * selection.
     */
    String action;

    ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    public WalkthroughPagerAdapter adapter;

    LinearLayout dotsLayout;
    /**
     * Holds the dots in page order, so a dot's list index equals its page position in
     * onPageSelected.
     */
    List<AppCompatImageView> dotViews = new ArrayList<>();

    AppCompatButton skipButton;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        this.viewPager = findViewById(R.id.pager);
        this.dotsLayout = findViewById(R.id.ly_dots);
        this.skipButton = findViewById(R.id.bt_skip);

        this.action = getIntent().getAction();

        WalkthroughInfoContainer container = AppRemoteConfig.getWalkthrough();
        // finish() does not return, so the else branch is what keeps the rest of setup from
        // running with no pages.
        if (container == null || container.models.size() == 0)
        {
            finish();
        }
        else
        {
            if ("SPLASH".equals(this.action))
            {
                AppUtil.setAsdvaabbShown(container.id);
            }
            else
            {
                this.skipButton.setText(R.string.done);
            }

            this.adapter = new WalkthroughPagerAdapter(getSupportFragmentManager(), container);
            this.viewPager.setAdapter(this.adapter);

            // Each dot is 10dp square, and every dot after the first gets a 5dp left gap. The
            // first dot starts black here because the listener only runs when a page is selected.
            for (int i = 0; i < container.models.size(); i++)
            {
                AppCompatImageView dotView = new AppCompatImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.dpToPx(10), AppUtil.dpToPx(10));
                if (i != 0)
                    params.leftMargin = AppUtil.dpToPx(5);
                dotView.setLayoutParams(params);

                if (i == 0)
                    dotView.setImageResource(R.drawable.dot_black_circle);
                else
                    dotView.setImageResource(R.drawable.dot_gray_circle);

                this.dotsLayout.addView(dotView);

                this.dotViews.add(dotView);
            }

            this.pageChangeListener = new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged (int position)
                {

                }

                @Override
                public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected (int position)
                {
                    // Makes only the dot at the selected position black and all the others gray.
                    for (int i = 0; i < WalkthroughActivity.this.dotViews.size(); i++)
                    {
                        if (position == i)
                        {
                            WalkthroughActivity.this.dotViews.get(i).setImageResource(R.drawable.dot_black_circle);
                        }
                        else
                        {
                            WalkthroughActivity.this.dotViews.get(i).setImageResource(R.drawable.dot_gray_circle);
                        }
                    }

                    if (!"SPLASH".equals(WalkthroughActivity.this.action))
                    {
                        WalkthroughActivity.this.skipButton.setText(R.string.done);
                    }
                    else
                    {
                        // With 3 pages, positions 0 and 1 show skip and position 2 shows done.
                        if (position == WalkthroughActivity.this.dotViews.size() - 1)
                        {
                            WalkthroughActivity.this.skipButton.setText(R.string.done);
                        }
                        else
                        {
                            WalkthroughActivity.this.skipButton.setText(R.string.skip);
                        }
                    }
                }
            };

            // Replaces the pager's scroller through reflection
            try
            {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                SlowScroller scroller = new SlowScroller(this.viewPager.getContext());
                mScroller.set(this.viewPager, scroller);
            }
            catch (Throwable ignore)
            {
            }

            // Removes any listeners already on the pager, so only this one updates the dots.
            this.viewPager.clearOnPageChangeListeners();
            this.viewPager.addOnPageChangeListener(this.pageChangeListener);
            // Keeps up to 4 pages on each side of the current one alive instead of recreating
            // them.
            this.viewPager.setOffscreenPageLimit(4);
            this.viewPager.setCurrentItem(0);

            this.skipButton.setOnClickListener(v -> WalkthroughActivity.this.onSkipClick(v));
        }
    }

    private void onSkipClick (View v)
    {
        finish();
    }
}
