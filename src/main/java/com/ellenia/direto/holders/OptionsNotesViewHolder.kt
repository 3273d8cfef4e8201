/*
 * Binds a notes text field to the view model's notes value in both directions and handles the soft
 * keyboard for it. Edits flow from the TextWatcher into notes, and changes to notes are written
 * back into the field. The inequality check between them keeps the two directions from feeding
 * each other. Tapping the field focuses it and asks for the keyboard, and losing focus hides the
 * keyboard.
 */
package com.ellenia.direto.holders

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsNotesViewHolderBinding
import com.ellenia.direto.extensions.observeChanges
import com.ellenia.direto.viewmodel.OptionsNotesViewModel
import com.google.android.material.textfield.TextInputEditText

class OptionsNotesViewHolder(
    private val binding: OptionsNotesViewHolderBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        binding.viewModel = item as OptionsNotesViewModel?
        binding.viewModel?.notes?.observeChanges { notes ->
            val notesField = itemView.findViewById<TextInputEditText>(R.id.notesText)
            // Skipping equal text avoids a setText call, which would fire the watcher below and
            // write the same value back into notes.
            if (notesField.text?.toString() != notes) {
                notesField.setText(notes)
            }
        }
        itemView
            .findViewById<TextInputEditText>(R.id.notesText)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Every edit is stored as a String; a null Editable stores null.
                    binding.viewModel?.notes?.value = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // SHOW_IMPLICIT requests the keyboard without forcing it; nothing happens if the service
        // is not an InputMethodManager.
        itemView
            .findViewById<TextInputEditText>(R.id.notesText)
            .setOnClickListener { view ->
                view.requestFocus()
                (itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        // Only the focus-lost case is handled here; showing the keyboard on focus relies on the
        // click listener above.
        itemView
            .findViewById<TextInputEditText>(R.id.notesText)
            .onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
    }

    companion object {
        fun create(parent: ViewGroup): OptionsNotesViewHolder =
            DataBindingUtil
                .inflate<OptionsNotesViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.options_notes_view_holder,
                    parent,
                    false
                )
                .let { OptionsNotesViewHolder(it) }
    }
}
