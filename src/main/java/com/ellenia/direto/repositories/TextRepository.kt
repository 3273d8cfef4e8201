package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.utils.AppSettings

/**
 * The brand's own wording for some texts, by key; null when it can't be had (callers then use the
 * app's strings).
 */
class TextRepository {

    /**
     * Each call makes a new LiveData that is set once. It holds the backend's texts by key string,
     * or null on failure, so callers fall back to the app's strings.
     */
    fun getTextList(keys: List<Text.Keys>): LiveData<Map<String, String>?> {
        val texts = MutableLiveData<Map<String, String>?>()
        DeliveryApplication.getInstance().webservices
            .texts(AppSettings.instance.brand, keys.map { it.key })
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                texts.value = response.data
            }, {
                texts.value = null
            })
        return texts
    }
}
