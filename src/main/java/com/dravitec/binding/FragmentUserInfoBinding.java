/*
 * Binds the user profile layout and sends clicks on the avatar, save button, nickname, username
 * and sex views to a UserInfoFragment. The constructor maps fourteen slots, and its call to
 * invalidateAll sets bit 0x2. setFragment sets bit 0x1, notifies property id 3 and requests a
 * rebind. executeBindings takes and clears the flags under the lock. When either bit is set, it
 * gives those five views one shared UserInfoClickListener, or null when there is no fragment.
 */
package com.dravitec.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.ui.fragment.user.UserInfoFragment;
import com.dravitec.view.TitleBarLayout;

public class FragmentUserInfoBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final TitleBarLayout titleBar;
    public final ImageView avatarImage;
    public final RelativeLayout headLayout;
    public final TextView idCardText;
    public final Button saveButton;
    public final TextView nickNameText;
    public final RelativeLayout qrcodeLayout;
    public final TextView usernameText;
    public final RelativeLayout sexLayout;
    public final TextView sexText;
    public final RelativeLayout signatureLayout;
    public final TextView signatureNameText;
    public final TextView telText;
    /**
     * Bit 0x1 is the fragment and bit 0x2 is full invalidation. The value starts at -1 and is
     * narrowed to 0x2 by the constructor's invalidateAll.
     */
    private long dirtyFlags;
    private UserInfoFragment fragment;
    /**
     * Created on first need and kept across passes, so a new fragment only changes the object that
     * clicks are forwarded to.
     */
    private UserInfoClickListener clickListener;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar_layout, 6);
        sViewsWithIds.put(R.id.user_head_layout, 7);
        sViewsWithIds.put(R.id.user_tel, 8);
        sViewsWithIds.put(R.id.user_idcard, 9);
        sViewsWithIds.put(R.id.user_qrcode_layout, 10);
        sViewsWithIds.put(R.id.user_sex_layout, 11);
        sViewsWithIds.put(R.id.user_signature_layout, 12);
        sViewsWithIds.put(R.id.user_signature_name, 13);
    }

    public FragmentUserInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed fields, hence the empty onFieldChange.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // Slot 0 is the root, slots 1 to 5 come from view tags, and slots 6 to 13 come from the id
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarLayout) bindings[6];
        this.avatarImage = (ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.headLayout = (RelativeLayout) bindings[7];
        this.idCardText = (TextView) bindings[9];
        this.saveButton = (Button) bindings[5];
        this.saveButton.setTag(null);
        this.nickNameText = (TextView) bindings[2];
        this.nickNameText.setTag(null);
        this.qrcodeLayout = (RelativeLayout) bindings[10];
        this.usernameText = (TextView) bindings[3];
        this.usernameText.setTag(null);
        this.sexLayout = (RelativeLayout) bindings[11];
        this.sexText = (TextView) bindings[4];
        this.sexText.setTag(null);
        this.signatureLayout = (RelativeLayout) bindings[12];
        this.signatureNameText = (TextView) bindings[13];
        this.telText = (TextView) bindings[8];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FragmentUserInfoBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Fails with the actual tag in the message when the root does not belong to this layout.
        if (!"layout/fragment_user_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserInfoBinding(bindingComponent, view);
    }

    /**
     * The fragment may be null; the next pass then removes the five click listeners.
     */
    public void setFragment(final UserInfoFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        // Reading and zeroing the flags in one locked step keeps bits that arrive mid-pass for the
        // next pass.
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserInfoClickListener fragmentOnClickAndroidViewViewOnClickListener = null;
        final UserInfoFragment localFragment = this.fragment;
        // Mask 0x3 covers both bits. Example: setFragment on a fresh binding leaves 0x3 if no pass
        // has run yet, or 0x1 after one; either way the listener is pointed at the fragment.
        if ((localDirtyFlags & 0x3L) != 0x0L && localFragment != null) {
            if (this.clickListener == null) {
                this.clickListener = new UserInfoClickListener();
            }
            fragmentOnClickAndroidViewViewOnClickListener = this.clickListener.setFragment(localFragment);
        }
        // The same mask applies, so the views are updated even when the listener is null.
        if ((localDirtyFlags & 0x3L) != 0x0L) {
            this.avatarImage.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.saveButton.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.nickNameText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.usernameText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
            this.sexText.setOnClickListener(fragmentOnClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bits count, because no other layouts are included.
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
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    /**
     * A single instance serves all five views; onClick passes the clicked view to the fragment's
     * onClick.
     */
    public static class UserInfoClickListener implements View.OnClickListener {

        private UserInfoFragment fragment;

        @Override
        public void onClick(final View arg0) {
            this.fragment.onClick(arg0);
        }

        public UserInfoClickListener setFragment(final UserInfoFragment fragment) {
            this.fragment = fragment;
            // Returning null for a null fragment lets the binding hand the result straight to
            // setOnClickListener.
            return (fragment == null) ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
