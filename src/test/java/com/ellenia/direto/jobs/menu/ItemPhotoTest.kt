package com.ellenia.direto.jobs.menu

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.activities.PhotoActivity
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.app
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.hosted
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.started
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D8: an item's photo full screen, opened by a tap on the picture of the item's screen. */
@RunWith(RobolectricTestRunner::class)
class ItemPhotoTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aTapOnTheItemsPictureShowsItFullScreenAndATapClosesIt() {
        val menu = MenuScreen()
        row(menu.list, "Croissant de manteiga").performClick()
        val item = started(menu.activity, ItemOptionsActivity::class.java).second
        val view = hosted<ItemOptionsFragment>(item).requireView()
        val list = StandInBackend.await { view.findViewById<RecyclerView>(R.id.itemRecyclerView).takeIf { it.childCount > 0 } }!!
        // a tap above the first option, where the picture shows
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, 10f, 0))

        val (intent, photo) = started(item, PhotoActivity::class.java)
        assertEquals("//img.marie-marie.example/croissant.jpg", intent.getStringExtra("image_url"))
        // the picture is the shared element of the way there (request 452)
        assertEquals(app.getString(R.string.item_image_transition_name), ViewCompat.getTransitionName(view.findViewById(R.id.image)))
        val image = photo.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.scaleType)
        assertEquals(app.getString(R.string.item_image_transition_name), ViewCompat.getTransitionName(image))
        image.performClick()
        assertTrue(StandInBackend.await { if (photo.isFinishing) true else null } == true)
    }
}
