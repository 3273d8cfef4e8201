/*
 * Holds app-wide settings in one lazily created instance. It reads its starting values from
 * AppPreferences when constructed, and the setters for store id, brand and encoded store write
 * straight back so later launches see them. The color, timestamp, isBrandEmpty and
 * ageWarningDismissed fields live only in memory.
 */
package com.ellenia.direto.utils

import android.graphics.Color
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.marieMarieBakery.R

class AppSettings {
    var storeId: Long = AppPreferences.getInstance().getLong("store_id")
        set(value) {
            field = value
            // Saved at once. ageWarningDismissed is worked out only in init from the store id at
            // construction, so setting storeId later does not recompute it.
            AppPreferences.getInstance().setLong("store_id", value)
        }
    var color: Int = Color.BLACK
    /**
     * True only when neither a saved store nor the bundled STORE resource is set, until the brand's
     * configuration arrives and sets it again (MainAddressViewModel).
     */
    var isBrandEmpty: Boolean = AppPreferences.getInstance().getStore(DeliveryApplication.getInstance()).isEmpty() &&
        DeliveryApplication.getInstance().resources.getString(R.string.STORE).isEmpty()
    /**
     * With nothing saved, this falls back to the bundled BRAND string, or to an empty string when
     * the application instance is null.
     */
    var brand: String = AppPreferences.getInstance().getString("brand_encoded", DeliveryApplication.getInstance()?.getString(R.string.BRAND) ?: "")
        set(value) {
            field = value
            AppPreferences.getInstance().setString("brand_encoded", value)
        }
    var storeEncoded: String? = AppPreferences.getInstance().preferences.getString("store_encoded", null)
        set(value) {
            field = value
            AppPreferences.getInstance().setString("store_encoded", value ?: "")

            // The default copy is written only while getStore reports a non-empty store. A null
            // value is stored as an empty string in both keys.
            if (AppPreferences.getInstance().getStore(DeliveryApplication.getInstance()).isNotEmpty()) {
                AppPreferences.getInstance().setString("default_store_encoded", value ?: "")
            }
        }
    var timestamp: Long = 0
    var ageWarningDismissed: Boolean = false

    /**
     * Runs after the property initializers, so storeId already holds the saved id used to build
     * the per-store key.
     */
    init {
        // The age warning stays dismissed for 15 minutes
        ageWarningDismissed = AppPreferences.getInstance().getLong("dismissed_age_warning_$storeId") >= System.currentTimeMillis() - 900000L
    }

    companion object {
        @JvmStatic
        val instance by lazy { AppSettings() }
    }
}
