/*
 * Builds a popup tooltip from an inflated layout. The private constructor fills in the message and
 * tints the container and pointer with one color; the public constructor takes that color from the
 * app settings. addAction and addClose make extra controls visible in that same view and wire them
 * to hide, so tapping either closes the popup. showAsDropDown places the tooltip next to an anchor
 * view, and hide dismisses it only while it is showing.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R

class CustomToolTip {

    lateinit var contentView: android.view.View
    lateinit var popupWindow: PopupWindow

    private constructor(tooltipContext: Context, tooltipDescription: String, color: Int) {
        contentView = LayoutInflater.from(tooltipContext).inflate(R.layout.custom_tooltip, null)
        // The final false makes the popup non-focusable, and both sizes wrap the inflated content.
        popupWindow = PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false)

        val tooltipText = contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipMessage)
        tooltipText.text = tooltipDescription

        val tooltipLayout = contentView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.tooltipContainer)
        // The container and the pointer get the same tint so the arrow matches the bubble.
        tooltipLayout.tint(color)

        val tooltipImage = contentView.findViewById<ImageView>(com.ellenia.direto.R.id.pointer)
        tooltipImage.tint(color)
    }

    // Uses the color from the app settings
    constructor(context: Context, tooltipDescription: String) : this(
        context,
        tooltipDescription,
        AppSettings.instance.color
    )

    /**
     * Shows a button with the title under the message; a tap runs the action and closes the
     * tooltip.
     */
    fun addAction(title: String, action: () -> Unit) {
        val actionButton = contentView.findViewById<Button>(com.ellenia.direto.R.id.tooltipAction)
        actionButton.text = title
        actionButton.visibility = View.VISIBLE
        // The action runs before hide, so the popup is still showing while the action executes.
        actionButton.setOnClickListener {
            action()
            hide()
        }
    }

    /**
     * Shows a close icon that dismisses the tooltip.
     */
    fun addClose() {
        val closeButton = contentView.findViewById<ImageView>(com.ellenia.direto.R.id.tooltipClose)
        closeButton.visibility = View.VISIBLE
        closeButton.setOnClickListener { hide() }
    }

    fun showAsDropDown(anchor: View, xOffset: Int, yOffset: Int, gravity: Int) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity)
    }

    fun hide() {
        // This check means a repeated call, or a call before showAsDropDown, does nothing.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
