package com.ellenia.direto.base

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The threads every webservice call runs on: the request on the io pool, the result back on the
 * main thread.
 */
object DefaultSchedulers {

    @JvmStatic
    fun <T> applySchedulers(): Observable.Transformer<T, T> {
        // Meant for compose(); subscribers then run on the main thread, where views can be
        // touched.
        return Observable.Transformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    @JvmStatic
    fun io(): Scheduler = Schedulers.io()
}
