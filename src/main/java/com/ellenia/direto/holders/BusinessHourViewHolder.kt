package com.ellenia.direto.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A day of the business hours dialog; BusinessHoursAdapter fills its views.
 */
class BusinessHourViewHolder(view: View) : RecyclerView.ViewHolder(view)
