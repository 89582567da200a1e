/*
 * Supplies one WalkthroughFragment per model in the walkthrough container, built from that model
 * and its index. Through setPrimaryItem it also keeps a reference to the fragment the pager
 * currently shows. The page count is read from the container on every call, so it follows the
 * container's current model list.
 */
package fma.app.activities.walkthrough;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fma.app.fragments.walkthrough.WalkthroughFragment;
import fma.app.models.WalkthroughInfoContainer;

public class WalkthroughPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Shared with WalkthroughActivity, which built the dots from the same model list, so the page
     * count and the dot count match.
     */
    private WalkthroughInfoContainer container;

    private Fragment currentFragment;

    public WalkthroughPagerAdapter (FragmentManager fm, WalkthroughInfoContainer container)
    {
        super(fm);
        this.container = container;
    }

    @Override
    public int getCount ()
    {
        return this.container.models.size();
    }

    @Override
    public Fragment getItem (int position)
    {
        // Builds a new fragment each time; FragmentStatePagerAdapter decides when to call this and
        // when to keep or restore a fragment.
        return WalkthroughFragment.newInstance(this.container.models.get(position), position);
    }

    // Remembers the given fragment as the current one
    @Override
    public void setPrimaryItem (ViewGroup container, int position, Object object)
    {
        // Compares by reference, so a new object is stored only when the pager switches to a
        // different fragment.
        if (this.getCurrentFragment() != object)
        {
            this.currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }


    /**
     * Null until setPrimaryItem has been called at least once. After that it holds the last object passed
     * there.
     */
    public Fragment getCurrentFragment ()
    {
        return this.currentFragment;
    }

}
