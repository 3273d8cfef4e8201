/*
 * Adds two things to a RecyclerView: single taps go to an optional listener, and a fading_edge
 * drawable is drawn across the bottom when the fading-edge length attribute is set. Each touch
 * event goes to the gesture detector first and then to normal RecyclerView handling.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R

class DeliveryRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {

    private var singleTapUpListener: ((MotionEvent) -> Boolean)? = null
    private val gestureDetector: GestureDetectorCompat

    private var fadingEdgeLength: Int = 0
    private var hasFadingEdge: Boolean = false
    private var fadingEdgeDrawable: Drawable? = null

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.DeliveryRecyclerView, 0, 0
            )
            // Reads the first attribute of the styleable as a pixel size. It defaults to 0, which
            // turns the fade off.
            fadingEdgeLength = typedArray.getDimensionPixelSize(
                0, 0
            )
            typedArray.recycle()
        }

        if (fadingEdgeLength != 0) {
            hasFadingEdge = true
            fadingEdgeDrawable = AppCompatResources.getDrawable(
                context, com.ellenia.marieMarieBakery.R.drawable.fading_edge
            )
        }

        gestureDetector = GestureDetectorCompat(
            context,
            object : GestureDetector.OnGestureListener {
                override fun onShowPress(e: MotionEvent) = Unit

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // Without a listener, a tap is reported as not handled.
                    return singleTapUpListener?.invoke(e) ?: false
                }

                override fun onDown(e: MotionEvent): Boolean { return false }

                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean { return false }

                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean { return false }

                override fun onLongPress(e: MotionEvent) = Unit
            }
        )
    }

    fun setOnSingleTapUpListener(listener: (MotionEvent) -> Boolean) {
        singleTapUpListener = listener
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The detector's result is ignored, so scrolling and item touches still reach super
        // whether or not a tap was handled.
        gestureDetector.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    override fun onDrawForeground(canvas: Canvas) {
        // The drawable is drawn after super, so it lies over the children.
        super.onDrawForeground(canvas)

        if (!hasFadingEdge) {
            return
        }

        // save and restore keep the translation from affecting anything drawn later on this
        // canvas.
        canvas.save()
        // This moves the origin to the top of the fade strip. With a height of 800 and a length of
        // 40, the drawable fills y from 760 to 800 across the full width.
        canvas.translate(0f, (height - fadingEdgeLength).toFloat())
        fadingEdgeDrawable!!.setBounds(0, 0, width, fadingEdgeLength)
        fadingEdgeDrawable!!.draw(canvas)
        canvas.restore()
    }
}
