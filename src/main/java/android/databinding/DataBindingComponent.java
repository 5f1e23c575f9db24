package android.databinding;

/**
 * 数据绑定编译器为应用生成的组件接口；本应用的绑定类只调用静态的 BindingAdapter，所以没有成员。
 */
public interface DataBindingComponent {
}
