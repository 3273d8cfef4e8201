package com.ellenia.direto.repositories

import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.utils.AppSettings
import org.junit.rules.ExternalResource

/**
 * The app's process-wide stores as a fresh start has them. Robolectric makes a new application
 * for each test in the same process, but LocalStore (its preferences and the live data it handed
 * out), AppPreferences' instance, AppSettings' instance and LocalBroadcastManager's instance (with
 * the receivers of earlier screens) outlive it: without this, a test would start with the user,
 * carts, store, live data and receivers of the tests before it. FlutterHelper's instance keeps the
 * screen Dart's calls open from (contextActivity), so that goes too; so does the SnackbarManager's
 * instance, whose snackbar of an earlier test (its timeout gone with that test's looper) would hold
 * back every later one.
 */
class FreshAppState : ExternalResource() {

    override fun before() = reset()

    companion object {
        fun reset() {
            // Fields are looked up by name, so renaming any of them fails every test at setup. The
            // map is static (get(null)) and is cleared in place, under its own lock.
            val entries = LocalStore::class.java.getDeclaredField("entries").apply { isAccessible = true }.get(null) as MutableMap<*, *>
            synchronized(entries) { entries.clear() }
            // The backing field of a `by lazy` property. Reading value would create the
            // preferences, so only ones already made are cleared.
            val preferences = LocalStore::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
            // commit() writes before returning, so the clear is done before the test starts.
            if (preferences.isInitialized()) (preferences.value as SharedPreferences).edit().clear().commit()
            AppPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
            Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)
            // Set on FlutterHelper.instance: contextActivity belongs to the instance, not the
            // class.
            FlutterHelper::class.java.getDeclaredField("contextActivity").apply { isAccessible = true }.set(FlutterHelper.instance, null)
            // AppSettings.instance itself is kept. Its non-static fields are overwritten with the
            // defaults of a newly built AppSettings.
            val fresh = AppSettings()
            AppSettings::class.java.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach {
                it.isAccessible = true
                it.set(AppSettings.instance, it.get(fresh))
            }
        }
    }
}
