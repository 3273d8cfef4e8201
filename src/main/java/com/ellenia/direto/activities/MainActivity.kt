/*
 * Opens the app on MainAddressFragment inside the DeliveryActivity shell and passes the launching
 * intent to WebserviceHelper. The MainActivity style is applied in onCreateFragment, in initialize
 * and on every getTheme call, so it is in place whichever of these runs first.
 */
package com.ellenia.direto.activities

import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryFragment
import com.ellenia.direto.fragments.MainAddressFragment
import com.ellenia.direto.helpers.WebserviceHelper
import com.ellenia.marieMarieBakery.R

class MainActivity : DeliveryActivity() {

    override fun onCreateFragment(): Fragment {
        setTheme(R.style.MainActivity)
        return DeliveryFragment.instantiate(this,
                MainAddressFragment::class.java.name)
                .apply { arguments = Bundle() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebserviceHelper.handleIntent(intent)
    }


    override fun getTheme(): Resources.Theme {
        return super.getTheme().apply {
            // force = true lets the style's attributes overwrite any already set in the theme.
            applyStyle(R.style.MainActivity, true)
        }
    }

    override fun initialize() {
        setTheme(R.style.MainActivity)
    }


}
