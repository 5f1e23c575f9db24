/*
 * Binds the coach item layout. The static bind checks the root's tag, then the constructor gets an
 * array from mapBindings holding the tagged root at index 0 and the seven views with ids at
 * indexes 1 to 7, and casts each entry to a public field. The only state is a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reads it. With no variables or observed fields, a rebind changes no view.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.R;

/**
 * Binding for the coach item layout (ka_item_coach), included twice by fragment_train_book; it
 * has no variables, so its views are only exposed as fields.
 */
public class CoachItemBinding extends ViewDataBinding {
    /**
     * null means this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry maps a view id to its index in the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_head_icon, 1);
        sViewsWithIds.put(R.id.item_user_name, 2);
        sViewsWithIds.put(R.id.item_score, 3);
        sViewsWithIds.put(R.id.item_score_text, 4);
        sViewsWithIds.put(R.id.item_sub_name, 5);
        sViewsWithIds.put(R.id.item_price, 6);
        sViewsWithIds.put(R.id.item_book_btn, 7);
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    private final View rootView;
    public final ImageView headIcon;
    public final TextView userName;
    public final RatingBar score;
    public final TextView scoreText;
    public final TextView subName;
    public final TextView price;
    public final Button bookButton;

    public CoachItemBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 is the number of observed local fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // Index 0 is the tagged root, 1 to 7 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        // The tag is cleared once the views are collected, and setRootTag then links the binding
        // to the root view.
        this.rootView.setTag(null);
        this.headIcon = (ImageView) bindings[1];
        this.userName = (TextView) bindings[2];
        this.score = (RatingBar) bindings[3];
        this.scoreText = (TextView) bindings[4];
        this.subName = (TextView) bindings[5];
        this.price = (TextView) bindings[6];
        this.bookButton = (Button) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Access is synchronized because invalidateAll may set the flag from another thread
            // while a scheduled rebind clears it.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts at -1, so a binding reports pending work even before invalidateAll
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flag for invalidate needed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static CoachItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // This is the same tag format that DataBinderMapper.getLayoutId parses. Any other tag,
        // including null, is rejected with an exception.
        if (!"layout/ka_item_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CoachItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable id is accepted.
        return false;
    }
}
