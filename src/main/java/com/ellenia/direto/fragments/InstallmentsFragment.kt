/*
 * Lists the installment rows the view model emits, wrapping each data item in a row view model
 * that a matching holder binds. A picked installment does not navigate: its row hands
 * startActivity an intent with neither component nor action, and this screen turns that intent
 * into its own RESULT_OK result. The view model's isEnabled works as a one-shot signal from the
 * note row to open the card brands sheet, and it is reset to false as soon as it is seen.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.InstallmentsFragmentBinding
import com.ellenia.direto.extensions.ToolbarConfig
import com.ellenia.direto.extensions.setupNavigation
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.InstallmentViewHolder
import com.ellenia.direto.holders.InstallmentsNoteViewHolder
import com.ellenia.direto.holders.InstallmentsTitleViewHolder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.InstallmentViewModel
import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel
import com.ellenia.direto.viewmodel.InstallmentsTitleViewModel
import com.ellenia.direto.viewmodel.InstallmentsViewModel
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.marieMarieBakery.R

/**
 * The installment options of a total ("total", "selectable" and "card_brand" extras): picked one
 * goes back as the "installment" result, or just shown, with a note that opens the accepted card
 * brands.
 */
class InstallmentsFragment : BaseFragment<InstallmentsViewModel, InstallmentsFragmentBinding>() {

    override fun getViewModelClass() = InstallmentsViewModel::class.java

    override fun getLayoutId(): Int = R.layout.installments_fragment

    /**
     * One adapter for the fragment's whole life, refilled by the installments observer.
     */
    private val adapter = InstallmentsAdapter()

    override fun setupObservers() {
        binding.setViewModel(viewModel)
        // Lets the layout's LiveData bindings follow this fragment's lifecycle.
        binding.lifecycleOwner = this

        viewModel.title.observe(this, Observer { title -> view?.findViewById<Toolbar>(R.id.toolbar)?.title = title })
        // A null list clears the rows; each update wraps every item anew and redraws the whole
        // list.
        viewModel.installments.observe(this, Observer { items ->
            adapter.items = items.orEmpty().map { item ->
                when (item) {
                    is InstallmentsData.Title -> InstallmentsTitleViewModel(item)
                    // Only a row to pick hands its choice back to this screen.
                    is InstallmentsData.Installment -> InstallmentViewModel(item, if (item.isInline) viewModel else null)
                    is InstallmentsData.Note -> InstallmentsNoteViewModel(item, viewModel)
                }
            }
            adapter.notifyDataSetChanged()
        })
        // The note was tapped: the accepted card brands are shown.
        viewModel.isEnabled.observe(this, Observer { enabled ->
            if (enabled == true) {
                // Reset before opening, so a value delivered again to a new observer, as LiveData
                // does, cannot open a second sheet.
                viewModel.isEnabled.value = false
                showCardBrands()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setBackgroundColor(AppSettings.instance.color)
            // Starts with whatever title is known now, possibly null; the title observer replaces
            // it as values arrive.
            setupNavigation(ToolbarConfig(viewModel.title.value) { activity?.onBackPressed() })
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@InstallmentsFragment.adapter
        }
    }

    /**
     * The installment picked comes as an intent with no target (InstallmentViewHolderBinding):
     * it is this screen's result.
     */
    override fun startActivity(intent: Intent) {
        // An intent with a component or an action is real navigation and goes on to the normal
        // start.
        if (intent.component == null && intent.action == null) {
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            return
        }
        super.startActivity(intent)
    }

    private fun showCardBrands() {
        val activity = activity ?: return
        val fragment = Fragment.instantiate(activity, CardBrandsFragment::class.java.name) as CardBrandsFragment
        // Missing brands become an empty list, while maxInstallments is passed as it is, null
        // included.
        fragment.brands = viewModel.cardBrands.value ?: emptyList()
        fragment.maxInstallments = viewModel.maxInstallments.value
        fragment.show(childFragmentManager, fragment.tag)
    }

    private class InstallmentsAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        var items: List<Any> = emptyList()

        /**
         * The type follows the wrapper's class, so anything that is neither a title nor a note
         * gets an installment row.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is InstallmentsTitleViewModel -> TITLE
            is InstallmentsNoteViewModel -> NOTE
            else -> INSTALLMENT
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
            TITLE -> InstallmentsTitleViewHolder.create(parent)
            NOTE -> InstallmentsNoteViewHolder.create(parent)
            else -> InstallmentViewHolder.create(parent)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        companion object {
            private const val TITLE = 0
            private const val INSTALLMENT = 1
            private const val NOTE = 2
        }
    }
}
