/*
 * Zooms and fades pages by their offset from the current page, where 0 is centred and 1 is one
 * page away.
 */
package com.galmevex.app.ui.adapter

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 切换时缩小并淡出两侧的页面
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
        } else {
            // Side pages are pulled toward the centre. For position 0.1, scale is 0.9,
            // translationX is −0.05 of the width and alpha is 0.5 + 0.05/0.15 × 0.5 ≈ 0.67. From
            // an offset of 0.15 onward, scale stays at 0.85 and alpha at 0.5.
            val scale = Math.max(MIN_SCALE, 1 - Math.abs(position))
            page.translationX = page.width * (1 - scale) / 2 * (if (position < 0) 1 else -1)
            page.scaleX = scale
            page.scaleY = scale
            page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
        }
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
