package com.ellenia.direto.behaviors

import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.interfaces.Pausable

/**
 * Behaviour of the item's option list: while paused (another screen opening over the item) the
 * list takes no touches, so it cannot scroll under the opening screen.
 */
class ItemRecyclerViewBehavior(private val recyclerView: RecyclerView) :
    CoordinatorLayout.Behavior<RecyclerView>(), Pausable<RecyclerView> {

    private var paused = false

    /**
     * While paused, returning true takes the whole gesture from the list, and onTouchEvent then
     * uses it up.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: RecyclerView, ev: MotionEvent): Boolean {
        return paused
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: RecyclerView, ev: MotionEvent): Boolean {
        return paused
    }

    override fun pause() {
        paused = true
        // A fling already under way needs no touches, so it is stopped here.
        recyclerView.stopScroll()
    }

    override fun resume() {
        paused = false
    }
}
