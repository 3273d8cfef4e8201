package com.ellenia.direto.utils

import rx.Subscriber
import timber.log.Timber

/**
 * A subscriber that only has to handle onNext: completion is ignored and errors are logged.
 */
abstract class OnNextSubscriber<T> : Subscriber<T>() {

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        // The error ends the subscription after logging. Subclasses override this to show it.
        Timber.e(e)
    }
}
