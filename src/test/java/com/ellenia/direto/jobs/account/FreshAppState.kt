package com.ellenia.direto.jobs.account

import android.content.SharedPreferences
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.repositories.LocalStore
import org.junit.rules.ExternalResource

/**
 * The app's process-wide stores as a fresh start has them. Robolectric makes a new application
 * for each test in the same process, but LocalStore (its preferences and the live data it handed
 * out) and AppPreferences' instance outlive it: without this, a test would start with the user,
 * carts and live data of the tests before it.
 */
class FreshAppState : ExternalResource() {

    override fun before() {
        val entries = LocalStore::class.java.getDeclaredField("entries").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        synchronized(entries) { entries.clear() }
        val preferences = LocalStore::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (preferences.isInitialized()) (preferences.value as SharedPreferences).edit().clear().commit()
        AppPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
