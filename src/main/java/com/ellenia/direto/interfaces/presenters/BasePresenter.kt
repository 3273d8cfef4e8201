package com.ellenia.direto.interfaces.presenters

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/**
 * A screen's presenter, driven by its fragment's lifecycle. It is a LifecycleOwner itself, so it
 * can observe live data for as long as it lives.
 */
interface BasePresenter : LifecycleOwner {

    fun onCreate(savedInstanceState: Bundle?)

    fun onViewCreated(savedInstanceState: Bundle?)

    /**
     * savedInstanceState may be null.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?)

    fun onResume()

    /**
     * The last lifecycle call the presenter receives.
     */
    fun onDestroy()
}
