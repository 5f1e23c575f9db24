package android.databinding;

import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.ActivityFragmentBinding;

/**
 * 数据绑定编译器为应用生成的布局 → 绑定类映射（DataBindingUtil 与 ViewDataBinding 调用）。
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_fragment:
                return ActivityFragmentBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_fragment_0":
                return R.layout.activity_fragment;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
