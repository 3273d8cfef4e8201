package com.ellenia.direto.behaviors

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.interfaces.Pausable

/**
 * Moves the item's picture (and the backdrop behind it) up at half the speed of the option list
 * scrolling over it, until the list's top padding, where the picture sits, is covered. While
 * paused the view stays where it is.
 */
class ItemOptionsImageBehavior(private val recyclerView: RecyclerView) :
    CoordinatorLayout.Behavior<View>(), Pausable<View> {

    private var child: View? = null
    private var paused = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                update()
            }
        })
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        this.child = child
        update()
        // The parent lays the child out as usual; only its translation is changed here.
        return false
    }

    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
        // This catches the view up with any scrolling that happened while paused.
        update()
    }

    private fun update() {
        // Scrolling can happen before the first layout, when there is no child to move yet.
        val view = child ?: return
        if (paused) return
        // The offset is capped at the top padding, so the picture stops once the list covers it.
        // With padding 400, offset 100 gives -50 and offset 600 gives -200.
        val scrolled = recyclerView.computeVerticalScrollOffset()
            .coerceAtMost(recyclerView.paddingTop)
        view.translationY = -scrolled / 2f
    }
}
