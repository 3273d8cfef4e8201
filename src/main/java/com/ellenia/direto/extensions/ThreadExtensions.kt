package com.ellenia.direto.extensions

import android.os.Handler
import android.os.Looper

/**
 * Created on first use and bound to the main looper, whichever thread calls first.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [action] on the main thread after this many milliseconds. */
fun Long.runAfterDelay(action: () -> Unit) {
    mainHandler.postDelayed(action, this)
}

/** Posts [action] to the main thread, e.g. to touch views from a background callback. */
fun runOnMain(action: () -> Unit) {
    mainHandler.post(action)
}
