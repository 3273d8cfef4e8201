package com.ellenia.direto.utils

/** Image addresses as the backend sends them, ready for Glide. */
object ImageUrlHandler {

    /** Protocol-relative addresses ("//cdn...") get https; a missing one stays null. */
    @JvmStatic
    fun buildUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        return if (url.startsWith("//")) "https:$url" else url
    }
}
