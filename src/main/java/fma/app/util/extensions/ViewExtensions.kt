/*
 * Holds two View helpers: one swaps a ViewPager's scroller through reflection for a SlowScroller
 * with duration 1000, the other slides a view in or out with a TranslateAnimation. The slide
 * distance starts from the view's position in the window, or from the full screen size for some
 * direction and type pairs. The view's own width or height is added to that distance. The view is
 * made visible when the animation starts and invisible when a hide ends.
 */
package fma.app.util.extensions

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.viewpager.widget.ViewPager
import app.util.SlowScroller
import java.lang.reflect.Field

/**
 * Reads ViewPager's private "mScroller" field by reflection; if the lookup or the set throws any
 * of the three caught exceptions, the pager keeps its own scroller.
 */
fun ViewPager.setSlowScroller(){
    try {
        val VIEW_PAGER_SCROLLER = "mScroller"
        val scroller: Field = ViewPager::class.java.getDeclaredField(VIEW_PAGER_SCROLLER)
        scroller.isAccessible = true
        val scroller1 = SlowScroller(this.context)
        scroller1.setScrollDuration(1000)
        scroller[this] = scroller1
    } catch (e: NoSuchFieldException) {
    } catch (e: IllegalArgumentException) {
    } catch (e: IllegalAccessException) {
    }
}
fun View.startSlideAnimation(direction: SlideDirection, type: SlideType, duration: Long = 250) {
    val coordinatesOfView = IntArray(2)
    this.getLocationInWindow(coordinatesOfView)

    // Example for UP with a view at window y 300 and height 100: HIDE keeps y, so toYDelta is
    // -(300+100) = -400 and the bottom edge ends at the window top. SHOW swaps in a screen height
    // of 2000, so fromYDelta is 2100 and the view rises from below the screen.
    var hideAfterwards = type == SlideType.HIDE

    //when the view enters from or leaves toward the right or bottom edge, offset by the full screen size
    if((hideAfterwards && (direction == SlideDirection.RIGHT || direction == SlideDirection.DOWN))
            || (type == SlideType.SHOW && (direction == SlideDirection.LEFT || direction == SlideDirection.UP)))
    {
        val displaymetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displaymetrics)

        coordinatesOfView[0] = displaymetrics.widthPixels
        coordinatesOfView[1] = displaymetrics.heightPixels
    }

    var fromXDelta = 0f
    var toXDelta = 0f
    var fromYDelta = 0f
    var toYDelta = 0f

    when(direction) {
        SlideDirection.UP -> {
            fromYDelta = if(hideAfterwards) 0f else (coordinatesOfView[1] + this.height) * 1f
            toYDelta = if(hideAfterwards) (coordinatesOfView[1] + this.height) * -1f else 0f
        }
        SlideDirection.DOWN -> {
            fromYDelta = if(hideAfterwards) 0f else (coordinatesOfView[1] + this.height) * -1f
            toYDelta = if(hideAfterwards) (coordinatesOfView[1] + this.height) * 1f else 0f
        }
        SlideDirection.LEFT -> {
            fromXDelta = if(hideAfterwards) 0f else (coordinatesOfView[0] + this.width) * 1f
            toXDelta = if(hideAfterwards) (coordinatesOfView[0] + this.width) * -1f else 0f
        }
        SlideDirection.RIGHT -> {
            fromXDelta = if(hideAfterwards) 0f else (coordinatesOfView[0] + this.width) * -1f
            toXDelta = if(hideAfterwards) (coordinatesOfView[0] + this.width) * 1f else 0f
        }
    }

    // The deltas are offsets from the view's current layout position, so one end of each slide is
    // always 0.
    val animate = TranslateAnimation(fromXDelta,toXDelta,fromYDelta,toYDelta)
    animate.duration = duration
    animate.setAnimationListener(object: Animation.AnimationListener{
        override fun onAnimationRepeat(p0: Animation?) {

        }

        override fun onAnimationEnd(p0: Animation?) {
            // INVISIBLE keeps the view's layout space, so neighbouring views do not shift after a
            // hide.
            if(type == SlideType.HIDE) this@startSlideAnimation.visibility = View.INVISIBLE
        }

        override fun onAnimationStart(p0: Animation?) {
            // Makes a hidden view visible so a SHOW is seen from its first frame.
            this@startSlideAnimation.visibility = View.VISIBLE
        }
    })
    this.startAnimation(animate)

}
