package com.ellenia.direto.utils

import timber.log.Timber

/**
 * Records what the user does, as a category ("menu", "profile"...), an action and optional
 * parameters (such as the screen it came "from").
 */
class Analytics {

    fun logEvent(category: String, action: String?, params: Map<String, Any?> = emptyMap()) {
        // The event is only written to the log under the tag "Analytics"; this code sends it
        // nowhere.
        Timber.tag("Analytics").i("%s/%s %s", category, action, params)
    }
}
