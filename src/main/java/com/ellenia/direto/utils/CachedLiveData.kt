package com.ellenia.direto.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Follows [source] and keeps its last value, so an observer added later (after a rotation, or by
 * a second screen) gets it at once instead of waiting for the source to emit again.
 */
class CachedLiveData<T>(source: LiveData<T>) : MediatorLiveData<T>() {
    init {
        // Sources are observed only while this has active observers. The kept value is set on the
        // main thread.
        addSource(source) { value = it }
    }
}
