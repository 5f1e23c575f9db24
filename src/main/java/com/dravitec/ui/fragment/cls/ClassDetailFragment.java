/*
 * Shows one training class: price text, photo, trainee count and up to six signed-up trainees,
 * plus a bottom bar for calling, going online and signing up, and a share action that may award
 * points. The class arrives either as a full ClassEntity in the arguments or only as an id. In the
 * id case, loadClassDetail fetches it and then calls bindClassInfo a second time. The classEntity,
 * classType and promoCode fields are filled once and then read by the click handlers.
 * ClassDetailFragType is the parcelable descriptor whose newFragment builds this fragment with the
 * same arguments.
 */
package com.dravitec.ui.fragment.cls;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dravitec.R;
import com.dravitec.activity.ClassSignListActivity;
import com.dravitec.activity.ClassSignUpActivity;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.activity.log.LogPersionActivity;
import com.dravitec.activity.log.LogSquareActivity;
import com.dravitec.adapter.ClassSignAdapter2;
import com.dravitec.binding.ClassDetailBinding;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.field.FieldListFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.CallUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.OnlineClassNavigator;
import com.dravitec.util.ShareUtils;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;

import java.util.HashMap;
import java.util.List;

import org.parceler.Parcel;

import de.greenrobot.event.EventBus;

public class ClassDetailFragment extends BaseBindingFragment<ClassDetailBinding> implements View.OnClickListener, TitleBarLayout.TitleBarListener {
    /**
     * 底部的按钮布局
     */
    private LinearLayout bottomTel;
    /**
     * Found in initViews inside the bottom bar layout, together with the submit button held in the
     * field named Button; all three share onClick.
     */
    private LinearLayout bottomOnline;
    private Button Button;

    /**
     * Selects the price layout in bindClassInfo; 1 means a single price, 2 and 3 mean the
     * two-price layout. It is overwritten from the arguments or from the fetched entity's type.
     */
    private int classType = 1;

