/*
 * A scroll view that passes its vertical scroll offset to an optional listener after each scroll
 * change.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.ellenia.direto.interfaces.DeliveryScrollListener

/**
 * A scroll view that reports each scroll to its scrollListener.
 */
class DeliveryScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    var scrollListener: DeliveryScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new top offset t is reported. When no listener is set, the scroll still happens
        // but nothing is told.
        scrollListener?.onScroll(t)
    }
}
