/*
 * Picks each section's row type from its AboutUsPageData subclass, creates the matching holder,
 * and binds the view model at the same index. The two public lists are plain properties that are
 * assigned separately and never notify, so the caller must call a notify method after setting
 * them.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.AboutUsAddressViewHolder
import com.ellenia.direto.holders.AboutUsPaymentsViewHolder
import com.ellenia.direto.holders.AboutUsSocialMediaViewHolder
import com.ellenia.direto.holders.AboutUsTermsOfUseViewHolder
import com.ellenia.direto.holders.AboutUsViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.AboutUsPageData

/**
 * The sections of the about-us page. pageData and viewModels go in step: viewModels[i] shows
 * pageData[i] (null for a section the page has no row for).
 */
class AboutUsPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var pageData: List<AboutUsPageData> = emptyList()
    var viewModels: List<BaseViewModel?> = emptyList()

    override fun getItemCount(): Int = pageData.size

    /**
     * The when has no else branch, so each new AboutUsPageData subclass needs its own row type
     * here before this compiles.
     */
    override fun getItemViewType(position: Int): Int {
        return when (pageData[position]) {
            is AboutUsPageData.AboutUs -> ABOUT_US
            is AboutUsPageData.Address -> ADDRESS
            is AboutUsPageData.Payments -> PAYMENTS
            is AboutUsPageData.SocialMedia -> SOCIAL_MEDIA
            is AboutUsPageData.TermsOfUse -> TERMS_OF_USE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ABOUT_US -> AboutUsViewHolder.create(parent)
            ADDRESS -> AboutUsAddressViewHolder.create(parent)
            PAYMENTS -> AboutUsPaymentsViewHolder.create(parent)
            // TERMS_OF_USE reaches the else branch, so any other type value also gets the
            // terms-of-use holder.
            SOCIAL_MEDIA -> AboutUsSocialMediaViewHolder.create(parent)
            else -> AboutUsTermsOfUseViewHolder.create(parent)
        }
    }

    /**
     * getOrNull lets viewModels be shorter than pageData. A missing index binds null instead of
     * throwing, e.g. five sections with four view models gives the last row null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(viewModels.getOrNull(position))
    }

    companion object {
        private const val ABOUT_US = 0
        private const val ADDRESS = 1
        private const val PAYMENTS = 2
        private const val SOCIAL_MEDIA = 3
        private const val TERMS_OF_USE = 4
    }
}
