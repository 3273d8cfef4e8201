package com.ellenia.direto.extensions

import androidx.appcompat.widget.Toolbar
import com.ellenia.marieMarieBakery.R

/** What a screen's toolbar shows: its title, and what the back arrow does. */
class ToolbarConfig(val title: CharSequence?, val onNavigationClick: () -> Unit)

/** Sets the toolbar's title and a back arrow that runs the config's action. */
fun Toolbar.setupNavigation(config: ToolbarConfig) {
    title = config.title
    setNavigationIcon(R.drawable.ic_arrow_back)
    /**
     * Replaces any earlier navigation listener, so calling this again with a new config takes over
     * the back arrow.
     */
    setNavigationOnClickListener { config.onNavigationClick() }
}
