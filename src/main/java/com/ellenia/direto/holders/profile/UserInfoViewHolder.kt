/*
 * Binds one profile field row. It first resets the input, its layout, the lock icon and the text
 * colour on every bind, so a lock, disabled state or grey text set for an earlier item does not
 * stay on these views. It then styles the field by the item's info type as name, phone, document
 * or email, each with its own hint, keyboard type and mask. A focus listener, replaced on each
 * bind, copies the typed text back into the bound item when the field loses focus and passes it to
 * saveUserInfo.
 */
package com.ellenia.direto.holders.profile

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.widgets.GenericMaskedInput
import com.google.android.material.textfield.TextInputLayout

class UserInfoViewHolder(itemView: View): BaseViewHolder(itemView) {

    override fun bind(o: Any?) {
        // A null argument gives a null item, so the field is shown empty with no error and no type
        // branch runs; any non-null object of another class makes this cast throw.
        val p = o as ProfileAdapter.ProfileItems?
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
        // The raw stored value is shown first; the phone branch below overwrites it with a
        // formatted copy.
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setText(p?.values?.value)
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).isEnabled = true
        itemView.findViewById<TextInputLayout>(R.id.text_input_layout).isEnabled = true
        itemView.findViewById<AppCompatImageView>(R.id.lockIcon).visibility = View.GONE
        itemView.findViewById<TextInputLayout>(R.id.text_input_layout).error = p?.error
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setTextColor(ContextCompat.getColor(itemView.context, com.ellenia.marieMarieBakery.R.color.text_dark_gray))

        // Configures the input field for the kind of information it shows
        when (p?.values?.type) {
            ProfileAdapter.UserInfoTypes.NAME -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.name)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_TEXT)
            }
            ProfileAdapter.UserInfoTypes.PHONE -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.telephone)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_PHONE)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.Telephone())
                // Any mask characters already in the stored value are stripped before the
                // telephone mask is applied again, so the number is shown in the same form whether
                // it was saved masked or plain; a missing value becomes an empty string.
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setText(InputMask.Telephone().applyMask(InputMask.Telephone().removeMask((p?.values?.value ?: "")))) //format phone on screen
            }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.document)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_NUMBER)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.CPF())

                // A document without the required flag is shown locked, so the user cannot change it
                if (p?.values?.required == false) {
                    itemView.findViewById<AppCompatImageView>(R.id.lockIcon).visibility = View.VISIBLE
                    itemView.findViewById<TextInputLayout>(R.id.text_input_layout).isEnabled = false
                    itemView.findViewById<GenericMaskedInput>(R.id.edit_text).isEnabled = false
                    itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setTextColor(ContextCompat.getColor(itemView.context, com.ellenia.marieMarieBakery.R.color.text_light_gray))
                }
            }
            ProfileAdapter.UserInfoTypes.EMAIL -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.email)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).imeOptions = EditorInfo.IME_ACTION_DONE
                // The email variation is combined with the text class through a bitwise or,
                // because input types are flag sets.
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
            else -> {
            }
        }

        // Keeps the typed value in the item once the field loses focus
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The value kept is the field's text at the moment focus leaves, and nothing is
                // stored when the bound item or its values are null.
                p?.values?.value = itemView.findViewById<GenericMaskedInput>(R.id.edit_text).text.toString()
                // saveUserInfo is called on the values object with itself as the argument, right
                // after the new text is written, so it receives the updated value.
                p?.values?.let { it.saveUserInfo(it) }
            }
        }
    }
}
