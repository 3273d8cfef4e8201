package com.ellenia.direto.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the image loads still running, so UI tests can wait until the store images are shown.
 * Each load takes the listener from [get]; it never consumes the result.
 */
object GlideListenerIdlingResource : RequestListener<Drawable> {

    /**
     * One count per get(). Each load must end in exactly one callback below, or the resource never
     * turns idle.
     */
    private val pending = AtomicInteger()

    /** True when no image load is running. */
    val isIdleNow: Boolean
        get() = pending.get() == 0

    /** The listener for one more load. */
    @JvmStatic
    fun get(): RequestListener<Drawable> {
        // Call once per load. A listener taken but never used keeps the count above 0.
        pending.incrementAndGet()
        return this
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        pending.decrementAndGet()
        // Returning false lets Glide still set the error or the image on the target.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        pending.decrementAndGet()
        return false
    }
}
