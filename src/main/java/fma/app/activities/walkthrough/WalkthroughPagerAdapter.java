package fma.app.activities.walkthrough;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import fma.app.fragments.walkthrough.WalkthroughFragment;
import fma.app.models.WalkthroughInfoContainer;

/**
 * Serves one WalkthroughFragment per model in the container and passes each fragment its position.
 */
public class WalkthroughPagerAdapter extends v
{
    private WalkthroughInfoContainer container;

    private Fragment currentFragment;

    public WalkthroughPagerAdapter (n fm, WalkthroughInfoContainer container)
    {
        super(fm);
        this.container = container;
    }

    @Override
    public int c ()
    {
        // The page count always equals the model count, which is the same number the activity uses
        // for its dots.
        return this.container.models.size();
    }

    @Override
    public Fragment p (int position)
    {
        return WalkthroughFragment.newInstance(this.container.models.get(position), position);
    }

    // Remembers the given fragment as the current one
    @Override
    public void l (ViewGroup container, int position, Object object)
    {
        if (this.getCurrentFragment() != object)
        {
            this.currentFragment = (Fragment) object;
        }
        super.l(container, position, object);
    }


    /**
     * Null until l has been called at least once. After that it holds the last object passed
     * there.
     */
    public Fragment getCurrentFragment ()
    {
        return this.currentFragment;
    }

}
