/*
 * Shows the page's sections as rows of a vertical list. The view model's items LiveData feeds
 * updateItems, which wraps each data entry in a view model chosen by its kind and stores both
 * lists on the adapter. It then tells the adapter which rows changed, appeared or went away,
 * judged only by the old and new sizes. The binding also receives the fragment's view model.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.AboutUsPageAdapter
import com.ellenia.direto.databinding.AboutUsPageFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.direto.viewmodel.AboutUsPageViewModel
import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.direto.viewmodel.AboutUsViewModel
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.about_us_page_fragment.*

class AboutUsPageFragment : BaseFragment<AboutUsPageViewModel, AboutUsPageFragmentBinding>() {
    override fun getViewModelClass(): Class<AboutUsPageViewModel>
        = AboutUsPageViewModel::class.java
    override fun getLayoutId(): Int
        = R.layout.about_us_page_fragment

    // Built on first use and then kept, so onViewCreated and every updateItems call work on the
    // same adapter instance.
    private val adapter by lazy {
        AboutUsPageAdapter()
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarColor.setColor(activity, AppSettings.instance.color, true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        configureToolbar(toolbar)
    }

    override fun setupObservers() {
        with (binding) {
            viewModel = this@AboutUsPageFragment.viewModel
        }

        with(viewModel) {
            items.observe(this@AboutUsPageFragment, Observer { updateItems(it) })
        }
    }

    private fun updateItems(data: List<AboutUsPageData>) {
        // Item count from before the new data replaces the old one
        val items = adapter.run {
            // also returns the size read before the block runs, so items gets the old count even
            // though pageData is replaced inside the block.
            pageData.size.also {
                // Entries of any kind not listed map to null, so viewModels keeps the same length
                // and positions as data.
                viewModels = data.map {
                    when (it) {
                        is AboutUsPageData.AboutUs -> AboutUsViewModel(it)
                        is AboutUsPageData.Address -> AboutUsAddressViewModel(it)
                        is AboutUsPageData.Payments -> AboutUsPaymentsViewModel(it)
                        is AboutUsPageData.SocialMedia -> AboutUsSocialMediaViewModel(it)
                        is AboutUsPageData.TermsOfUse -> AboutUsTermsOfUseViewModel(it)
                        else -> null
                    }
                }
                pageData = data
            }
        }

        with (adapter) {
            // An adapter that held no rows gets a full refresh; otherwise the rows both lists
            // have are reported changed, and the new ones inserted or the missing ones removed.
            if (items == 0) {
                notifyDataSetChanged()
            }

            else {
                // With 3 old rows and 5 new ones, rows 0 to 2 are reported changed and 2 rows are
                // inserted at position 3. With 5 old and 3 new, rows 0 to 2 change and 2 rows are
                // removed from position 3.
                notifyItemRangeChanged(0, minOf(items, data.size))
                // Equal sizes fall through to the removal call with a count of zero.
                if (data.size > items) notifyItemRangeInserted(items, data.size - items)
                else notifyItemRangeRemoved(data.size, items - data.size)
            }
        }
    }
}
