/*
 * Feeds a spinner one text row per category name, using each row's position as its item id.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.category_spinner_adapter_item.view.*

class CategoriesSpinner(private val categories: List<String>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return categories[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Every call inflates a new row from the application's base context and ignores
        // convertView and parent, so no view is reused and the parent's layout params are not
        // applied when inflating.
        val application = DeliveryApplication.getInstance()
        val inflater = LayoutInflater.from(application.baseContext!!)
        val view = inflater.inflate(R.layout.category_spinner_adapter_item, null)
        val text = view.title
        text.text = categories[position]
        return view
    }

}
