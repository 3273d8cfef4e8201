/*
 * Shows the cart lines in a bottom sheet as a vertical list. The adapter is given this fragment
 * itself, not the list, and items is set from outside.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.EditCartAdapter
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.marieMarieBakery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The cart's lines in a sheet over the cart, each to edit or remove (through the parent
 * ReviewOrderFragment).
 */
class EditCartFragment : BottomSheetDialogFragment() {

    /**
     * Starts empty and is not read in this class.
     */
    var items: List<OrderSummaryData> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_cart, container, false)
    }

    /**
     * Views exist only from here on, so the list is set up here and not in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.editCartRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = EditCartAdapter(this@EditCartFragment)
        }
    }
}
