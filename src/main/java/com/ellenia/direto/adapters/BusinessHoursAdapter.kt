/*
 * Fills a RecyclerView with one row per BusinessHour, showing the weekday and up to two shifts. A
 * shift whose start equals its end is shown as the twenty-four-hours text, any other as start and
 * end inside the x_at_y string.
 */
package com.ellenia.direto.adapters

import androidx.appcompat.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BusinessHourViewHolder
import com.ellenia.direto.model.BusinessHour
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.business_hour_item.view.*

class BusinessHoursAdapter(private val businessHours: List<BusinessHour>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.business_hour_item, parent, false)
        return BusinessHourViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val businessHourHolder = holder as BusinessHourViewHolder
        val businessHour = businessHours[position]
        businessHourHolder.itemView.apply {

            val context = context
            // isOpen!! throws on null; open days get a gray30 background and closed days none.
            if (businessHour.isOpen!!) {
                setBackgroundDrawable(AppCompatResources.getDrawable(context, R.color.gray30))
            } else {
                setBackgroundDrawable(null)
            }

            weekday.text = businessHour.weekday

            // shifts[0] must exist, and a shift with the same start and end is read as lasting the
            // whole day.
            if (businessHour.shifts[0].start == businessHour.shifts[0].end) {
                firstShift.text = context.getString(R.string.twenty_four_hours)
            } else {
                firstShift.text = context.getString(R.string.x_at_y,
                        businessHour.shifts[0].start, businessHour.shifts[0].end)
            }

            // A null hasSecondShift skips this block and leaves secondShift as it was; true needs
            // shifts[1] to exist, and false clears the text.
            businessHour.hasSecondShift?.let {
                if (it) {
                    if (businessHour.shifts[1].start == businessHour.shifts[1].end) {
                        secondShift.text = context.getString(R.string.twenty_four_hours)
                    } else {
                        secondShift.text = context.getString(R.string.x_at_y,
                                businessHour.shifts[1].start, businessHour.shifts[1].end)
                    }
                } else {
                    secondShift.text = ""
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return businessHours.size
    }

}
