package com.ellenia.direto.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The store's bottom tabs as pages. The tabs change with the user (logged in or guest) and the
 * promotions, so count, pages, positions and ids all come from the caller.
 */
class TabAdapter(
        fragmentManager: FragmentManager,
        private val getCount: () -> Int,
        private val getItem: (Int) -> Fragment,
        private val getItemPosition: (Any) -> Int,
        private val getItemId: (Int) -> Long
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each call asks the caller again, so the count and pages follow the tabs as they change.
     */
    override fun getCount(): Int = getCount.invoke()

    override fun getItem(position: Int): Fragment = getItem.invoke(position)

    override fun getItemPosition(item: Any): Int = getItemPosition.invoke(item)

    /**
     * FragmentPagerAdapter tags a page's fragment with this id. An id that stays the same reuses
     * the fragment already made for it; a new id gets a fresh one from getItem.
     */
    override fun getItemId(position: Int): Long = getItemId.invoke(position)
}
