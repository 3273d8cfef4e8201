package com.ellenia.direto

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import java.util.concurrent.atomic.AtomicInteger

/**
 * Not a test: the README's start command. It starts the backend stand-in on this machine, opens
 * the manifest's launcher activity in Robolectric as Android's launcher would, follows the
 * screens it opens, and prints what the last one shows once it is idle.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The same intent Android's launcher starts; the !! fails when the manifest declares no
        // launcher activity.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start and resume and makes it visible.
            activity = Robolectric.buildActivity(screen, intent).setup().get()
            idle()
            // Follows each screen that starts another one. The loop ends on the first screen that
            // starts none, and that screen is printed.
            intent = shadowOf(app).nextStartedActivity ?: break
        }
        println("Screen: ${activity.javaClass.simpleName}")
        show(activity.window.decorView, "  ")
    }

    /** Runs the main looper until no RxJava work (the requests) is left and nothing came to it for a moment. */
    private fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        val deadline = System.currentTimeMillis() + 30_000
        // Needs five quiet rounds in a row, 50 ms apart: no RxJava action running or queued and
        // nothing on the main looper. Gives up after 30 s.
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            looper.idle()
            if (inFlight.get() == 0 && looper.isIdle) quiet++ else quiet = 0
            Thread.sleep(50)
        }
    }

    private fun show(view: View, indent: String) {
        // Hidden views, and everything under them, are left out.
        if (!view.isShown) return
        // Ids with no resource entry, such as ids generated at runtime, print without a name
        // instead of failing.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        // An empty text view prints its hint instead.
        val text = (view as? TextView)?.let { " \"${it.text.ifEmpty { it.hint ?: "" }}\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
        }
    }

    companion object {
        private lateinit var backend: BackendStandIn
        private val inFlight = AtomicInteger()

        /** Before the app is created, so that it starts on the stand-in's address. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Counts every RxJava action from the moment it is scheduled until its run ends, so
            // idle() can tell when requests are done. It is set before the app creates any work.
            RxJavaHooks.setOnScheduleAction { action ->
                inFlight.incrementAndGet()
                Action0 {
                    try {
                        action.call()
                    } finally {
                        inFlight.decrementAndGet()
                    }
                }
            }
            // The port comes from the backend.port system property, and is 0 when that is unset.
            backend = BackendStandIn.start(Integer.getInteger("backend.port", 0))
            System.setProperty("api.base.url", backend.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // Removes the counting hook so it does not stay in place for later test classes in the
            // same run.
            RxJavaHooks.reset()
            backend.stop()
        }
    }
}
