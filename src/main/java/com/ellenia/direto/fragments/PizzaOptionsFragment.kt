/*
 * Shows pizza options in a list inside the shared options screen flow, with a close control that
 * goes back. It binds its own view model and views, then defers to the base class for the rest.
 * When an amount change arrives, the list scrolls using that amount and the keyboard is hidden.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.databinding.PizzaOptionsFragmentBinding
import com.ellenia.direto.extensions.snapToEdge
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel

class PizzaOptionsFragment: OptionsFragment<PizzaOptionsViewModel, PizzaOptionsFragmentBinding>() {

    private val viewModelClass = PizzaOptionsViewModel::class.java
    override fun getViewModelClass() = viewModelClass

    override fun getLayoutId(): Int = com.ellenia.marieMarieBakery.R.layout.pizza_options_fragment

    /**
     * The layout binding gets the view model before the base observers are registered.
     */
    override fun setupObservers() {
        binding.setViewModel(viewModel)
        super.setupObservers()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun setupViews() {
        val toolbar =
            requireView().findViewById<Toolbar>(R.id.toolbar)
        configureToolbar(toolbar)

        requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
            // With no item animator, rows change without animation.
            it.itemAnimator = null
        }

        requireView().findViewById<TextView>(R.id.close).let {
            it.setOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }

        // The base setup runs after this fragment's toolbar, list and close button are wired.
        super.setupViews()
    }

    /**
     * A null amount is ignored. Otherwise the list is snapped using the amount and the keyboard is
     * closed.
     */
    override fun onAmountChanged(amount: Int?) {
        amount?.let {
            view?.findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView)!!.snapToEdge(amount)
            hideKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
