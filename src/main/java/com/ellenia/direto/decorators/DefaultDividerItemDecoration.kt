package com.ellenia.direto.decorators

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's divider between the rows of a vertical list.
 */
class DefaultDividerItemDecoration(context: Context) :
    DividerItemDecoration(context, RecyclerView.VERTICAL)
