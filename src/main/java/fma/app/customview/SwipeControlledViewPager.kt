package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

class SwipeControlledViewPager(
    context: Context,
    attributeSet: AttributeSet?,
) : ViewPager(context, attributeSet) {
    // Track swipe state and emit touch end events
    var swipeEnabled = true

    /**
     * This starts false and is set true on each touch end. Nothing in this class resets it to
     * false.
     */
    var touchEndEvent: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // Initialize touch end state
        touchEndEvent.postValue(false)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Block intercept when swipe is disabled
        return if (!swipeEnabled) {
            // Returning false from both touch methods leaves the gesture to the children.
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Ignore touch when swipe is disabled
        if (!swipeEnabled) {
            // While swipe is disabled, no touch end is emitted.
            return false
        }

        // Emit event when touch ends
        if (ev.action == MotionEvent.ACTION_UP ||
            ev.action == MotionEvent.ACTION_CANCEL
        ) {
            // Cancelled gestures count as ended too.
            touchEndEvent.postValue(true)
        }

        return super.onTouchEvent(ev)
    }
}
