/*
 * Maps layout names to binding classes and creates bindings by reflection, in both directions. A
 * static table, filled once when the class loads, links each layout's resource entry name to a
 * fully qualified binding class name. getDataBinder turns a layout id into its entry name using
 * the view's resources, looks up the class and invokes its static bind(View,
 * DataBindingComponent). getLayoutId goes the other way: it reads a root view tag, checks that the
 * name is in the table, and reads the id from the R.layout field of the same name. A layout works
 * with both methods only if its entry name is in the table and also exists as an R.layout field.
 */
package android.databinding;

import android.view.View;

import com.dravitec.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据绑定编译器为应用生成的布局 → 绑定类映射（DataBindingUtil 与 ViewDataBinding 调用）。
 * 绑定类在 com.dravitec.binding 中，通过各自的 bind(View, DataBindingComponent) 创建。
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    /**
     * The key is the bare entry name, with no "layout/" prefix. The value is the class name with
     * its package. The map is written only in the static block and only read after that.
     */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        // Binding names don't always follow the layout name (fragment_book_exam maps to
        // BookExamBinding), so a new row must use the real class name. If a layout name appears
        // twice, the later row wins, because put overwrites.
        String[][] table = {
                {"activity_fragment", "ActivityFragmentBinding"},
                {"fragment_book_exam", "BookExamBinding"},
                {"fragment_change_server", "ChangeServerBinding"},
                {"fragment_class_channel", "ClassChannelBinding"},
                {"fragment_class_detail", "ClassDetailBinding"},
                {"fragment_class_list", "ClassListBinding"},
                {"fragment_class_list_home", "ClassListHomeBinding"},
                {"fragment_about", "FragmentAboutBinding"},
                {"fragment_class_list_title", "FragmentClassListTitleBinding"},
                {"fragment_coach_fields", "FragmentCoachFieldsBinding"},
                {"fragment_coach_full_time", "FragmentCoachFullTimeBinding"},
                {"fragment_coach_info", "FragmentCoachInfoBinding"},
                {"fragment_coach_list", "FragmentCoachListBinding"},
                {"fragment_course_home", "FragmentCourseHomeBinding"},
                {"fragment_course_video", "FragmentCourseVideoBinding"},
                {"fragment_course_video_content", "FragmentCourseVideoContentBinding"},
                {"fragment_field_list", "FragmentFieldListBinding"},
                {"fragment_train_book", "FragmentTrainBookBinding"},
                {"fragment_train_coach", "FragmentTrainCoachBinding"},
                {"fragment_train_coach_book", "FragmentTrainCoachBookBinding"},
                {"fragment_user_info", "FragmentUserInfoBinding"},
                {"fragment_user_info_change", "FragmentUserInfoChangeBinding"},
                {"fragment_web", "FragmentWebBinding"},
                {"ka_item_coach", "CoachItemBinding"},
                {"item_course_video_grid", "ItemCourseVideoGridBinding"},
                {"layout_course_subject_video_content", "CourseSubjectVideoContentBinding"},
                {"layout_course_subject_video_head", "LayoutCourseSubjectVideoHeadBinding"},
                {"layout_head_coach_info", "LayoutHeadCoachInfoBinding"},
        };
        for (String[] row : table) {
            // For example, {"ka_item_coach", "CoachItemBinding"} is stored as
            // "com.dravitec.binding.CoachItemBinding".
            BINDINGS.put(row[0], "com.dravitec.binding." + row[1]);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // getResourceEntryName throws Resources.NotFoundException for an id the resources don't
        // know, so only a known but unlisted layout reaches the null check.
        String binding = BINDINGS.get(view.getResources().getResourceEntryName(layoutId));
        // Layouts that are not in the table have no binding class here, and the caller gets null.
        if (binding == null) {
            return null;
        }
        try {
            // The target must have a public static bind with exactly these parameter types. A
            // missing class or method, or an exception thrown inside bind (wrapped as
            // InvocationTargetException), becomes an IllegalStateException that names the class.
            return (ViewDataBinding) Class.forName(binding)
                    .getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't bind " + binding, e);
        }
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * 根视图的标签 "layout/<布局名>_0" 对应的布局 id
     */
    int getLayoutId(String tag) {
        // Only tags of the form "layout/<name>_0" are accepted, for example
        // "layout/ka_item_coach_0". Anything else, including null, gives 0.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // This removes the 7-character prefix and the 2-character suffix, so
        // "layout/ka_item_coach_0" becomes "ka_item_coach".
        String name = tag.substring("layout/".length(), tag.length() - 2);
        if (!BINDINGS.containsKey(name)) {
            return 0;
        }
        try {
            // R.layout fields are static, so the receiver is null. If no field with that name
            // exists, the result is 0 rather than an exception.
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
