package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R

/**
 * A progress bar with two parts: the main progress in the store's colour and, after it, a
 * secondary progress in a lighter shade (e.g. approved and pending loyalty points). Markers for
 * steps and milestones are added as children by the caller and kept in markers.
 */
class DoubleProgressBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * What the bar shows: both progresses in percent (0 to 100), the value of the bar's end, the
     * milestones (value to legend, the legend may be absent) and the plain steps.
     */
    class ProgressData(
        val progressPercent: Double,
        val subProgressPercent: Double,
        val maxValue: Double,
        val milestones: Map<Double, String?>,
        val steps: List<Double>
    )

    /**
     * The marker views the caller added for the current data.
     */
    val markers = mutableListOf<View>()

    /**
     * Each set redraws. Values outside 0 to 100 are clamped only when drawn, and are kept as
     * given.
     */
    var progressPercent: Double = 0.0
        set(value) {
            field = value
            invalidate()
        }

    var subProgressPercent: Double = 0.0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The width the bar was measured with.
     */
    val selfMeasuredWidth: Int
        get() = measuredWidth

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.clearGray)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val subProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        // A FrameLayout draws nothing of its own unless told to.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Read on every draw, so a change of the store's colour shows at the next redraw.
        val color = AppSettings.instance.color
        progressPaint.color = color
        // 0x66 of 0xFF alpha is about 40% opacity, which gives the lighter shade.
        subProgressPaint.color = ColorUtils.setAlphaComponent(color, SUB_PROGRESS_ALPHA)

        // Half the height, so the track and both parts have fully round ends.
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)

        // The secondary part starts where the main one ends, so it is drawn first, up to the sum.
        val progressEnd = width * fraction(progressPercent)
        // The sum is clamped, not each part; e.g. 70 + 50 fills the whole width, so the secondary
        // part shows only the last 30%.
        val subProgressEnd = width * fraction(progressPercent + subProgressPercent)
        // Skipped when empty, so nothing is drawn for zero progress.
        if (subProgressEnd > 0f) {
            rect.set(0f, 0f, subProgressEnd, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, subProgressPaint)
        }
        if (progressEnd > 0f) {
            rect.set(0f, 0f, progressEnd, height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
    }

    /**
     * e.g. 150 gives 1.0 and -5 gives 0.0.
     */
    private fun fraction(percent: Double): Float = (percent / 100.0).coerceIn(0.0, 1.0).toFloat()

    companion object {
        private const val SUB_PROGRESS_ALPHA = 0x66
    }
}
