package com.ellenia.direto.jobs.cart

import org.junit.rules.ExternalResource

/**
 * The stand-in's time of day (today, in the stores' zone) while the test runs, so that whether
 * the Centro store is open, and which hours it offers to schedule, do not hang on when the test
 * runs. 11:00 falls in one of its shifts every day of the week.
 */
class StandInTime(private val time: String = "11:00") : ExternalResource() {

    override fun before() = set(time)

    override fun after() {
        System.clearProperty("standin.time")
    }

    fun set(time: String) {
        System.setProperty("standin.time", time)
    }
}
