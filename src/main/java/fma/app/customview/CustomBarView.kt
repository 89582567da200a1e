/*
 * Inflates a bar layout into this LinearLayout and tints the card inside it. The first tint comes
 * from an XML attribute at construction. setColor can later swap it between two progress colours.
 */
package fma.app.customview

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView

import fma.app.R

class CustomBarView : LinearLayout {

    private lateinit var contentView: View
    private lateinit var cardView: MaterialCardView

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        contentView = inflate(context, R.layout.custom_bar, this)

        cardView = contentView.findViewById(R.id.cardView)

        if(attrs != null){
            // Reads index 0 of the StoryBarView styleable. If the attribute is absent, white is
            // used. Without attrs (code-only construction) the card keeps the layout's own colour.
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.StoryBarView, 0, 0)
            val colorId: Int = a.getResourceId(0, R.color.white)
            cardView.setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(context, colorId)))
            // The TypedArray must be recycled after its values are read and before the method
            // returns.
            a.recycle()
        }
    }

    /**
     * Overrides any XML colour: true gives progress_secondary and false gives progress_max_active.
     */
    fun setColor(isPreviousData: Boolean){
        if(isPreviousData){
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.progress_secondary))
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.progress_max_active))
        }
    }
}
