/*
 * A list row that holds a category spinner and a search bar that can replace the default bar, both
 * driven by three LiveData values on PizzaItemSearchViewModel. bind moves the observers from the
 * previous model to the new one, wires the buttons to flip searchVisible, and sends debounced
 * typed text back through onSearchTextChanged. Observed values flow the other way: categories fill
 * the spinner, searchVisible shows or hides the search bar, and searchText is written into the
 * field. A picked category goes back to the model as its position through onCategorySelected.
 */
package com.ellenia.direto.holders

import android.content.Context
import android.text.Editable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.adapters.CategoriesSpinner
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.internal.operators.OperatorDebounceWithTime
import rx.schedulers.Schedulers

class PizzaItemSearchViewHolder(private val binding: PizzaItemSearchViewHolderBinding): BaseViewHolder(binding.root) {

    private val debounceMillis = 200L
    private var viewModel: PizzaItemSearchViewModel? = null
    /**
     * Kept so the next bind can end this stream before starting a new one.
     */
    private var textSubscription: Subscription? = null

    /**
     * The observers are fields so the same instances can later be passed to removeObserver.
     */
    private val categoriesObserver = Observer<Pair<Int, List<String>>?> { onCategoriesSet(it) }
    private val searchVisibleObserver = Observer<Boolean> { showSearch(it) }
    private val searchTextObserver = Observer<String> { setSearchText(it) }

    /**
     * Two thirds of the screen width in pixels, worked out once on first read; with no activity
     * the metrics stay zero and the width is 0. Example: a 1080 px screen gives 720.0.
     */
    private val width by lazy {
        val dm = DisplayMetrics()
        itemView.findActivity()?.let { it.windowManager?.defaultDisplay?.getMetrics(dm) }
        dm.widthPixels * 2.0f / 3.0f
    }

    override fun bind(o: Any?) { bindViewModel(o as PizzaItemSearchViewModel?) }

    private fun bindViewModel(viewModel: PizzaItemSearchViewModel?) {
        // A null model returns early, so the row stays bound to and observing the previous model.
        viewModel ?: return
        // The observers are taken off the earlier model, so only the bound one updates the row.
        this.viewModel?.categories?.removeObserver(categoriesObserver)
        this.viewModel?.searchVisible?.removeObserver(searchVisibleObserver)
        this.viewModel?.searchText?.removeObserver(searchTextObserver)
        this.viewModel = viewModel
        binding.viewModel = viewModel

        itemView.findActivity()?.let { activity ->
            this.viewModel?.categories?.observe(activity, categoriesObserver)
            this.viewModel?.searchVisible?.observe(activity, searchVisibleObserver)
            this.viewModel?.searchText?.observe(activity, searchTextObserver)
        }

        // The buttons only set the LiveData value; the visibility change comes back through
        // searchVisibleObserver into showSearch.
        itemView.findViewById<Button>(R.id.searchButton).setOnClickListener { this.viewModel?.searchVisible?.value = true }
        itemView.findViewById<Button>(R.id.backButton).setOnClickListener { this.viewModel?.searchVisible?.value = false }
        // The keyboard's search action clears focus, which makes the focus listener below hide the
        // keyboard; returning true consumes that action, and any other action gets the default
        // handling.
        itemView.findViewById<EditText>(R.id.search).setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                view.clearFocus()
                true
            } else {
                false
            }
        })

        // Emits only after typing stops for 200 ms, so the view model sees one search per pause
        // instead of one per keystroke; the emission arrives on the computation scheduler, not the
        // main thread. The earlier bind's stream is ended first, so each pause searches once.
        textSubscription?.unsubscribe()
        textSubscription = RxTextView.textChanges(itemView.findViewById<EditText>(R.id.search)).lift(OperatorDebounceWithTime<CharSequence>(debounceMillis, TimeUnit.MILLISECONDS, Schedulers.computation()))
            .subscribe { this.viewModel?.onSearchTextChanged(it.toString()) }

        // Losing focus, whether by the search action or otherwise, hides the soft keyboard.
        itemView.findViewById<EditText>(R.id.search).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // Clearing the field is a text change too, so the empty string reaches the view model
        // after the debounce.
        itemView.findViewById<Button>(R.id.clearButton).setOnClickListener { itemView.findViewById<EditText>(R.id.search).text.clear() }
    }

    /**
     * A null pair hides the category group and stops. Otherwise a new adapter is built from the
     * names and the index in first is selected. Example: Pair(2, listOf("All", "Pizza", "Drinks"))
     * shows three entries with "Drinks" selected.
     */
    private fun onCategoriesSet(pair: Pair<Int, List<String>>?) {
        itemView.findViewById<Group>(R.id.categoriesGroup).visibility = if (pair == null) View.GONE else View.VISIBLE
        if (pair == null) return

        itemView.findViewById<Spinner>(R.id.categoriesSpinner).adapter = CategoriesSpinner(pair.second)
        itemView.findViewById<Spinner>(R.id.categoriesSpinner).setSelection(pair.first)
        itemView.findViewById<Spinner>(R.id.categoriesSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes the names list the adapter was built from.
                viewModel?.onCategorySelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun showSearch(show: Boolean) {
        // The search bar stays visible while the default bar is hidden
        if (!show && itemView.findViewById<ConstraintLayout>(R.id.defaultGroup).visibility == View.GONE) {
            itemView.findViewById<ConstraintLayout>(R.id.searchGroup).visibility = View.VISIBLE
            return
        }
        // With the default bar visible, the search bar simply follows the requested value.
        itemView.findViewById<ConstraintLayout>(R.id.searchGroup).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setSearchText(text: String?) {
        // A null value empties the field; the whole text is replaced rather than edited.
        itemView.findViewById<EditText>(R.id.search).text = Editable.Factory.getInstance().newEditable(text ?: "")
    }

    companion object {
        fun create(parent: ViewGroup): PizzaItemSearchViewHolder {
            val binding: PizzaItemSearchViewHolderBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), com.ellenia.marieMarieBakery.R.layout.pizza_item_search_view_holder, parent, false)
            return PizzaItemSearchViewHolder(binding)
        }
    }
}
