/*
 * Draws the image as usual, then, when borderWidth is above zero, strokes a circle in borderColor
 * centred in the view. Setting either property redraws the view. The image itself is not clipped
 * here; only the ring is drawn over it.
 */
package com.galmevex.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * 描述: 圆形ImageView，外圈画一道边框（宽度单位 px，0 为无边框）
 */
class NewCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * This paint is created once and reused on every draw; onDraw only updates its width and
     * color.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var borderWidth: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var borderColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (borderWidth > 0) {
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.color = borderColor
            val size = width.coerceAtMost(height)
            // The radius is pulled in by half the stroke so that the ring's outer edge meets the
            // shorter side. For example, a 100×80 view with borderWidth 4 gets radius 40 - 2 = 38,
            // and the stroke covers 36 to 40.
            canvas.drawCircle(width / 2f, height / 2f, size / 2f - borderWidth / 2f, borderPaint)
        }
    }
}
