package com.ellenia.direto.behaviors

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.marieMarieBakery.R

/**
 * Brings the item's toolbar in as the option list scrolls: the title fades in and, over a cover
 * picture, the toolbar turns from transparent to white and its arrow from white to black by the
 * time the list covers the picture.
 */
class ItemToolbarBehavior(
    private val recyclerView: RecyclerView,
    private val toolbar: Toolbar,
    context: Context,
    private val hasCoverPhoto: Boolean
) : CoordinatorLayout.Behavior<View>() {

    private val white = ContextCompat.getColor(context, R.color.white)
    private val black = ContextCompat.getColor(context, R.color.black)

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                update()
            }
        })
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        update()
        return false
    }

    private fun update() {
        val scrolled = recyclerView.computeVerticalScrollOffset().toFloat()
        // Over a picture the change spans the part of the picture below the toolbar; without one,
        // the toolbar's own height.
        val distance = if (hasCoverPhoto) {
            (recyclerView.paddingTop - toolbar.height).coerceAtLeast(1)
        } else {
            toolbar.height.coerceAtLeast(1)
        }
        // Both distances are at least 1, so the division stays finite while the toolbar has no
        // height yet. With padding 600 and toolbar 150 the distance is 450, and 225 scrolled gives
        // progress 0.5 and alpha 127.
        val progress = (scrolled / distance).coerceIn(0f, 1f)
        val alpha = (progress * 255).toInt()

        // The title always fades. The background and the arrow change only over a cover picture.
        toolbar.setTitleTextColor(ColorUtils.setAlphaComponent(black, alpha))
        if (hasCoverPhoto) {
            toolbar.setBackgroundColor(ColorUtils.setAlphaComponent(white, alpha))
            toolbar.navigationIcon?.let {
                // mutate() keeps the tint from reaching other drawables loaded from the same
                // resource.
                toolbar.navigationIcon = DrawableHelper.tint(it.mutate(), ColorUtils.blendARGB(white, black, progress))
            }
        }
    }
}
