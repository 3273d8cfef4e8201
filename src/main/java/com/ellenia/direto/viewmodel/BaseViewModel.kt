/*
 * Common base for the app's view models. It exposes LiveData events for starting activities,
 * optionally with animations or for a result. It also offers no-op lifecycle hooks, and a shared
 * accessor for the application instance that subclasses use in their init blocks.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.annotation.AnimRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.marieMarieBakery.R

open class BaseViewModel : ViewModel() {
    val intentEvent = MutableLiveData<Intent>()
    val navigationEvent = MutableLiveData<Intent>()
    val animatedIntentEvent = MutableLiveData<IntentWithStartAnimation>()
    val intentForResultEvent = MutableLiveData<IntentForResult>()

    /**
     * Returns false by default. Subclasses override it to report whether they handled the back
     * press.
     */
    open fun handleBackPress(): Boolean{
        return false
    }

    open fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, result: Intent?){

    }

    open fun onCreate(activity: Activity, savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * This getter resolves DeliveryApplication.getInstance() on every access and does not
         * cache the result.
         */
        val app: DeliveryApplication
            get() {
                return DeliveryApplication.getInstance()
            }
    }

    /**
     * Without an explicit animation, animationRes stays null. IntentWithStartAnimation below
     * defaults to bottom_up instead.
     */
    data class IntentForResult(val intent: Intent, val code: Int, @AnimRes val animationRes: Int? = null)
    data class IntentWithStartAnimation(val intent: Intent, @AnimRes val animationRes: Int = R.anim.bottom_up)
}
