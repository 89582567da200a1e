package fma.app.fragments.homepage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtil

class InitViewsLayoutManager protected constructor() : LinearLayoutManager(null) {
    // Sizes each item from the width less 60 units, scaled by 1080/1920
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        // Multiplying before dividing truncates only once: if dpToPx(60) gives 180 and width is
        // 1000, (820 × 1080) / 1920 = 461.
        lp.width = ((width - AppUtil.dpToPx(60)) * 1080) / 1920
        return true
    }
}
