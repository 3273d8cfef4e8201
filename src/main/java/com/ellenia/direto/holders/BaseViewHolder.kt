package com.ellenia.direto.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the app's lists. Adapters hand each row its item, of whatever type the holder expects,
 * through bind.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Data may be null; each holder casts or checks it itself.
     */
    abstract fun bind(data: Any?)
}