    /**
     * Null until the arguments or loadClassDetail supply it, so handlers that dereference it need
     * it to be loaded first.
     */
    private ClassEntity classEntity;
    /**
     * Passed through unchanged to the sign-up screen in onClick.
     */
    private String promoCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_detail;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A full entity takes priority; the id route is used only when no entity was put in
            // the arguments.
            if (bundle.containsKey("class_info")) {
                classEntity = bundle.getParcelable("class_info");
                promoCode = bundle.getString("promo_code");
                classType = bundle.getInt("class_type");
            } else if (bundle.containsKey("class_info_id")) {
                int classId = bundle.getInt("class_info_id",0);
                // The fetch is asynchronous, so classEntity is still null when bindClassInfo runs
                // below. That first call does nothing, and the callback binds once the data
                // arrives.
                loadClassDetail(classId);
            }
        }
        initViews();
        // Hands this fragment to the layout binding so the layout can refer to it.
        getBinding().setFragment(this);
        bindClassInfo();
    }

    /**
     * Stores either the entity with its promo code and type, or only the id. When info is
     * non-null, classId is dropped; when it is null, code and classType are dropped.
     */
    public static ClassDetailFragment newInstance(ClassEntity info, String code, int classType,int classId) {
        Bundle args = new Bundle();
        if (info != null){
            args.putParcelable("class_info", info);
            args.putString("promo_code", code);
            args.putInt("class_type", classType);
        }else {
            args.putInt("class_info_id", classId);
        }
        ClassDetailFragment fragment = new ClassDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing while classEntity is null. It can run twice: once from onBindingCreated and
     * once after loadClassDetail succeeds.
     */
    private void bindClassInfo() {
        if (classEntity != null) {
            getBinding().setClassEntity(classEntity);
            // Requests sign-ups for this class with 1 passed as the pageSize argument.
            loadClassSigns(classEntity.getId(), 1);
            ImageLoader.load(getBinding().classImage, classEntity.getPhotoURL());

            // Any classType other than 1, 2 or 3 leaves classAmount untouched.
            switch (classType) {
                case 1:
                    getBinding().classAmount.setText(Html.fromHtml(getString(R.string.class_buy_once, classEntity.getOriginalPrice())));
                    break;
                case 2:
                case 3:
                    String text = getString(R.string.class_buy_partner, classEntity.getAmount(), classEntity.getOriginalPrice());
                    // The formatted text must contain a ￥ and a full-width space, because indexOf
                    // returns -1 otherwise and setSpan rejects negative bounds. Example: ￥ at 4,
                    // space at 9, last ￥ at 13 and length 17 give dark text on 0–3, red on 4–8,
                    // grey on 9–16, and a strikethrough on 14–16, which covers the digits after
                    // the last ￥ but not the sign.
                    int start = text.indexOf("￥");
                    int end = text.indexOf("　");
                    int start2 = text.lastIndexOf("￥");
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.argb(0xff, 0x32, 0x32, 0x32));
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.argb(0xff, 0xca, 0x43, 0x41));
                    ForegroundColorSpan span3 = new ForegroundColorSpan(Color.argb(0xff, 0xbb, 0xbb, 0xbb));
                    builder.setSpan(span1, 0, start - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(span3, end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(strikethroughSpan, start2 + 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    getBinding().classAmount.setText(builder);
                    break;
            }
            // Appending "" turns the amount into a string for the format argument.
            getBinding().classFeng.setText(Html.fromHtml(getString(R.string.class_buy_fen, classEntity.getAmount() + "")));
            getBinding().classTrainingCount.setText(getString(R.string.class_train_count_02, classEntity.getTraineeCount()));
        }
    }

    /**
     * 从服务器获取学生头像等列表
     */
    void loadClassSigns(int classID, int pageSize) {
        subscriptions.add(ApiClient.getInstance().getClassSignList(new SimpleSubscriber<>(new ResultListener<List<ClassSignEntity>>() {
            @Override
            public void onNext(List<ClassSignEntity> result) {
                handleSigns(result);
            }

            @Override
            public void onError(ApiException e) {
            }

            /**
             * 绑定学生列表数据
             */
            public void handleSigns(List<ClassSignEntity> signList) {
                // Only the first six sign-ups are shown; subList returns a view on the received
                // list, not a copy.
                if (signList.size() > 6) {
                    signList = signList.subList(0, 6);
                }
                ClassSignAdapter2 adapter2 = new ClassSignAdapter2(context, signList);
                getBinding().trainingPeopleGrid.setAdapter(adapter2);
            }
        }, context), classID, pageSize));
    }

    /**
     * The fetched entity replaces classEntity and classType before rebinding; a null result or an
     * error leaves the view as it was.
     */
    void loadClassDetail(int classID){
        subscriptions.add(ApiClient.getInstance().getClassDetail(new ProgressSubscriber<>(new ResultListener<ClassEntity>() {
            @Override
            public void onNext(ClassEntity result) {
                handleClassDetail(result);
            }
            @Override
            public void onError(ApiException e) {
            }
            /**
             * 绑定班级详情数据
             */
            public void handleClassDetail(ClassEntity classEntity){
                if (classEntity != null){
                    ClassDetailFragment.this.classEntity = classEntity;
                    // Taking the type from the fetched entity makes the price layout match the
                    // class, since no class_type came in the arguments.
                    classType = ClassDetailFragment.this.classEntity.getType();
                    bindClassInfo();
                }
            }
        }, context),classID));
    }

    protected void initViews() {
        getBinding().titleBar.setTitleBarListener(this);
        bottomTel = (LinearLayout) getBinding().bottomLayout.findViewById(R.id.bottom_tel);
        bottomOnline = (LinearLayout) getBinding().bottomLayout.findViewById(R.id.bottom_online);
        Button = (Button) getBinding().bottomLayout.findViewById(R.id.bottom_submit);
        getBinding().actionView2.setText(Html.fromHtml(getString(R.string.class_train_log_tip)));

        bottomTel.setOnClickListener(this);
        bottomOnline.setOnClickListener(this);
        Button.setOnClickListener(this);

        getBinding().trainingPeopleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items exist only after loadClassSigns, which runs only once classEntity is set.
                // That is why classEntity can be dereferenced here without a check.
                ClassSignEntity signEntity = (ClassSignEntity) parent.getAdapter().getItem(position);
                if (signEntity != null) {
                    Bundle bundle = new Bundle();
                    // The sign-up entry is tagged with this class's id and name so the next screen
                    // receives them inside the one parcelable.
                    signEntity.setClassId(classEntity.getId());
                    signEntity.setClassName(classEntity.getName());
                    bundle.putParcelable("user_sign", signEntity);
                    ActivityLauncher.startActivity(context, LogPersionActivity.class, bundle, true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One bundle serves the branches that launch screens; each fills only the keys its target
        // reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.bottom_tel:
                CallUtils.call(context, getString(R.string.user_server_tel));
                break;
            case R.id.bottom_submit:
                // A non-null AppInfo.signUpInfo means the user has already signed up, so only a
                // toast is shown.
                if (AppInfo.signUpInfo != null) {
                    ToastUtils.showLoadingToast(context, "您已报名啦");
                } else {
                    // The sign-up screen receives the key "classInfo", not the "class_info" key
                    // this fragment reads from its own arguments.
                    bundle.putParcelable("classInfo", classEntity);
                    bundle.putString("promo_code", promoCode);
                    bundle.putInt("class_type", classType);
                    ActivityLauncher.startActivity(context, ClassSignUpActivity.class, bundle, true);
                }
                break;
            case R.id.bottom_online:
                // An empty token is treated as logged out and sends the user to the login screen
                // first.
                if (TextUtils.isEmpty(AppInfo.token)) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    OnlineClassNavigator.openOnline(getActivity());
                }
                break;
            case R.id.class_train_log:
                if (classEntity == null) {
                    break;
                }
                bundle.putInt("classId", classEntity.getId());
                bundle.putString("className", classEntity.getName());
                ActivityLauncher.startActivity(context, LogSquareActivity.class, bundle, true);
                break;
            case R.id.class_train_field:
                // Unlike the neighbouring cases, this passes classEntity without a null check.
                ActivityLauncher.startCommonActivity(context, new FieldListFragment.FieldListFragType(false, classEntity, "from_page_class"));
                break;
            case R.id.class_training_count_more:
                if (classEntity == null) {
                    break;
                }
                //点击更多培训人员开启新activity
                Intent intent = new Intent(context, ClassSignListActivity.class);
                intent.putExtra("classInfo", classEntity);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onActionImageClick() {
        // A successful share shows a toast and then asks the server whether points were earned.
        ShareUtils.shareClass(context, classEntity, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                //分享成功获取积分
                showPointsReward();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void showPointsReward() {
        subscriptions.add(ApiClient.getInstance().getTraineeShareCount(new SimpleSubscriber<>(new ResultListener<Integer>() {
            @Override
            public void onNext(Integer result) {
                handlePoints(result);
            }
            @Override
            public void onError(ApiException e) {
            }

            /**
             * 获得积分时发送事件并提示
             */
            public void handlePoints(Integer result){
                // A null count is treated as 0. Only a positive count posts the event carrying
                // that count and shows a "+N" toast, so 0 shows nothing.
                if(result == null){
                    result = 0;
                }
                if(result > 0){
                    EventBus.getDefault().post(new EventMessage(4136, result));
                    Toast.makeText(context, "积分 +" + result, Toast.LENGTH_SHORT).show();
                }
            }
        }, context)));
    }


    /**
     * Holds the same four values that newInstance takes, so CommonActivity can rebuild the
     * fragment from a parcelled descriptor; the tag is this fragment's simple class name.
     */
    @Parcel
    public static class ClassDetailFragType implements CommonActivity.FragmentType{
        int classType;
        ClassEntity classEntity;
        String promoCode;
        int classId;

        public ClassDetailFragType(ClassEntity classEntity, String promoCode, int classType, int classId) {
            this.classEntity = classEntity;
            this.promoCode = promoCode;
            this.classType = classType;
            this.classId = classId;
        }

        @Override
        public String getTag() {
            return ClassDetailFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return ClassDetailFragment.newInstance(classEntity, promoCode, classType,classId);
        }
    }
}
