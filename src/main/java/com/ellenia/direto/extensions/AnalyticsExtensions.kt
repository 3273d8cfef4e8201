package com.ellenia.direto.extensions

import com.ellenia.direto.utils.Analytics

/** One tracker for the whole app, created on first use. */
private val sharedAnalytics: Analytics by lazy { Analytics() }

/**
 * The app's analytics tracker, reachable from any screen, presenter or view model as
 * `analytics().logEvent(category, action)`.
 */
fun Any.analytics(): Analytics = sharedAnalytics
