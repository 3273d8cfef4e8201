package com.ellenia.direto.utils

import android.net.Uri
import com.ellenia.direto.extensions.analytics

/**
 * Watches the pages of the customer survey: a survey answered with a good rating (4 or 5 out of
 * 5, in the page's `rating` parameter) is reported to analytics.
 */
object SurveyGoodRatingDetector {

    private const val GOOD_RATING = 4

    /** True, and reported, when [url] is a survey page carrying a good rating. */
    @JvmStatic
    fun checkUrl(url: String): Boolean {
        // Any address containing "surveys" anywhere counts as a survey page.
        if (!url.contains("surveys")) return false
        // A missing or non-numeric rating is not reported. rating=5 is.
        val rating = Uri.parse(url).getQueryParameter("rating")?.toIntOrNull() ?: return false
        if (rating < GOOD_RATING) return false
        // Logged on every matching check, so the same page loaded twice logs twice.
        analytics().logEvent("survey", "good_rating")
        return true
    }
}
