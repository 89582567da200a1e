/*
 * Shows one walkthrough step. newInstance packs a serializable WalkthroughModel and an index into
 * the fragment arguments, and onCreate reads them back into fields. setupViews then finds the text
 * and image views in the layout named by getLayoutResId and fills them from the model.
 */
package fma.app.fragments.walkthrough;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import fma.app.R;
import fma.app.fragments.BaseFragment;
import fma.app.models.WalkthroughModel;
import fma.app.util.extensions.ImageLoader;

public class WalkthroughFragment extends BaseFragment {
    private WalkthroughModel model;
    private int index;

    private TextView stepText;
    private AppCompatImageView stepImage;

    /**
     * Android fragments need a public no-argument constructor so the framework can recreate them;
     * the step data comes from the arguments instead.
     */
    public WalkthroughFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param model the walkthrough step to show.
     * @param index position of the step.
     * @return A new instance of fragment WalkthroughFragment.
     */
    public static WalkthroughFragment newInstance(WalkthroughModel model, int index) {
        WalkthroughFragment fragment = new WalkthroughFragment();
        Bundle args = new Bundle();
        // The keys "param1" and "param2" must match the ones read back in onCreate.
        args.putSerializable("param1", model);
        args.putInt("param2", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept across fragment recreation, so the model and index are restored from
        // them rather than passed in directly.
        if (getArguments() != null) {
            model = (WalkthroughModel) getArguments().getSerializable("param1");
            index = getArguments().getInt("param2");
        }
    }


    @Override
    protected void setupViews() {
        stepText = (TextView) getRootView().findViewById(R.id.tv_step);
        stepImage = (AppCompatImageView) getRootView().findViewById(R.id.iv_step);

        stepText.setText(model.text);
        ImageLoader.loadImageInFragmentSimple(this, model.url, stepImage, R.color.color_background, false);

        // Lets the step text scroll inside its TextView when it is longer than the view.
        stepText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_walkthrough;
    }

}
