/*
 * Shows a three-state filter as three buttons, of which only one is visible, and exposes the
 * chosen state through the mode LiveData. Construction inflates the layout, reads the label and
 * start state from XML attributes, and wires every button to the same click listener. A click
 * advances mode to the next FalconListFilterType value, and setMode swaps which button is visible.
 * Callers therefore observe mode rather than attaching click listeners, which this view drops.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.util.BaseInjector
import fma.app.R
import fma.app.activities.BaseActivity
import com.google.android.material.button.MaterialButton

class FalconListFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var contentView: View
    private lateinit var enabledButton: MaterialButton
    private lateinit var disabledButton: MaterialButton
    private lateinit var notCaredButton: MaterialButton

    private val activityProvider = BaseInjector(context)

    /**
     * Holds the current filter. It is set to DONT_CARE before inflation and is then overwritten by
     * the XML start state when attributes are present.
     */
    var mode: MutableLiveData<FalconListFilterType> = MutableLiveData()

    /**
     * One listener is shared by all three buttons, so whichever button is visible, a click runs
     * the same cycling logic.
     */
    private val clickListener = OnClickListener { onModeClick(this, it) }

    init {
        setupViews(context, attrs, defStyle)
    }

    private fun setupViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        mode.setValue(FalconListFilterType.DONT_CARE)
        contentView = View.inflate(context, R.layout.view_falcon_list_filter, this)
        enabledButton = contentView.findViewById(R.id.enabled_bt)
        disabledButton = contentView.findViewById(R.id.disabled_bt)
        notCaredButton = contentView.findViewById(R.id.not_cared_bt)
        // Without attributes, setMode is not called, so the button labels and visibility stay as
        // the layout defines them.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.FalconListFilterView, 0, 0)
            // The integer at attribute index 1 picks the start state by ordinal and defaults to
            // the first enum value; a stored number outside the enum's range throws.
            val initMode = FalconListFilterType.values()[typedArray.getInt(1, 0)]
            val textId = resources.getText(typedArray.getResourceId(R.styleable.FalconListFilterView_filterText, 0))
            bindFilter(textId.toString(), initMode)
            // Recycled only after bindFilter has used the values read from it.
            typedArray.recycle()
        }
        enabledButton.setOnClickListener(clickListener)
        disabledButton.setOnClickListener(clickListener)
        notCaredButton.setOnClickListener(clickListener)

    }

    // Cycles to the next filter type.
    private fun onModeClick(filterView: FalconListFilterView, view: View) {
        // Moves to the next enum constant and wraps from the last to the first. If mode holds
        // null, indexOf gives -1, so the result is index 0.
        var index = (FalconListFilterType.values().indexOf(filterView.mode.value) + 1) % FalconListFilterType.values().size
        if(index < 0){
            index += FalconListFilterType.values().size
        }
        filterView.mode.postValue(FalconListFilterType.values()[index])
        filterView.setMode(FalconListFilterType.values()[index])
    }

    /**
     * Sets all labels, formatting the disabled one through the not_filter string, and then applies
     * the start state.
     */
    private fun bindFilter(text: String, type: FalconListFilterType) {
        enabledButton.text = text
        disabledButton.text = context.getString(R.string.not_filter, text)
        notCaredButton.text = text
        setMode(type)
    }

    /**
     * Listeners passed in from outside are discarded, so filter changes can only be followed
     * through mode.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // No-op
    }

    fun setText(text: String) {
        enabledButton.text = text
        disabledButton.text = context.getString(R.string.not_filter, text)
        notCaredButton.text = text
    }

    /**
     * Hides every button first, so exactly one is visible afterwards. Any value other than ENABLED
     * or DISABLED, such as DONT_CARE, shows the not-cared button.
     */
    fun setMode(mode: FalconListFilterType) {
        this.mode.setValue(mode)
        enabledButton.visibility = View.GONE
        disabledButton.visibility = View.GONE
        notCaredButton.visibility = View.GONE

        when {
            mode == FalconListFilterType.ENABLED -> enabledButton.visibility = View.VISIBLE
            mode == FalconListFilterType.DISABLED -> disabledButton.visibility = View.VISIBLE
            else -> notCaredButton.visibility = View.VISIBLE
        }
    }

    /**
     * Resolved through the injector on each call rather than cached.
     */
    fun getBaseActivity(): BaseActivity = activityProvider.resolveBaseActivity()

}
