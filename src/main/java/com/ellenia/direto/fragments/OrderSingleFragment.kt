/*
 * Reuses the order screen but swaps the up arrow for a close icon and sends toolbar navigation
 * taps to the activity's back handling.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ellenia.direto.R

class OrderSingleFragment: OrderFragment() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // When the fragment has no context, it returns before setting the icon or the listener.
        val ctx = context ?: return
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
            ContextCompat.getDrawable(ctx, com.ellenia.marieMarieBakery.R.drawable.ic_close_white_24px)
        )
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
