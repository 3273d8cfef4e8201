/*
 * Builds alert dialogs that use either the standard dialog layout or, in custom mode, an inflated
 * multi-option view. The standard setter overrides route to the methods ending in View. In normal
 * mode those methods pass values to the base builder. In custom mode they write text, visibility
 * and a tint into the inflated view and store the button listeners. create() then attaches click
 * handlers that use those listeners and installs the view.
 */
package com.ellenia.direto.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.marieMarieBakery.R

class DialogBuilder : AlertDialog.Builder {
	private var customView: View? = null
	/**
	 * Fixed at construction, it decides for every setter whether the base builder or the inflated
	 * view receives the value.
	 */
	private var customLayout: Boolean = false

	private var positiveListener: DialogInterface.OnClickListener? = null
	private var negativeListener: DialogInterface.OnClickListener? = null

	/**
	 * Defaults to the standard layout, so every setter passes straight through to the base
	 * builder.
	 */
	constructor(context: Context) : this(context, false)

	constructor(alertContext: Context, customLayout: Boolean) :
			super(alertContext, R.style.AlertDialog) {
		this.customLayout = customLayout

		if (customLayout) {
			// Inflates from the builder's own context, which carries the R.style.AlertDialog
			// theme, rather than from alertContext.
			customView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_multi_option, null, false)
		}
	}

	override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
		return setPositiveButtonView(textId, listener)
	}

	override fun setMessage(messageId: Int): AlertDialog.Builder {
		return setMessageView(messageId)
	}

	override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
		return setNegativeButtonView(textId, listener)
	}

	override fun setMessage(text: CharSequence?): AlertDialog.Builder {
		return setMessageView(text)
	}

	override fun create(): AlertDialog {
		val alertDialog = super.create()
		// Each button calls back its listener, when one is set, and then dismisses the dialog.
		customView?.also { dialogView ->
			dialogView.findViewById<Button?>(com.ellenia.direto.R.id.positive_button)?.setOnClickListener {
				positiveListener?.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE)
				alertDialog.dismiss()
			}

			dialogView.findViewById<Button?>(com.ellenia.direto.R.id.negative_button)?.setOnClickListener {
				negativeListener?.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE)
				alertDialog.dismiss()
			}

			// When customLayout is false, customView is null, so no view is set and the base
			// layout shows the values passed to the base builder.
			alertDialog.setView(dialogView)
		}

		return alertDialog
	}

	fun setPositiveButtonView(textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder {
		if (!customLayout) {
			// The cast holds because the base builder's setters return this same builder instance.
			return super.setPositiveButton(textId, listener) as DialogBuilder
		}

		customView?.findViewById<Button>(com.ellenia.direto.R.id.positive_button)?.visibility = View.VISIBLE
		customView?.let { dialogView ->
			dialogView.findViewById<Button>(com.ellenia.direto.R.id.positive_button).let { view ->
				view?.tintBackground(AppSettings.instance.color)
			}
		}

		customView?.findViewById<Button>(com.ellenia.direto.R.id.positive_button)?.setText(textId)

		// The handler reads this field only at click time, so a later call also changes the
		// listener of a dialog already created from this builder.
		positiveListener = listener

		return this
	}

	fun setNegativeButtonView(textId: Int, listener: DialogInterface.OnClickListener?): DialogBuilder {
		if (!customLayout) {
			return super.setNegativeButton(textId, listener) as DialogBuilder
		}

		customView?.let { dialogView ->
			dialogView.findViewById<Button>(com.ellenia.direto.R.id.positive_button)?.also { button ->
				val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams?
				layoutParams?.apply {
					// This caps the positive button's width at 180 dp converted to pixels. The cap
					// is set only here, so a dialog that shows just a positive button is not
					// limited.
					matchConstraintMaxWidth = 180.dpToPx()
				}
			}
		}

		customView?.findViewById<Button>(com.ellenia.direto.R.id.negative_button)?.visibility = View.VISIBLE
		customView?.let { dialogView ->
			dialogView.findViewById<Button>(com.ellenia.direto.R.id.negative_button).let { view ->
				view?.tintBackground(AppSettings.instance.color)
			}
		}

		customView?.findViewById<Button>(com.ellenia.direto.R.id.negative_button)?.setText(textId)

		negativeListener = listener

		return this
	}

	fun setMessageView(text: CharSequence?): DialogBuilder {
		if (!customLayout) {
			return super.setMessage(text) as DialogBuilder
		}
		// If the layout has no message view, the safe call skips the text without an error.
		customView?.findViewById<TextView>(com.ellenia.direto.R.id.message)?.text = text

		return this
	}

	fun setMessageView(messageId: Int): DialogBuilder {
		if (!customLayout) {
			return super.setMessage(messageId) as DialogBuilder
		}
		customView?.findViewById<TextView>(com.ellenia.direto.R.id.message)?.setText(messageId)

		return this
	}

}
