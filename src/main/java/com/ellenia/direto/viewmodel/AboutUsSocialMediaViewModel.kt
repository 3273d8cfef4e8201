/*
 * Exposes which social links exist and their URLs. A null or empty link sets its flag to false and
 * leaves its URL as "".
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.marieMarieBakery.R

class AboutUsSocialMediaViewModel(private val item: AboutUsPageData.SocialMedia) :
    BaseViewModel() {
    val hasFacebook = MutableLiveData<Boolean>()
    val hasWebsite = MutableLiveData<Boolean>()
    val hasInstagram = MutableLiveData<Boolean>()
    private val loadingState = MutableLiveData<Boolean>()
    private val errorState = MutableLiveData<Boolean>()
    val toolbarTitle = MutableLiveData<String>()
    var facebookUrl = ""
    var instagramUrl = ""
    var websiteUrl = ""

    /**
     * LiveData values here are set with value rather than postValue, so this object must be
     * constructed on the main thread.
     */
    init {
        toolbarTitle.value = app.resources.getString(R.string.our_social_media)
        val instagram = item.socialMedia.instagram
        val website = item.socialMedia.website
        val facebook = item.socialMedia.facebook

        // The three links are checked independently, so any mix of them can be shown.
        if(instagram.isNullOrEmpty()){
            hasInstagram.value = false
        }else{
            hasInstagram.value = true
            instagramUrl = instagram
        }

        if(facebook.isNullOrEmpty()){
            hasFacebook.value = false
        }else{
            hasFacebook.value = true
            facebookUrl = facebook
        }

        if(website.isNullOrEmpty()){
            hasWebsite.value = false
        }else{
            hasWebsite.value = true
            websiteUrl = website
        }

    }
}
