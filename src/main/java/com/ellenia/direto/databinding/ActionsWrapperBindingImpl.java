/*
 * Holds the views of a cart action row: an add-to-cart button, plus and remove image buttons, and
 * an amount text. It binds no variables. Its only work is styling applied on a full invalidation:
 * the button background and both icons are loaded from drawables, passed through
 * DrawableHelper.tint and set on the views. A single dirty bit, 0x1, is set by invalidateAll and
 * cleared by executeBindings.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.marieMarieBakery.R;

public class ActionsWrapperBindingImpl extends ActionsWrapperBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only amountText is located by id, into slot 4. Slots 1 to 3 are the views styled in
        // executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amountText, 4);
    }
    /**
     * Starts at -1 so the binding is pending until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public ActionsWrapperBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 root, 1 add-to-cart button, 2 removeFromCart, 3 plus, 4 amountText. The
        // casts passed to super must follow the parent constructor's parameter order, not slot
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActionsWrapperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Button) bindings[1]
            , (TextView) bindings[4]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[2]
            );
        this.addToCartButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.plus.setTag(null);
        this.removeFromCart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // No other code sets 0x1, so the styling runs only after construction or an explicit
        // invalidateAll. Each drawable is loaded with its own view's context before tinting.
        if ((dirtyFlags & 0x1L) != 0L) {
            ViewBindingAdapter.setBackground(this.addToCartButton,
                    DrawableHelper.tint(AppCompatResources.getDrawable(addToCartButton.getContext(), R.drawable.rounded_corners_with_ripple)));
            ImageViewBindingAdapter.setImageDrawable(this.plus,
                    DrawableHelper.tint(AppCompatResources.getDrawable(plus.getContext(), R.drawable.ic_add_circle)));
            ImageViewBindingAdapter.setImageDrawable(this.removeFromCart,
                    DrawableHelper.tint(AppCompatResources.getDrawable(removeFromCart.getContext(), R.drawable.ic_remove_circle_outline)));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever accepted.
        return false;
    }
}
