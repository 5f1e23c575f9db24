/*
 * Hosts ClassListFragment inside a screen with its own title layout and forwards the promo code
 * and class type from its arguments. ClassListTitleFragType carries those two values so a common
 * activity can create this fragment by tag. That type is parcelled by the matching $$Parcelable
 * class.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Bundle;

import com.dravitec.R;
import com.dravitec.binding.FragmentClassListTitleBinding;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;

import org.parceler.Parcel;

public class ClassListTitleFragment extends BaseBindingFragment<FragmentClassListTitleBinding> {
    private String promoCode;
    private int classType = 1;

    public static ClassListTitleFragment newInstance(String promoCode, int classType) {
        Bundle args = new Bundle();
        args.putString("promo_code", promoCode);
        args.putInt("class_type", classType);
        ClassListTitleFragment fragment = new ClassListTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list_title;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // When the arguments are missing, no child list is added and the container stays empty.
        if (bundle != null) {
            promoCode = bundle.getString("promo_code", null);
            classType = bundle.getInt("class_type", 1);

            // replace rather than add, so running this step again still leaves a single list in
            // the container.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ClassListFragment.newInstance(promoCode, classType))
                    .commit();
        }
    }

    /**
     * The fields are package-private so the parcel wrapper in this package can read them directly.
     * classType defaults to 1, as it does in the fragments.
     */
    @Parcel
    public static class ClassListTitleFragType implements CommonActivity.FragmentType {
        String promoCode;
        int classType = 1;

        public ClassListTitleFragType(String promoCode, int classType) {
            this.promoCode = promoCode;
            this.classType = classType;
        }

        @Override
        public String getTag() {
            return ClassListTitleFragment.class.getSimpleName();
        }

        @Override
        public ClassListTitleFragment newFragment() {
            return ClassListTitleFragment.newInstance(promoCode, classType);
        }
    }
}
