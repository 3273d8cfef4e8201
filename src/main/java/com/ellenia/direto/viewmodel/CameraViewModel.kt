package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData

/**
 * The card scanner: what was read of the card goes back to the new-card screen (request 150) as
 * the "cardDetails" map, by the keys it reads ("cardNumber", "cardHolderName", "cardExpiry",
 * "cardCVV").
 */
class CameraViewModel : BaseViewModel() {

    /**
     * The scanner's result for the activity; a null intent means the scan was given up.
     */
    val resultEvent = MutableLiveData<Pair<Int, Intent?>>()

    /**
     * The user took the card's picture: what was read of it goes back. No text recognizer is part
     * of the app, so the map comes back empty and the user types the fields in.
     */
    fun onCaptured() {
        // The map is always empty here, so the new-card screen finds none of its keys and must
        // leave every field for the user.
        resultEvent.value = Pair(Activity.RESULT_OK, Intent().putExtra("cardDetails", HashMap<String, String>()))
    }

    fun onCameraUnavailable() {
        // RESULT_CANCELED with no intent: the new-card screen receives no cardDetails.
        resultEvent.value = Pair(Activity.RESULT_CANCELED, null)
    }
}
