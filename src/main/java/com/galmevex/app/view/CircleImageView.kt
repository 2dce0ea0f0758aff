/*
 * Draws the view's drawable clipped to a circle or rounded rectangle with an optional stroked
 * border, and falls back to normal image drawing otherwise. The init block fixes shape, border and
 * corner radius once from XML attributes. onDraw turns the drawable into a bitmap through toBitmap
 * and reuses a clamped BitmapShader while that bitmap stays the same. It scales the shader to the
 * area inside the border, strokes the border, then translates the canvas by the border width and
 * fills the inner shape.
 */
package com.galmevex.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import unnamed.R

/**
 * 描述: 圆角ImageView
 */
@SuppressLint("AppCompatCustomView")
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs) {

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderRect = RectF()
    private val imageRect = RectF()
    private val matrix = Matrix()

    /**
     * Shape and border values are read once in init, so later changes to the attributes do not
     * affect the view.
     */
    private val shape: Int
    private val borderColor: Int
    private val borderWidth: Int
    private val cornerRadius: Int

    private var bitmap: Bitmap? = null
    private var shader: BitmapShader? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)
        this.shape = array.getInt(R.styleable.CircleImageView_shape, DEFAULT_SHAPE)
        this.borderColor = array.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR)
        this.borderWidth = array.getDimensionPixelSize(
            R.styleable.CircleImageView_border_width,
            dpToPx(DEFAULT_BORDER_WIDTH)
        )
        this.cornerRadius = array.getDimensionPixelSize(
            R.styleable.CircleImageView_corner_radius, dpToPx(
                DEFAULT_CORNER_RADIUS
            )
        )
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = toBitmap(drawable)
        // Drawables that are neither ColorDrawable nor BitmapDrawable, and the default shape, use
        // the stock ImageView drawing.
        if (bitmap == null || shape == SHAPE_NONE) {
            super.onDraw(canvas)
        } else {
            val widthPx = width
            val heightPx = height

            // Circle mode uses the smaller side and is drawn from the top-left corner, so a
            // 200x100 view gets a 100 px circle at the left.
            val size = widthPx.coerceAtMost(heightPx)

            val drawableWidth = if (shape == SHAPE_CIRCLE) size.toFloat() else widthPx.toFloat()
            val drawableHeight = if (shape == SHAPE_CIRCLE) size.toFloat() else heightPx.toFloat()

            val halfBorder = borderWidth / 2f
            val doubleBorder = (borderWidth * 2).toFloat()

            // A ColorDrawable yields a new bitmap on every draw, so its shader is rebuilt each
            // time, while a BitmapDrawable keeps its cached shader.
            if (shader == null || bitmap != this.bitmap) {
                this.bitmap = bitmap
                shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            // The width and height are scaled separately to fill the inner area, so the image is
            // stretched rather than cropped when aspect ratios differ.
            matrix.setScale(
                (drawableWidth - doubleBorder) / bitmap.width,
                (drawableHeight - doubleBorder) / bitmap.height
            )
            shader?.setLocalMatrix(matrix)
            bitmapPaint.shader = shader
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = borderWidth.toFloat()
            // A stroke width of 0 still draws a hairline, so the colour is made transparent to
            // hide it.
            borderPaint.color = if (borderWidth > 0) borderColor else Color.TRANSPARENT

            if (shape == SHAPE_CIRCLE) {
                // With size 100 and border 4, the stroke is centred on radius 48 and covers radii
                // 46 to 50.
                canvas.drawCircle(
                    size / 2f,
                    size / 2f,
                    size / 2f - halfBorder,
                    borderPaint
                )
                canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
                // After the translate by 4, a centre of (46,46) with radius 46 lands at (50,50)
                // and fills exactly inside the border.
                canvas.drawCircle(
                    size / 2f - borderWidth,
                    size / 2f - borderWidth,
                    size / 2f - borderWidth,
                    bitmapPaint
                )
            } else if (shape == SHAPE_ROUNDED_RECT) {
                // The border rect is inset by half the stroke so the whole stroke stays inside the
                // view.
                borderRect[halfBorder, halfBorder, drawableWidth - halfBorder] =
                    drawableHeight - halfBorder
                imageRect[0f, 0f, drawableWidth - doubleBorder] = drawableHeight - doubleBorder
                // With corner 10 and border 4, the border radius is 8 and the image radius is 6,
                // which keeps the curves concentric. Both are clamped at 0.
                val borderRadius =
                    if (cornerRadius - halfBorder > 0) cornerRadius - halfBorder else 0f
                val imageRadius =
                    if (cornerRadius - borderWidth > 0) (cornerRadius - borderWidth).toFloat() else 0f
                canvas.drawRoundRect(
                    borderRect,
                    borderRadius,
                    borderRadius,
                    borderPaint
                )
                canvas.translate(borderWidth.toFloat(), borderWidth.toFloat())
                canvas.drawRoundRect(
                    imageRect,
                    imageRadius,
                    imageRadius,
                    bitmapPaint
                )
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 2.625 gives 8.375, which becomes
        // 8.
        return (dp * density + 0.5f).toInt()
    }

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        return when (drawable) {
            is ColorDrawable -> {
                // The bitmap is sized from the drawable's current bounds and filled with its
                // single colour.
                val bounds = drawable.bounds
                val width = bounds.right - bounds.left
                val height = bounds.bottom - bounds.top
                val color = drawable.color
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color))
                bitmap
            }
            is BitmapDrawable -> drawable.bitmap
            else -> null
        }
    }

    companion object {
        /**
         * These integers are the values the shape attribute is compared against.
         */
        private const val SHAPE_NONE = 0
        private const val SHAPE_CIRCLE = 1
        private const val SHAPE_ROUNDED_RECT = 2

        private const val DEFAULT_SHAPE = SHAPE_NONE
        private const val DEFAULT_BORDER_COLOR = Color.TRANSPARENT
        private const val DEFAULT_BORDER_WIDTH = 0
        private const val DEFAULT_CORNER_RADIUS = 0
    }
}
