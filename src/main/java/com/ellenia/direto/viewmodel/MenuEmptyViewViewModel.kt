package com.ellenia.direto.viewmodel

/**
 * The "nothing found" row of the menu search; its button (in the binding) starts the search over.
 */
class MenuEmptyViewViewModel(@JvmField val parentViewModel: MenuViewModel?) : BaseViewModel()
