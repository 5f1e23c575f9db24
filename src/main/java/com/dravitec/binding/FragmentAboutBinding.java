/*
 * Binds the about screen, looking up eight views into fixed slots: views with ids through
 * sViewsWithIds, and the rest through their layout tags, which are then cleared. The only variable
 * is the AboutFragment set through setFragment, which marks bit 0x1, while invalidateAll sets bit
 * 0x2. When either bit is set, executeBindings attaches one shared OnClickListenerImpl to
 * aboutLayout, the logo and the check-update text, so all three clicks reach
 * AboutFragment.onClick.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.AboutFragment;
import com.dravitec.view.TitleBarLayout;

public class FragmentAboutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 4 to 7 hold views found by id; slots 0 to 3 hold the tagged views, whose tags the
        // constructor resets.
        sViewsWithIds.put(R.id.titlebar_layout, 4);
        sViewsWithIds.put(R.id.version, 5);
        sViewsWithIds.put(R.id.new_version, 6);
        sViewsWithIds.put(R.id.arrow_right, 7);
    }

    public final TextView arrowRight;
    public final RelativeLayout aboutLayout;
    public final ImageView logoImage;
    private final RelativeLayout rootLayout;
    public final TextView checkUpdateView;
    public final TextView newVersionView;
    public final TitleBarLayout titleBar;
    public final TextView versionView;

    private long dirtyFlags = -1L;

    public FragmentAboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.arrowRight = (TextView) bindings[7];
        this.aboutLayout = (RelativeLayout) bindings[2];
        this.aboutLayout.setTag(null);
        this.logoImage = (ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkUpdateView = (TextView) bindings[3];
        this.checkUpdateView.setTag(null);
        this.newVersionView = (TextView) bindings[6];
        this.titleBar = (TitleBarLayout) bindings[4];
        this.versionView = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentAboutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAboutBinding(bindingComponent, view);
    }

    private AboutFragment fragment;

    /**
     * Marks bit 0x1 and asks for a rebind, so the listeners are wired on the next executeBindings
     * rather than here.
     */
    public void setFragment(AboutFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Created once and reused on later rebinds, with only its fragment replaced.
     */
    private OnClickListenerImpl clickHandler;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AboutFragment fragment = this.fragment;

        OnClickListenerImpl clickHandlerFragmentOnClickAndroidViewViewOnClickListener = null;
        // Example: after setFragment with a non-null fragment, dirtyFlags is 0x1, and 0x1 & 0x3 is
        // non-zero, so the shared handler is pointed at that fragment. With a null fragment the
        // local stays null and the three listeners below are cleared.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {

            if (clickHandler == null) {
                clickHandlerFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                clickHandler = clickHandlerFragmentOnClickAndroidViewViewOnClickListener;
            } else {
                clickHandlerFragmentOnClickAndroidViewViewOnClickListener = clickHandler;
            }
            clickHandlerFragmentOnClickAndroidViewViewOnClickListener = clickHandlerFragmentOnClickAndroidViewViewOnClickListener.setFragment(fragment);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.aboutLayout.setOnClickListener(clickHandlerFragmentOnClickAndroidViewViewOnClickListener);
            this.logoImage.setOnClickListener(clickHandlerFragmentOnClickAndroidViewViewOnClickListener);
            this.checkUpdateView.setOnClickListener(clickHandlerFragmentOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which still leaves a bit inside the 0x3 mask set, so the
            // listeners are rewired.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private AboutFragment fragment;

        @Override
        public void onClick(View view) {
            fragment.onClick(view);
        }

        /**
         * Returns null for a null fragment so the caller sets no listener instead of one that has
         * nowhere to forward.
         */
        public OnClickListenerImpl setFragment(AboutFragment fragment) {
            this.fragment = fragment;
            if (fragment == null) {
                return null;
            }
            return this;
        }
    }

    /**
     * Returns false for every id; the fragment can only be supplied through setFragment.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
