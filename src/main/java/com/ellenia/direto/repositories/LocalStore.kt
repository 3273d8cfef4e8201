package com.ellenia.direto.repositories

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The app's local store: what it remembers between screens and starts (the user, the stores, the
 * cart of each store, addresses, orders...), each value kept as JSON under its key in private
 * preferences, so it survives a restart.
 *
 * A LiveData handed out for a key is shared by every repository and gets a fresh copy of the value
 * on each later write to that key.
 */
object LocalStore {

    private val gson = Gson()

    private val preferences: SharedPreferences by lazy {
        DeliveryApplication.getInstance().getSharedPreferences("local_store", Context.MODE_PRIVATE)
    }

    /**
     * The type is the one the first observer of the key asked for; later writes are parsed back
     * into it.
     */
    private class Entry(val type: Type, val data: MutableLiveData<Any?>)

    private val entries = HashMap<String, Entry>()

    inline fun <reified T> get(key: String): T? = read(key, object : TypeToken<T>() {}.type)

    inline fun <reified T> liveData(key: String): LiveData<T> = observe(key, object : TypeToken<T>() {}.type)

    fun <T> read(key: String, type: Type): T? {
        val json = preferences.getString(key, null) ?: return null
        return gson.fromJson<T>(json, type)
    }

    /**
     * Writes the value under the key (null removes it) and hands a copy of it to the key's
     * LiveData, if one was asked for.
     */
    fun write(key: String, value: Any?) {
        // A null value removes the key, so a later read returns null rather than a JSON "null".
        val json = value?.let { gson.toJson(it) }
        // apply() updates the in-memory preferences at once and the disk in the background, so a
        // read right after sees the new value.
        preferences.edit().apply {
            if (json == null) remove(key) else putString(key, json)
        }.apply()

        val entry = synchronized(entries) { entries[key] } ?: return
        // The value is parsed back from the JSON, so observers never share the caller's object; a
        // later change to that object reaches them only through another write.
        val copy: Any? = json?.let { gson.fromJson<Any?>(it, entry.type) }
        // setValue may only run on the main thread. Elsewhere postValue delivers later, and of
        // several quick posts only the last arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            entry.data.value = copy
        } else {
            entry.data.postValue(copy)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String, type: Type): LiveData<T> = synchronized(entries) {
        // The value is read from the preferences only when the key's LiveData is created; writes
        // keep it current after that.
        entries.getOrPut(key) { Entry(type, MutableLiveData(read<Any?>(key, type))) }.data as LiveData<T>
    }
}
