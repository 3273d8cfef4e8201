package com.ellenia.direto.base

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's saved settings (store, brand, user token, voucher code...), kept in the default
 * shared preferences file.
 */
class AppPreferences private constructor(context: Context) {

    /**
     * "<package>_preferences" is the name of the default shared preferences file, so values saved
     * through the default preferences are read here as well.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    /**
     * A voucher code received from a push or a deep link, waiting to be applied to the cart.
     */
    val voucherCode: String?
        get() = preferences.getString("VoucherCode", null)

    /**
     * A key saved with a null value also yields default.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    fun setString(key: String, value: String) {
        // apply() updates the values in memory at once and writes the file in the background.
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Returns 0 when nothing is saved under the key.
     */
    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun setLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * The encoded name of the saved store, or "" when the user has not chosen one yet.
     */
    fun getStore(context: Context): String = preferences.getString("store_encoded", null) ?: ""

    companion object {
        private var instance: AppPreferences? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppPreferences {
            // Built on first use from the application, whose onCreate must already have run.
            // Synchronized keeps two threads from building two instances.
            return instance ?: AppPreferences(DeliveryApplication.getInstance()).also { instance = it }
        }
    }
}
