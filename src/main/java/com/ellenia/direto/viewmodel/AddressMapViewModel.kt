/*
 * Holds the state of a map screen that confirms an address position and returns that address to
 * the calling activity. onCreate reads the address from the bundle and seeds the map position. The
 * confirm listener finishes at once after the map was touched, and otherwise asks first. Both
 * paths end in setResultAndFinish, which returns the address with RESULT_OK.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.model.LatLng

class AddressMapViewModel : BaseViewModel() {
	var address: Address? = null
	val zoomLevel = MutableLiveData<Int>()

	val mapPosition = MutableLiveData<LatLng>()

	var mapTouched = false

	val confirmClickListener = View.OnClickListener {
		if(mapTouched) {
			setResultAndFinish(it.findActivity())
		} else {		
			it.findActivity()?.run {
				DialogBuilder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.you_havent_touched_the_map)
					.setPositiveButton(R.string.confirm_position_yes,
						DialogInterface.OnClickListener { _, _ -> setResultAndFinish(it.findActivity()) })
					.setNegativeButton(R.string.go_back,
						DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
					.show()
			}
		}
	}

	init {
		zoomLevel.value = 8
	}

	override fun onCreate(activity: Activity, bundle: Bundle?) {
		super.onCreate(activity, bundle)
		address = bundle?.getParcelable("address")
		mapPosition.value = LatLng((address?.latitude?:address?.fallbackLatitude?:"0.0").toDouble(),
			(address?.longitude?:address?.fallbackLongitude?:"0.0").toDouble())
	}

	private fun setResultAndFinish(activity: Activity?) {
		(activity as? FragmentActivity)?.run {
			setResult(Activity.RESULT_OK, Intent().apply {
				putExtra("address", address)
			})
			finish()
		}
	}

	companion object
}
