/*
 * Exposes the web page layout's root, title bar and WebView as fields. No variables or observables
 * are bound. The flag set by invalidateAll is cleared by the next executeBindings pass, and
 * nothing else happens to the views.
 */
package com.dravitec.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.view.TitleBarLayout;

public class FragmentWebBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final TitleBarLayout titleBar;
    public final WebView webView;
    /**
     * Only bit 0x1 is used; it starts at -1 and becomes 0x1 in the constructor.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }

    public FragmentWebBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // Slot 0 is the root; the title bar and WebView are found through the id table in slots 1
        // and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's locating tag; setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarLayout) bindings[1];
        this.webView = (WebView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FragmentWebBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Refuses to build a binding over a root inflated from a different layout.
        if (!"layout/fragment_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWebBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            // The pass has no expressions, so it only resets the flags.
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
