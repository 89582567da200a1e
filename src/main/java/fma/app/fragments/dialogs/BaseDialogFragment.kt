package fma.app.fragments.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import fma.app.activities.BaseActivity

/**
 * Subclasses name their layout in layoutResId and bind their views in setupViews(), which runs once
 * the layout is inflated into rootView. The host activity must be a BaseActivity.
 */
abstract class BaseDialogFragment : DialogFragment() {

    lateinit var rootView: View

    private var onDismissListener: DialogInterface.OnDismissListener? = null

    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    // The fragment tag the dialog is shown under.
    abstract val dialogTag: String

    abstract val layoutResId: Int

    protected abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(layoutResId, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun showDialog(activity: BaseActivity) {
        show(activity.supportFragmentManager, dialogTag)
    }

    // Called when the dialog is dismissed.
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }
}
