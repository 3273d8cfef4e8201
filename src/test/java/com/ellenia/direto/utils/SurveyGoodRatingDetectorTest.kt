/*
 * Checks which URLs count as a good survey rating: a survey page with rating 5 or 4 does, while
 * rating 3, a survey URL with no rating, a rating on a menu path and an empty string do not.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveyGoodRatingDetectorTest {

    @Test
    fun onlySurveyPagesRatedFourOrFiveCount() {
        assertTrue(SurveyGoodRatingDetector.checkUrl("https://example.com/surveys/12/done?rating=5"))
        assertTrue(SurveyGoodRatingDetector.checkUrl("https://example.com/surveys/12/done?rating=4"))
        assertFalse(SurveyGoodRatingDetector.checkUrl("https://example.com/surveys/12/done?rating=3"))
        assertFalse(SurveyGoodRatingDetector.checkUrl("https://example.com/surveys/12"))
        assertFalse(SurveyGoodRatingDetector.checkUrl("https://example.com/menu?rating=5"))
        assertFalse(SurveyGoodRatingDetector.checkUrl(""))
    }
}
