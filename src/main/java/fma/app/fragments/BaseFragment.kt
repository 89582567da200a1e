package fma.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import fma.app.activities.BaseActivity

/**
 * Subclasses name their layout in getLayoutResId() and bind their views in setupViews(), which runs
 * once the layout is inflated into rootView. The host activity must be a BaseActivity.
 */
abstract class BaseFragment : Fragment() {

    lateinit var rootView: View

    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    protected abstract fun getLayoutResId(): Int

    protected abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(getLayoutResId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    // Finds the view in rootView on first access, so it may only be read from setupViews on.
    fun <T : View> findViewByIdLazy(@IdRes id: Int): Lazy<T> {
        return lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<T>(id) }
    }
}
