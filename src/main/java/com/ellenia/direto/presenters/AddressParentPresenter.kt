package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AddressParentFragment

/**
 * Presenter of the address picker's host. The tabs do the work; the host only passes on the address
 * they choose, so there is nothing to load here.
 */
class AddressParentPresenter : SimplePresenter<AddressParentFragment>()
