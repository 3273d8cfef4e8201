package com.ellenia.direto.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager the user cannot swipe; its page only changes through setCurrentItem.
 */
class NonSwipableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Never takes touches from its children, so the page's own views stay clickable.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * Consumes nothing, so a swipe never moves the pager.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
