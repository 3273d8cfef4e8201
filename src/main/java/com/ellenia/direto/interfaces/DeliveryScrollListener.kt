package com.ellenia.direto.interfaces

/**
 * Told by DeliveryScrollView each time it scrolls.
 */
interface DeliveryScrollListener {

    /**
     * dY is the new vertical scroll position.
     */
    fun onScroll(dY: Int)
}
