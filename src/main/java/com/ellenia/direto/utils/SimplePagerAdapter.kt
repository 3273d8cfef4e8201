package com.ellenia.direto.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import java.lang.ref.WeakReference

/**
 * Pages inflated from one layout, each filled by [onBind] with its item. The page views stay
 * reachable by position in [viewReferences] while the pager holds them.
 */
open class SimplePagerAdapter<T>(
    private val items: List<T>,
    @LayoutRes private val layout: Int,
    private val onBind: (T, View) -> Unit
) : PagerAdapter() {

    /**
     * Keyed by position and removed in destroyItem. Weak references keep no detached page alive.
     */
    val viewReferences = HashMap<Int, WeakReference<View>>()

    /** The share of the pager's width one page takes; 1 is the full width. */
    open fun pageWidthFactor(): Float = 1f

    override fun getCount() = items.size

    /**
     * For example, 0.8 shows one page and a fifth of the next.
     */
    override fun getPageWidth(position: Int) = pageWidthFactor()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Not attached by the inflater: addView below attaches it, and the view itself is returned
        // as the page key.
        val view = LayoutInflater.from(container.context).inflate(layout, container, false)
        onBind(items[position], view)
        container.addView(view)
        viewReferences[position] = WeakReference(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        viewReferences.remove(position)
    }

    /**
     * The page key is the view, so a page matches only its own view.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item
}
