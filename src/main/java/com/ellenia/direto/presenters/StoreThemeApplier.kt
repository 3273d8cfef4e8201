/*
 * Tints a StoreParentFragment with the store color from AppSettings, applying it to the bottom tab
 * bar accent and the status bar.
 */
package com.ellenia.direto.presenters

import androidx.core.content.ContextCompat
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R

object StoreThemeApplier : (StoreParentFragment) -> Unit {
    override fun invoke(fragment: StoreParentFragment) {
        // Does nothing when the fragment has no activity.
        val activity = fragment.activity ?: return
        // requireView throws if the fragment has no view, so this must run after the view exists.
        val navigation: AHBottomNavigation = fragment.requireView().findViewById(com.ellenia.direto.R.id.storeParentTabBar)
        // parseOrDefault is given the white resource color as its fallback for the configured
        // color string.
        navigation.accentColor = ColorUtil.parseOrDefault(AppSettings.instance.color, ContextCompat.getColor(activity, R.color.white))
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)
    }
}
