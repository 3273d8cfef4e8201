package com.ellenia.direto.holders

import androidx.lifecycle.Observer
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel

/**
 * Lays the header out (logo, background) whenever its layout info changes.
 */
internal class LayoutInfoObserver(private val holder: BrandHeaderViewHolder) : Observer<BrandHeaderViewModel.LayoutInfo> {

    override fun onChanged(info: BrandHeaderViewModel.LayoutInfo?) {
        // A null layout info is skipped, keeping the current logo and background.
        info ?: return
        BrandHeaderViewHolder.setUpLayout(holder, info)
    }
}
