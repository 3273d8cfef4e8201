package com.ellenia.direto.jobs.menu

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.ellenia.direto.activities.PhotoActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.app
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * D8: an item's photo full screen. Nothing in the app opens it yet (createPhotoIntent has no
 * caller): the screen is started with the intent the app builds for it.
 */
@RunWith(RobolectricTestRunner::class)
class ItemPhotoTest {

    @Test
    fun thePhotoShowsFullScreenAsTheSharedPictureAndATapClosesIt() {
        val intent = IntentsFactory.createPhotoIntent(app, "croissant.jpg")
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
        val image = photo.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.scaleType)
        assertEquals(app.getString(R.string.item_image_transition_name), ViewCompat.getTransitionName(image))
        image.performClick()
        assertTrue(StandInBackend.await { if (photo.isFinishing) true else null } == true)
    }
}
