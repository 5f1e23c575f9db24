/*
 * Collects an applicant's name, ID card number, phone, gender, licence type and up to two uploaded
 * photos, checks them, and submits a sign-up for the class passed in the launching intent.
 * initData reads the extras, initViews binds the views and click handlers, and loadData pre-fills
 * the form from AppInfo.currentUser and may show a city-switch dialog. Tapping a photo slot opens
 * a PhotoChooserDialog, and onActivityResult hands camera or gallery results back to it. Its
 * callback uploads the file and stores the returned server URL in the ImageView tag, which
 * submitSignUp later reads. On success the response goes into AppInfo.signUpInfo and the screen is
 * replaced by UserSignUpInfoActivity.
 */
package com.dravitec.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.ToastUtils;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.EventMessage;
import com.dravitec.util.idcard.DrivingLicenseValidator;
import com.dravitec.util.idcard.IdCardParser;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.ClassEntity;
import com.dravitec.entity.PhotoEntity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.entity.UserEntity;
import com.dravitec.net.ApiException;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.PhotoChooserDialog;
import com.dravitec.view.dialog.ActionListDialog;
import com.dravitec.view.dialog.TipDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 报名 activity.
 */
public class ClassSignUpActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView phoneText;
    private TextView sexText;
    private TextView typeText;
    private ImageView pic02View;
    private ImageView pic01View;
    private LinearLayout picLayout;
    private RelativeLayout cardPicLayout;
    private TextView couponText;
    private LinearLayout couponLayout;

    private TextView scoreExchangeText;
    private CheckBox scoreUserCheck;
    private LinearLayout scoreLayout;

    private LinearLayout discountLayout;

    private CheckBox agreementCheck;
    private TextView agreementGoText;
    private Button submitButton;

    /**
     * Kept as a field so onActivityResult can pass camera or gallery results to the chooser that
     * started them; each call to showPhotoChooser replaces it, so only the latest chooser gets the
     * result.
     */
    PhotoChooserDialog photoDialog;
    /**
     * Created lazily on the first upload and reused for later uploads.
     */
    KAProgressView progressView;
    ClassEntity classEntity;
    private String promoCode;
    /**
     * Set from the "class_type" extra in initData. A value of 2 or 3 sends 1 as the first submit
     * argument, and a value of 1 sends no promo code.
     */
    private int classType = 1;

    /**
     * 根据type弹出拍照或选择图片对话框
     *
     * @param type "1" 对应 signup_pic01，"2" 对应 signup_pic02
     */
    private void showPhotoChooser(final String type) {
        photoDialog = new PhotoChooserDialog(this, type);
        photoDialog.showDialog();
        photoDialog.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener() {
            @Override
            public void complete(String path) {
                // Type "1" writes into pic01View; any other type writes into pic02View.
                if (type.equals("1"))
                    uploadPhoto(type, path, pic01View);
                else
                    uploadPhoto(type, path, pic02View);
            }
        });
    }

    /**
     * 上传图片.
     */
    private void uploadPhoto(final String type, final String path, final ImageView target) {
        if (progressView == null) {
            progressView = new KAProgressView(context);
        }
        progressView.show();
        // The upload runs on the IO scheduler and the callbacks run on the main thread, because
        // onNext and onError touch views and the progress dialog.
        ApiClient.getInstance()
                .uploadFile(path)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showLoadingToast(context, "上传失败");
                        progressView.dismiss();
                    }

                    @Override public void onNext(Object object) {
                        // The upload result is cast straight to a list of PhotoEntity; only its
                        // first element is used.
                        List<PhotoEntity> photoEntities = (List<PhotoEntity>) object;
                        progressView.dismiss();
                        // An empty list is treated as a failed upload, and no tag is set.
                        if (photoEntities.size() > 0) {
                            ToastUtils.showLoadingToast(context, "上传成功");
                            PhotoEntity photoEntity = photoEntities.get(0);
                            ImageLoader.loadLocalImage(target, path);
                            if (type.equals("1")) {
                                // The tag holds the server URL, not the local path; submitSignUp
                                // sends the tag values as the two photo arguments, so a slot with
                                // no successful upload sends null.
                                pic01View.setTag(photoEntity.getFullUrl());
                                // The second photo slot is made visible only after the first photo
                                // uploads successfully.
                                pic02View.setVisibility(View.VISIBLE);
                            } else {
                                pic02View.setTag(photoEntity.getFullUrl());
                            }
                        } else {
                            ToastUtils.showLoadingToast(context, "上传失败");
                        }
                    }
                });
    }

    /**
     * 验证表单.
     */
    private boolean validateForm() {
        // Checks run in the order name, ID number, phone. Each stops at the first failing field
        // with a toast, so result becomes true only when all of them pass.
        boolean result = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
        } else {
            String cardid = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cardid)) {
                Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
            } else if (cardid.length() != 18 && cardid.length() != 15) {
                ToastUtils.showLoadingToast(context, "身份证位数不正确");
            } else {
                DrivingLicenseValidator drivingLicenseValidator = new DrivingLicenseValidator();
                if (!drivingLicenseValidator.validate(cardid)) {
                    ToastUtils.showLoadingToast(context, "请填写正确的身份证号");
                } else {
                    //提取性别
                    IdCardParser idCardParser = new IdCardParser(cardid);
                    // The gender parsed from the ID number overwrites sexText, so the gender
                    // submitted right after validation comes from the ID rather than from the
                    // earlier manual pick.
                    sexText.setText(idCardParser.getGender());
                    String phone = phoneText.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    } else if (phone.length() != 11) {
                        Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    private void submitSignUp() {
        WeakReference<String> idCardNo = new WeakReference<>(idCardEdit.getText().toString());
        WeakReference<String> phoneNo = new WeakReference<>(phoneText.getText().toString());
        WeakReference<String> realName = new WeakReference<>(nameEdit.getText().toString());
        WeakReference<String> gender = new WeakReference<>(
                sexText.getText().toString().equals("男") ? "1" : "2");
        WeakReference<String> license = new WeakReference<>(
                typeText.getText().toString().contains("C1") ? "C1" : "C2");

        subscriptions.add(ApiClient.getInstance()
                .submitSignUp(new ProgressSubscriber<SignUpInfoEntity>(new ResultListener() {
                    @Override
                    public void onError(ApiException e) {
                        // Each known server code is shown as its own toast; any other code shows
                        // nothing in this listener.
                        switch (e.getCode()) {
                            case 102:
                                ToastUtils.showLoadingToast(context, "该手机号已被使用报名");
                                break;
                            case 142:
                                ToastUtils.showLoadingToast(context, "该身份证已被使用报名");
                                break;
                            case 124:
                                ToastUtils.showLoadingToast(context, "优惠码输入有误");
                                break;
                            case 126:
                                ToastUtils.showLoadingToast(context, "优惠码使用错误");
                                break;
                            case 125:
                                ToastUtils.showLoadingToast(context, "优惠码验证不通过");
                                break;
                            case 123:
                                ToastUtils.showLoadingToast(context, "您已使用过优惠码");
                                break;
                            case 127:
                                ToastUtils.showLoadingToast(context, "您不能使用自己的优惠码");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override public void onNext(Object object) {
                        handleSignUpResult((SignUpInfoEntity) object);
                    }

                    public void handleSignUpResult(SignUpInfoEntity object) {
                        // A null response is replaced with an empty entity so that the getClassId
                        // call below always has an object to read.
                        if (object == null) {
                            AppInfo.signUpInfo = new SignUpInfoEntity();
                        } else {
                            AppInfo.signUpInfo = object;
                        }
                        // The user's class id is taken from the sign-up result before navigating.
                        // finish removes the form from the back stack.
                        AppInfo.currentUser.setClassId(AppInfo.signUpInfo.getClassId());
                        openActivity(UserSignUpInfoActivity.class);
                        finish();
                    }
                }, this.context), (classType == 3 || classType == 2) ? 1 : null,
                        classEntity.getId(), idCardNo.get(), phoneNo.get(), realName.get(),
                        gender.get(), (String) pic01View.getTag(), (String) pic02View.getTag(), AppInfo.currentCity.getProvinceId(),
                        AppInfo.currentCity.getCityId(), "0", null,
                        license.get().equals("C1") ? 1 : 2,
                        classType == 1 ? null : promoCode));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with the gallery or camera request codes are passed to the
        // chooser; cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            //获取图片路径
            switch (requestCode) {
                case PhotoChooserDialog.By_Gallery:
                case PhotoChooserDialog.By_TakePhoto:
                    if (photoDialog != null) {
                        photoDialog.doInActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_pic02:
                showPhotoChooser("2");
                break;
            case R.id.signup_pic01:
                showPhotoChooser("1");
                break;
            case R.id.signup_sex:
                // The chosen label is written straight into sexText, which submitSignUp later maps
                // to a gender code.
                showActionList(new String[] {
                        "男", "女"
                }, "请选择性别", sexText);
                break;
            case R.id.signup_type:
                showActionList(new String[] {
                        "C1手动挡", "C2自动挡"
                }, "请选择报考类型", typeText);
                break;
            case R.id.signup_agreement_go:
                Bundle bundle = new Bundle();
                // The agreement page is loaded from a bundled asset HTML file and opened in
                // WebViewURLActivity.
                bundle.putSerializable("ad",
                        new AdEntity("file:///android_asset/rule/qjguize12.html", "示例电子报名协议"));
                openActivity(WebViewURLActivity.class, bundle);
                break;
            case R.id.signup_submit:
                // Submission happens only when every field check passes; the checks themselves
                // show the toasts on failure.
                if (validateForm()) {
                    submitSignUp();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @de.greenrobot.event.Subscribe
    public void onEventMainThread(EventMessage event) {
    }

    @Override protected int getLayoutId() {
        return R.layout.ka_activity_class_sign_up;
    }

    /**
     * Shows a list dialog and writes the picked entry into target once the dialog is dismissed.
     */
    public void showActionList(final String[] datas, final String title, final TextView target) {
        final ActionListDialog dialog = new ActionListDialog(this, datas);
        dialog.show();
        dialog.setTitleMsg(title);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
                // A position of -1 leaves the target text unchanged, for example when the dialog
                // is dismissed without a pick.
                if (dialog.mPosition != -1) {
                    target.setText(datas[dialog.mPosition]);
                }
            }
        });
    }

    @Override protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes instead of reading the class, promo code and class
        // type.
        if (bundle != null) {
            classEntity = bundle.getParcelable("classInfo");
            promoCode = bundle.getString("promo_code");
            // Bundle.getInt returns 0 when the key is absent, which overwrites the default of 1.
            classType = bundle.getInt("class_type");
        } else {
            finish();
        }
    }

    @Override protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.signup_name);
        idCardEdit = (EditText) findViewById(R.id.signup_id_card);
        phoneText = (TextView) findViewById(R.id.signup_phone);
        sexText = (TextView) findViewById(R.id.signup_sex);
        typeText = (TextView) findViewById(R.id.signup_type);
        pic02View = (ImageView) findViewById(R.id.signup_pic02);
        pic01View = (ImageView) findViewById(R.id.signup_pic01);
        picLayout = (LinearLayout) findViewById(R.id.signup_pic_layout);
        cardPicLayout = (RelativeLayout) findViewById(R.id.signup_card_pic_layout);
        couponText = (TextView) findViewById(R.id.coupon);
        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
        scoreExchangeText = (TextView) findViewById(R.id.score_exchange);
        scoreUserCheck = (CheckBox) findViewById(R.id.score_user);
        scoreLayout = (LinearLayout) findViewById(R.id.layout_score);
        discountLayout = (LinearLayout) findViewById(R.id.layout_discount);
        agreementCheck = (CheckBox) findViewById(R.id.signup_agreement);
        agreementGoText = (TextView) findViewById(R.id.signup_agreement_go);
        submitButton = (Button) findViewById(R.id.signup_submit);
        // All six tappable views share this activity's onClick, which dispatches on the view id.
        pic02View.setOnClickListener(this);
        pic01View.setOnClickListener(this);
        sexText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        agreementGoText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override protected void initListeners() {

    }

    @Override protected void loadData() {
        // The form is pre-filled only when a user is stored. Gender 1 shows "男" and any other
        // value "女", and the type always starts as C1.
        UserEntity userEntity = AppInfo.currentUser;
        if (userEntity != null) {
            nameEdit.setText(userEntity.getRealName());
            idCardEdit.setText(userEntity.getIdentity());
            phoneText.setText(userEntity.getTel());
            sexText.setText(userEntity.getGender() == 1 ? "男" : "女");
            typeText.setText("C1手动挡");
        }
        // The right button returns to HomeActivity with CLEAR_TOP and closes this screen; the left
        // button does nothing.
        DialogUtils.showCityDialogIfDifferent(context, true, new TipDialog.ITipDialogListener() {
            @Override public void clickLeft() {

            }

            @Override public void clickRight() {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override protected void refreshData() {

    }
}
