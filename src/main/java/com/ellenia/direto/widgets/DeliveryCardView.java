/*
 * A card view that turns on compat padding when built and, on each layout pass, sets equal left
 * and right margins from one dimension resource before the card lays out its children.
 */
package com.ellenia.direto.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.ellenia.marieMarieBakery.R;

public class DeliveryCardView extends CardView {

    public DeliveryCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setUseCompatPadding(true);
    }

    @Override
    protected void onLayout(boolean changed,
                            int left, int top, int right,
                            int bottom) {
        // Apply the card's horizontal margins on every layout pass
        MarginLayoutParams layoutParams = (MarginLayoutParams)getLayoutParams();
        // The cast needs the parent to supply MarginLayoutParams; with any other layout params
        // type, this throws ClassCastException.
        layoutParams.leftMargin =
                getContext().getResources().getDimensionPixelOffset(R.dimen.card_margin_horizontal);
        layoutParams.rightMargin =
                getContext().getResources().getDimensionPixelOffset(R.dimen.card_margin_horizontal);
        setLayoutParams(layoutParams);
        super.onLayout(changed, left, top, right, bottom);
    }
}
