/*
 * Hosts one fragment chosen by a FragmentType. start wraps the type with Parceler and puts it in
 * the intent. onCreate unwraps it, creates the fragment and adds it to the container under the
 * type's tag.
 */
package com.dravitec.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravitec.R;
import com.dravitec.binding.ActivityFragmentBinding;
import com.dravitec.ui.fragment.base.BaseBindingFragment;

import org.parceler.Parcels;

/**
 * 通用页面：承载 FragmentType 给出的 Fragment
 */
public class CommonActivity extends AppCompatActivity {
    private static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    /**
     * 一种可在 CommonActivity 中打开的 Fragment（Parceler 生成其 Parcelable）
     */
    public interface FragmentType {
        String getTag();

        BaseBindingFragment newFragment();
    }

    public static void start(Context context, FragmentType type) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Parcels.wrap needs the type's concrete class to be annotated with @Parcel; otherwise it
        // cannot wrap the object.
        intent.putExtra(EXTRA_FRAGMENT_TYPE, Parcels.wrap(type));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFragmentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_fragment);
        // After the activity is recreated, the fragment manager restores the fragment itself, so
        // adding one only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            FragmentType type = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_FRAGMENT_TYPE));
            getSupportFragmentManager().beginTransaction()
                    .add(binding.fragmentContainer.getId(), type.newFragment(), type.getTag())
                    .commit();
        }
    }
}
