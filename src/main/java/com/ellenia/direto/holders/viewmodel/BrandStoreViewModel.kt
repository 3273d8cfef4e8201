/*
 * Builds the display texts for one store row. These are the service tags, an opening status
 * coloured by availability and an optional distance. All are set synchronously in init from the
 * cell's store, and the strings come from the application singleton's resources.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.formatDistance
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.marieMarieBakery.R

class BrandStoreViewModel( data: BrandCellData.StoreCell, var brandViewModel:BrandViewModel?): BaseViewModel() {
   val tags = MutableLiveData<String>()
   val openingStatus = MutableLiveData<CharSequence>()
   val distanceText = MutableLiveData<CharSequence>()
   val address= MutableLiveData<String>()
   val storeName= MutableLiveData<String>()
   val openingStatusVisible= MutableLiveData<Boolean>()
   val distanceVisible= MutableLiveData<Boolean>()

   var store: Store = data.store
       set(value) { field = value }

   init {
        // Delivery cells use the store name and other cells use the store's formatted address; the
        // value ends up in storeName.
        val address = if(data.isDelivery) data.store.name else data.store.address.formattedAddress
        val tags = arrayListOf<String>()
        val deliveryString= DeliveryApplication.getInstance().resources.getString(R.string.delivery)
        // The delivery tag is always first. The takeout tag is added only while takeout is open,
        // giving for example "Delivery • Takeout".
        tags.add(deliveryString)

        if(data.store.isTakeoutOpen()){
            val takeoutString= DeliveryApplication.getInstance().resources.getString(R.string.takeout)
            tags.add(takeoutString)
        }

        this.tags.value= ArrayList(tags)
             .joinToString(" • ")
        this.storeName.value= address
        this.address.value = data.store.logo_photo
        // Deliverable now gives the open_until text with the next close time. Otherwise the
        // opens_at text uses the next open time.
        val openingText = if (data.store.isDeliverableNow()) {
                 DeliveryApplication.getInstance().resources.getString(R.string.open_until, data.store.getNextCloseTime())
             } else {
                 DeliveryApplication.getInstance().resources.getString(R.string.opens_at, data.store.getNextOpenTime())
             }

        // store was initialised from data.store before init runs, so this colour check matches the
        // text choice: green when deliverable, red otherwise.
        val openingColored = openingText
                   .colored(if (store.isDeliverableNow()) ContextCompat.getColor(DeliveryApplication.getInstance(), R.color.green) else Color.RED)

       if(openingColored.isNullOrBlank()) this.openingStatusVisible.value= false
       else {
           this.openingStatusVisible.value= true
           this.openingStatus.value = openingColored
       }

       val stringDistance = data.store.distance

       // A null or zero distance, or showDistance false, hides the distance.
       if (stringDistance != null && stringDistance > 0.0 && data.showDistance) {
           this.distanceVisible.value= true
           this.distanceText.value =
               DeliveryApplication.getInstance().resources.getString(R.string.x_dot, stringDistance.formatDistance())
       }
       else{
           this.distanceVisible.value= false
       }
   }
}
