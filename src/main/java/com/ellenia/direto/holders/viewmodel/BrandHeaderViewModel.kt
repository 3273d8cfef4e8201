/*
 * Turns a brand header cell into LiveData fields for the header view: title, name, logo size and
 * visibility, description, colours, address panel state and login state. All fields except the
 * user ones are computed once in init with postValue, so observers receive them on a later
 * main-thread pass. The user fields follow the repository's user LiveData through an observer that
 * init registers with observeForever and that onCleared removes. The address is read from the
 * optional BrandViewModel only during init.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.marieMarieBakery.R

class BrandHeaderViewModel(private val header: BrandCellData.Header, val brandViewModel:BrandViewModel?): BaseViewModel() {
    /**
     * Carries the logo, background, parsed colour and shape flag in a single emission; color is
     * null when the setting text is null or empty.
     */
    data class LayoutInfo(val logo: String?,
                          val background: String?,
                          @ColorInt val color: Int?,
                          val isSquare: Boolean)

    val title = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val logoSize = MutableLiveData<Int>()
    val logoVisible = MutableLiveData<Boolean>()
    val placeholderVisible = MutableLiveData<Boolean>()
    val description = MutableLiveData<String>()
    val layoutInfo = MutableLiveData<LayoutInfo>()
    val userName= MutableLiveData<String>()
    val extraVisible= MutableLiveData<Boolean>()
    val loggedOutVisible= MutableLiveData<Boolean>()
    val loggedInVisible= MutableLiveData<Boolean>()
    val titleColor = MutableLiveData<Int>()
    val addressText = MutableLiveData<String>()
    val showAddressPanel = MutableLiveData<Boolean>()
    val showProvideAddress = MutableLiveData<Boolean>()
    val addressClicked = MutableLiveData<Boolean>()

    /**
     * The address the stores are listed for; null until one is chosen.
     */
    val address: Address?
        get() = brandViewModel?.clientAddress

    /**
     * Written only by userObserver, so it stays null while no user is logged in.
     */
    var user: User? = null
        private set

    private val userRepository : Lazy<UserRepository> = lazy { UserRepository() }
    fun getUserRepository() = userRepository.value

    /**
     * Uses setValue, which LiveData allows only on the main thread. Both visibility flags are
     * written on every change, so exactly one of loggedOutVisible and loggedInVisible is true.
     */
    private val userObserver = object : Observer<User?> {
        override fun onChanged(t: User?) {
            user = t
            if (t == null) {
                userName.value = app.getString(R.string.access_account)
                loggedOutVisible.value= true
                loggedInVisible.value= false
            } else {
                userName.value = t.name
                loggedOutVisible.value= false
                loggedInVisible.value= true
            }
        }
    }

    init {
        title.postValue(header.title)

        //setting
        val setting = header.setting
        // A missing setting or missing flag counts as square.
        val isSquare = setting?.isSquare ?: true
        val background = setting?.background
        val colorText = setting?.color
        var color: Int? = null
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so only
        // non-empty text reaches it.
        if (!colorText.isNullOrEmpty()) {
            color = Color.parseColor(colorText)
        }

        // 50 dp for square logos and 32 dp otherwise. postValue keeps only the latest pending
        // value, so the 32 dp posted in the no-logo branch replaces this one.
        logoSize.postValue(if (isSquare) 50.dpToPx() else 32.dpToPx())

        val logo = header.logo
        // With no usable logo, both logo views are hidden and the text description is shown at the
        // small size.
        if (logo.isNullOrEmpty() || logo.contains("placeholder_logo.png")) {
            logoVisible.postValue(false)
            placeholderVisible.postValue(false)
            description.postValue(header.description)
            logoSize.postValue(32.dpToPx())
        } else {
            // With a real logo, square shapes use the logo view and other shapes use the
            // placeholder view, so exactly one is shown and the description is cleared.
            logoVisible.postValue(isSquare)
            placeholderVisible.postValue(!isSquare)
            description.postValue("")
        }

        layoutInfo.postValue(LayoutInfo(logo, background, color, isSquare))
        // titleColor gets a value only when a colour was parsed.
        color?.let { titleColor.postValue(it) }
        // With an address the panel shows it; without one the header asks for it.
        showAddressPanel.postValue(address != null)
        showProvideAddress.postValue(address == null)
        addressText.postValue(address?.formattedAddress ?: "")
        name.postValue(header.name)
        // observeForever has no lifecycle owner, so the repository keeps calling this observer
        // until onCleared removes it.
        getUserRepository().userLiveData().observeForever(userObserver)
    }

    override fun onCleared() {
        super.onCleared()
        getUserRepository().userLiveData().removeObserver(userObserver)
    }

}
