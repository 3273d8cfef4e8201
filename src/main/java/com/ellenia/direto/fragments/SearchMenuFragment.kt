/*
 * Shows a searchable menu for the selected store. Both of the view model's menu lists feed one
 * adapter, and each keystroke in the search bar calls the view model's search. View-model events
 * drive the progress dialog, the toasts, clearing the search bar, and finishing the activity with
 * a result. setupObservers wires up the LiveData and the binding, and onViewCreated sets up the
 * toolbar, the recycler view and the text watcher. If settings hold no encoded store, the activity
 * is finished and the list never gets its adapter.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.MenuAdapter
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.databinding.SearchMenuFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.SearchMenuViewModel
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.search_menu_fragment.*

class SearchMenuFragment : BaseFragment<SearchMenuViewModel, SearchMenuFragmentBinding>() {

    override fun getViewModelClass() = SearchMenuViewModel::class.java
    override fun getLayoutId() = R.layout.search_menu_fragment
    // Built lazily on first access, which happens in setupObservers, with the fragment's view
    // model handed to it.
    private val adapter by lazy { MenuAdapter(viewModel) }
    private val layoutManager by lazy { LinearLayoutManager(activity) }

    override fun setupObservers() {
        // Whichever of the two lists emitted last is what the adapter shows.
        viewModel.menuItems.observe(this, Observer {
            adapter.setMenuItems(it)
        })
        // Search results and the category list replace the whole menu while the user searches.
        viewModel.menuItems2.observe(this, Observer {
            adapter.setMenuItems(it)
        })
        viewModel.searchReset.observe(this, Observer {
            // Only an explicit true clears the text, and clearing fires onTextChanged, so it also
            // runs a search on the empty string.
            if (it == true) searchBar?.text?.clear()
        })
        viewModel.resultEvent.observe(this, Observer {
            // The emitted intent becomes the activity's RESULT_OK result just before it closes, so
            // the caller receives it in its result callback.
            activity?.setResult(Activity.RESULT_OK, it)
            activity?.finish()
        })
        viewModel.loading.observe(this, Observer {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        })
        viewModel.userMessage.observe(this, Observer {
            showToast(it?.message)
        })

        // Gives the layout's data-binding expressions access to the view model.
        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        appCompatActivity.setSupportActionBar(toolbar)
        val safeActionBar = appCompatActivity.supportActionBar
        safeActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener {
            navigateBack()
        }

        toolbar?.setContentInsetStartWithNavigation(0)
        val application = DeliveryApplication.getInstance()

        // Without a selected store there is nothing to search in
        if (AppSettings.instance.storeEncoded == null) {
            activity?.finish()
        } else {
            storeRecyclerView.adapter = adapter
            storeRecyclerView.layoutManager = layoutManager
        }


        // SRC_ATOP tints the background drawable with the configured color while keeping the
        // drawable's own alpha.
        searchBar?.background?.setColorFilter(AppSettings.instance.color, PorterDuff.Mode.SRC_ATOP)

        searchBar.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // Reads the whole current text rather than the changed slice, so every change
               // searches the full query.
               viewModel.search(searchBar.text.toString())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
