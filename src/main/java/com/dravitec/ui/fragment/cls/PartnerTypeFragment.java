/*
 * Lets the user enter a partner code for one of two partner kinds and then opens the matching
 * class list. The partner type, read from the arguments, picks the hint, tip text and image. The
 * layout calls updateSubmitState as the text changes, which enables or disables the submit button.
 * onSubmitClick then launches ClassListTitleFragment with the entered code as the promo code and
 * the partner type as the class type.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.ClassChannelBinding;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.ActivityLauncher;

public class PartnerTypeFragment extends BaseBindingFragment<ClassChannelBinding> {
    /**
     * newInstance and onBindingCreated both go through this field, so the argument key cannot
     * drift between writing and reading.
     */
    private static String partnerTypeKey = "partiner_type";
    private int partnerType = 2;

    public static PartnerTypeFragment newInstance(int partnerType) {
        Bundle args = new Bundle();
        args.putInt(partnerTypeKey, partnerType);
        PartnerTypeFragment fragment = new PartnerTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_channel;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);

        getBinding().setFragment(this);

        Bundle bundle = getArguments();
        // The containsKey guard keeps the default of 2 when no type was passed. Types other than 2
        // and 3 keep the layout's own hint, tip and image.
        if (bundle != null && bundle.containsKey(partnerTypeKey)) {
            partnerType = bundle.getInt(partnerTypeKey);
            switch (partnerType) {
                case 2:
                    getBinding().promoEdit.setHint(getString(R.string.partner_company_hint));
                    getBinding().promoTip.setText(getString(R.string.partner_company_tip));
                    getBinding().promoListImage.setImageResource(R.drawable.partner_companys);
                    break;

                case 3:
                    getBinding().promoEdit.setHint(getString(R.string.partner_school_hint));
                    getBinding().promoTip.setText(getString(R.string.partner_school_tip));
                    getBinding().promoListImage.setImageResource(R.drawable.partner_schools);
                    break;
            }
        }
    }

    public void updateSubmitState(Editable text) {
        // The button is enabled only for six or more characters: "AB1234" enables it and "AB123"
        // does not.
        getBinding().actionButton.setEnabled(!TextUtils.isEmpty(text) && (text.length() >= 6));
    }

    /**
     * Only the promo_submit view acts here. The code is sent exactly as typed, with no trimming.
     */
    public void onSubmitClick(View view) {
        switch (view.getId()) {
            case R.id.promo_submit:
                // 打开校企对应班级列表
                ActivityLauncher.startCommonActivity(context,
                        new ClassListTitleFragment.ClassListTitleFragType(getBinding().promoEdit.getText().toString(), partnerType));
                break;
        }
    }
}
