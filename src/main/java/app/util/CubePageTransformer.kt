/*
 * Rotates each ViewPager page about its left or right edge by 90 degrees per unit of position,
 * giving a cube-like turn.
 */
package app.util

import android.view.View
import com.ToxicBakery.viewpager.transforms.ABaseTransformer

class CubePageTransformer : ABaseTransformer() {

	override fun isPagingEnabled(): Boolean {
		return true
	}

	override fun onTransform(view: View, position: Float) {
		view.pivotX = if (position < 0) view.width.toFloat() else 0f
		view.pivotY = view.height * 0.5f
		view.rotationY = 90f * position
	}
}
