/*
 * Connects a layout of twelve buttons inside a root LinearLayout to a UserBookExamFragment, so
 * that a click on any button reaches the fragment's onClick. The constructor pulls the views out
 * of the inflated root and calls invalidateAll, which asks for a first binding pass. setFragment
 * stores the fragment, sets a dirty bit and requests another pass. executeBindings then takes and
 * clears the dirty bits under the binding's lock, and installs one shared ClickListener on all
 * twelve buttons. Every read and write of dirtyFlags happens inside synchronized (this), so a bit
 * set during a pass is kept for the next pass.
 */
package com.dravitec.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class BookExamBinding extends ViewDataBinding  {

    /**
     * Null because this layout includes no other layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private com.dravitec.ui.fragment.user.UserBookExamFragment fragment;
    private ClickListener clickListener;
    /**
     * Bit 0x1 means the fragment changed and bit 0x2 means a full invalidation. The field starts
     * at -1, with every bit set, until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;
    public final Button button8;
    public final Button button9;
    public final Button button10;
    public final Button button11;
    public final Button button12;
    private final LinearLayout rootLayout;

    public BookExamBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array has 13 slots: slot 0 is the root layout and slots 1 to 12 are the buttons, in
        // order. No view is found by resource id, because sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        button1 = (Button) bindings[1];
        // Clears the layout tag that mapBindings used to find this view, so the tag does not stay
        // on the button.
        button1.setTag(null);
        button2 = (Button) bindings[2];
        button2.setTag(null);
        button3 = (Button) bindings[3];
        button3.setTag(null);
        button4 = (Button) bindings[4];
        button4.setTag(null);
        button5 = (Button) bindings[5];
        button5.setTag(null);
        button6 = (Button) bindings[6];
        button6.setTag(null);
        button7 = (Button) bindings[7];
        button7.setTag(null);
        button8 = (Button) bindings[8];
        button8.setTag(null);
        button9 = (Button) bindings[9];
        button9.setTag(null);
        button10 = (Button) bindings[10];
        button10.setTag(null);
        button11 = (Button) bindings[11];
        button11.setTag(null);
        button12 = (Button) bindings[12];
        button12.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Forces the first pass even if setFragment is never called, so each button receives
        // either the listener or null.
        invalidateAll();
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

    public void invalidateAll() {
        synchronized (this) {
                // Overwrites any pending 0x1 bit rather than adding to it. Nothing is lost,
                // because 0x2 alone passes the same 0x3 checks in executeBindings.
                dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setFragment(com.dravitec.ui.fragment.user.UserBookExamFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot of the flags and resets them in one locked step. A setter that runs
            // after this point marks the binding dirty again instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dravitec.ui.fragment.user.UserBookExamFragment fragment = this.fragment;
        ClickListener fragmentOnClickSample = null;

        // Mask 0x3 matches either bit. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the listener is built at once if a fragment is already set.
        if (((dirtyFlags & 0x3l) != 0) && (fragment != null)) {


            // One ClickListener is created on first use and reused on later passes; only the
            // fragment it points to changes.
            if (clickListener == null) {
                clickListener = new ClickListener();
            }
            fragmentOnClickSample = clickListener.setFragment(fragment);
        }

        // If the fragment is null, fragmentOnClickSample stays null here, so every button's click
        // listener is set to null.
        if ((dirtyFlags & 0x3l) != 0) {
            button1.setOnClickListener(fragmentOnClickSample);
            button2.setOnClickListener(fragmentOnClickSample);
            button3.setOnClickListener(fragmentOnClickSample);
            button4.setOnClickListener(fragmentOnClickSample);
            button5.setOnClickListener(fragmentOnClickSample);
            button6.setOnClickListener(fragmentOnClickSample);
            button7.setOnClickListener(fragmentOnClickSample);
            button8.setOnClickListener(fragmentOnClickSample);
            button9.setOnClickListener(fragmentOnClickSample);
            button10.setOnClickListener(fragmentOnClickSample);
            button11.setOnClickListener(fragmentOnClickSample);
            button12.setOnClickListener(fragmentOnClickSample);
        }
    }
    public static BookExamBinding bind(View view, DataBindingComponent bindingComponent) {
        // Creates a binding only for a root whose tag names this layout; any other tag throws a
        // RuntimeException that includes the tag found.
        if (!"layout/fragment_book_exam_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookExamBinding(bindingComponent, view);
    }
    /**
     * Forwards each click, with the clicked view, to the fragment stored by the last setFragment
     * call.
     */
    public static class ClickListener implements View.OnClickListener{
        private com.dravitec.ui.fragment.user.UserBookExamFragment fragment;
        @Override
        public void onClick(View arg0) {
            this.fragment.onClick(arg0);
        }
        public ClickListener setFragment(com.dravitec.ui.fragment.user.UserBookExamFragment value) {
            this.fragment = value;
            // Returns null for a null fragment, so executeBindings installs no listener rather
            // than one that would call through a null fragment.
            return value == null ? null : this;
        }
    }
    static {
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable by id; the fragment can be set only through setFragment.
        return false;
    }
}
