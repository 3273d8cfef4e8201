package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.MenuCategoryViewHolder
import com.ellenia.direto.holders.MenuEmptyViewViewHolder
import com.ellenia.direto.holders.MenuHeaderViewHolder
import com.ellenia.direto.holders.MenuItemViewHolder
import com.ellenia.direto.holders.MenuSessionTitleViewHolder
import com.ellenia.direto.holders.MenuUserMessageViewHolder
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.viewmodel.MenuCategoryViewModel
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.viewmodel.MenuItemViewModel
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * The rows of the menu (and of the menu search): the store header and the user message, when
 * there are, then the categories and items. items holds every row in the order shown, so a
 * position in the list is an index in it.
 */
class MenuAdapter(private val viewModel: MenuViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only refresh() writes this. Read it to turn a list position into its row.
     */
    var items: List<MenuData> = emptyList()
        private set

    private var header: MenuData.Header? = null
    private var userMessage: MenuData.UserMessage? = null
    private var menuItems: List<MenuData> = emptyList()
    /** One view model per row, made when the rows change. */
    private var rowViewModels: List<Any?> = emptyList()

    fun setHeader(header: MenuData.Header?) {
        this.header = header
        refresh()
    }

    /** A dismissed message is not shown. */
    fun setUserMessage(message: UserMessage?) {
        // A null message clears the row, just as a dismissed one does.
        userMessage = message?.takeIf { !it.dismissed }?.let { MenuData.UserMessage(it) }
        refresh()
    }

    fun setMenuItems(menuItems: List<MenuData>?) {
        // Null counts as no menu rows, which leaves only the header and message.
        this.menuItems = menuItems.orEmpty()
        refresh()
    }

    /**
     * A row that is still there keeps its view model: item view models watch the cart for as long
     * as they live, so they are not made again on every change.
     */
    private fun refresh() {
        // The header comes first, then the message, then the menu rows, and absent ones drop out.
        // Positions shift with them: with no header, the message is row 0 and the first category
        // is row 1.
        items = listOfNotNull<MenuData>(header, userMessage) + menuItems
        // Rows are matched by MenuData equality. A row equal to an old one takes over its view
        // model, and view models of vanished rows are dropped. Two equal rows share one view
        // model.
        val previous = viewModelsByRow
        viewModelsByRow = HashMap()
        rowViewModels = items.map { row ->
            (previous[row] ?: createViewModel(row)).also { viewModelsByRow[row] = it }
        }
        // Rows are not diffed, so every change redraws the whole list.
        notifyDataSetChanged()
    }

    private var viewModelsByRow: MutableMap<MenuData, Any?> = HashMap()

    private fun createViewModel(data: MenuData): Any? = when (data) {
        is MenuData.Header -> MenuHeaderViewModel(data, viewModel)
        is MenuData.UserMessage -> MenuUserMessageViewModel(data.message)
        is MenuData.Category -> MenuCategoryViewModel(data, viewModel)
        is MenuData.MenuItem -> MenuItemViewModel(data, viewModel)
        is MenuData.SessionTitle -> MenuSessionTitleViewModel(data)
        is MenuData.EmptyView -> MenuEmptyViewViewModel(viewModel)
    }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MenuData.Header -> TYPE_HEADER
        is MenuData.UserMessage -> TYPE_USER_MESSAGE
        is MenuData.Category -> TYPE_CATEGORY
        is MenuData.MenuItem -> TYPE_ITEM
        is MenuData.SessionTitle -> TYPE_SESSION_TITLE
        is MenuData.EmptyView -> TYPE_EMPTY_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> MenuHeaderViewHolder.create(parent)
        TYPE_USER_MESSAGE -> MenuUserMessageViewHolder.create(parent)
        TYPE_CATEGORY -> MenuCategoryViewHolder.create(parent)
        TYPE_SESSION_TITLE -> MenuSessionTitleViewHolder.create(parent)
        TYPE_EMPTY_VIEW -> MenuEmptyViewViewHolder.create(parent)
        else -> MenuItemViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowViewModel = rowViewModels[position]
        (holder as BaseViewHolder).bind(rowViewModel)
        // Category holders only ever bind category rows, so the listener is set afresh for the
        // current view model on each bind.
        if (rowViewModel is MenuCategoryViewModel) {
            holder.itemView.setOnClickListener { rowViewModel.onClick() }
        }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_USER_MESSAGE = 1
        private const val TYPE_CATEGORY = 2
        private const val TYPE_ITEM = 3
        private const val TYPE_SESSION_TITLE = 4
        private const val TYPE_EMPTY_VIEW = 5
    }
}
