package com.ellenia.direto.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.repositories.StandInBackend
import org.robolectric.shadows.ShadowLooper

/**
 * What the job tests of orders and auth read from a screen: the texts it shows, its fragments.
 */
object Screens {

    /** The texts of the shown text views under [view] (buttons included). */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.let { listOf(it) } ?: emptyList()
        if (view !is ViewGroup) return own
        return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Waits (idling the main looper) until the activity shows [text]; fails naming what it shows. */
    fun assertShows(activity: Activity, text: String) {
        if (StandInBackend.await { texts(activity).firstOrNull { it.contains(text) } } == null) {
            throw AssertionError("\"$text\" not shown; shown: ${texts(activity)}")
        }
    }

    /** The first fragment of type [T] anywhere in the activity's fragment tree. */
    inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T? =
        T::class.java.cast(find(T::class.java, activity.supportFragmentManager.fragments))

    fun find(type: Class<*>, fragments: List<Fragment>): Fragment? {
        ShadowLooper.idleMainLooper()
        return fragments.firstOrNull { type.isInstance(it) }
            ?: fragments.firstNotNullOfOrNull { find(type, it.childFragmentManager.fragments) }
    }
}
