/*
 * Collects a service order form, shapes it for one of several order kinds, validates it, posts it
 * to the server and hands the result to the payment screen. initData reads the order kind from the
 * "type" int extra and the unit price from "price". loadData then calls setupByOrderType, which
 * hides rows, sets title and protocol text, and picks serviceType, drivingSerId and
 * serviceTypeName. The commit button runs submit, which routes to one of three validators; each
 * stops at the first failing field with a toast, or else calls commitOrder with commit type 1, 2
 * or 3, and postOrder sends that map. A non-empty string reply becomes the order id given to the
 * pay screen, and one city dialog is closed by listeners on the other fields.
 */
package com.dravitec.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.ToastUtils;
import com.dravitec.util.KeyboardUtil;
import com.dravitec.util.LogUtil;
import com.dravitec.util.EventMessage;
import com.dravitec.util.idcard.DrivingLicenseValidator;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.ApiClient;
import com.dravitec.pay.QJServicePayActivity;
import com.dravitec.view.KACityChooseDialog;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.citychoose.CityPicker;

import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the eight views wired in initViews and as the focus listener
 * for the edit fields registered by setupNumListeners and setupAddressListeners. onClick
 * dispatches by view id, while onFocusChange treats every registered view alike.
 */
public class SelfDrivingOrderActivity extends BaseActivity implements View.OnClickListener, View
        .OnFocusChangeListener {

    /**
     * Filled from trimmed field text by the validators and again by commitOrder, so they hold
     * whatever was read last. They are not reset between submissions.
     */
    private String realName;
    private String drivingLicense;
    private String phone;
    private String livingAddress;
    private String detailAddress;

    /**
     * Read only on the violation path: validateViolationForm checks them and commitOrder sends
     * them under commit type 3.
     */
    private String licensePlate;
    private String engineNum;

    /**
     * -1 when the "type" extra is missing. setupByOrderType then changes nothing, and submit
     * matches no case, so pressing commit has no effect.
     */
    private int orderType;
    /**
     * serviceType and drivingSerId stay 0 unless setupByOrderType sets them, which it does for
     * types 1 to 7. drivingSerId does not always equal orderType: type 4 gives 8, type 6 gives 7
     * and type 7 gives 6.
     */
    private int serviceType;
    private int drivingSerId;
    /**
     * Sent as "serviceTypeString". It stays empty for type 0 and when no type was passed.
     */
    private String serviceTypeName = "";

    /**
     * These are static, so their values outlive this screen and carry into the next instance.
     * initData resets commodityCount, unitPrice and isCityChosen, but totalAmount and
     * isProtocolChecked are not reset there.
     */
    private static boolean isCityChosen = false;
    /**
     * Holds unitPrice times commodityCount. loadData sets it, and each plus or minus press
     * recomputes it. commitOrder sends it and postOrder copies it into PayEntity. Example: price
     * 50.0 with count 3 gives 150.0.
     */
    private static double totalAmount = 0.00;
    /**
     * Defaults to -1 when the "price" extra is missing. The shown total is then -1 times the
     * count.
     */
    private static double unitPrice = 0.00;
    /**
     * Snapshot of the checkbox taken at validation time. It is used only by the protocol check in
     * the two validators that have one.
     */
    private boolean isProtocolAgreed;
    /**
     * Flipped on each checkbox click in onClick and used to force the checkbox state. The
     * validators read the checkbox itself, not this flag.
     */
    private static boolean isProtocolChecked = true;
    /**
     * Kept at 1 or more by the minus button. It is sent as "counts" only with commit type 1.
     */
    private static int commodityCount = 1;
    /**
     * Set only when postOrder gets a non-empty reply, and the screen finishes right after that. On
     * a first submission commitOrder puts null under "orderId", which HashMap accepts.
     */
    private String orderId;

    private TitleBarLayout titleBar;
    private EditText nameEdit;
    private EditText numEdit;
    private EditText phoneEdit;
    private EditText plateNumberEdit;
    private EditText engineNumEdit;
    private EditText cardEdit;
    private TextView cityText;
    private EditText addressEdit;
    private TextView carTypeText;
    private TextView timeFrameText;
    private TextView commodityNumText;
    private EditText remarkEdit;

    private LinearLayout numLayout;
    private LinearLayout phoneLayout;
    private LinearLayout plateNumberLayout;
    private LinearLayout engineNumLayout;
    private LinearLayout cardLayout;
    private LinearLayout checkCityLayout;
    private LinearLayout addressLayout;
    private LinearLayout carTypeLayout;
    private LinearLayout timeFrameLayout;
    private RelativeLayout commodityNumLayout;
    private LinearLayout remarkLayout;
    private LinearLayout protocolLayout;
    private LinearLayout stateLayout;
    private LinearLayout bottomLayout;
    private TextView protocolText;
    private TextView stateText;
    private TextView stateContentText;
    private TextView commodityNameText;
    private TextView totalText;
    private TextView commitText;
    private Button deleteButton;
    private Button addButton;
    private CheckBox protocolCheckBox;


    private CityPicker cityPicker;
    private RelativeLayout cityViewLayout;
    /**
     * Built in loadData after setupByOrderType has already installed listeners that reference it.
     * Every listener except the cancel text checks it for null, so focus events that fire before
     * it exists are ignored.
     */
    private KACityChooseDialog cityChooseDialog;
    private TextView cancelText;
    private TextView confirmText;
    private View lineView;

    private View engineNumView;
    private View plateNumberView;
    private View cardView;
    private View timeFrameView;
    private View remarkView;
    private KAProgressView progressView;

    @Override
    protected int getLayoutId() {
        // All order kinds share one layout. setupByOrderType hides the rows a given kind does not
        // use instead of inflating a separate form.
        return R.layout.ka_activity_server_self_form;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras default to -1. commodityCount and isCityChosen are reset here because they
        // are static and would otherwise keep the previous screen's values.
        orderType = intent.getIntExtra("type", -1);
        unitPrice = intent.getDoubleExtra("price", -1);
        commodityCount = 1;
        isCityChosen = false;
    }

    @Override
    protected void initViews() {
        progressView = new KAProgressView(context);
        engineNumView = findViewById(R.id.view_engine_num);
        plateNumberView = findViewById(R.id.view_plate_number);
        cardView = findViewById(R.id.view_card);
        timeFrameView = findViewById(R.id.view_time_frame);
        remarkView = findViewById(R.id.view_remark);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        nameEdit = (EditText) findViewById(R.id.et_name);

        numLayout = (LinearLayout) findViewById(R.id.ll_num);
        numEdit = (EditText) findViewById(R.id.et_num);

        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone_num);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);

        plateNumberLayout = (LinearLayout) findViewById(R.id.ll_plate_number);
        plateNumberEdit = (EditText) findViewById(R.id.et_plate_number);

        engineNumLayout = (LinearLayout) findViewById(R.id.ll_engine_num);
        engineNumEdit = (EditText) findViewById(R.id.et_engine_num);

        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        cardEdit = (EditText) findViewById(R.id.et_card);

        checkCityLayout = (LinearLayout) findViewById(R.id.ll_check_city);
        cityText = (TextView) findViewById(R.id.tv_city);

        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        addressEdit = (EditText) findViewById(R.id.et_address);

        carTypeLayout = (LinearLayout) findViewById(R.id.ll_car_type);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);

        timeFrameLayout = (LinearLayout) findViewById(R.id.ll_time_frame);
        timeFrameText = (TextView) findViewById(R.id.tv_time_frame);

        commodityNumLayout = (RelativeLayout) findViewById(R.id.rl_commodity_num);
        commodityNameText = (TextView) findViewById(R.id.tv_commodity_name02);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        commodityNumText = (TextView) findViewById(R.id.commodity_num);
        addButton = (Button) findViewById(R.id.btn_add);

        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        remarkEdit = (EditText) findViewById(R.id.et_remark);

        protocolLayout = (LinearLayout) findViewById(R.id.ll_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        protocolText = (TextView) findViewById(R.id.tv_protocol);

        stateLayout = (LinearLayout) findViewById(R.id.ll_state);
        stateText = (TextView) findViewById(R.id.tv_state);
        stateContentText = (TextView) findViewById(R.id.tv_state_content);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        totalText = (TextView) findViewById(R.id.tv_total);
        commitText = (TextView) findViewById(R.id.tv_commit);

        cityPicker = (CityPicker) findViewById(R.id.cp_city);
        cityViewLayout = (RelativeLayout) findViewById(R.id.rl_check_city_view);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        lineView = findViewById(R.id.view_line);

        // Only these eight views route into onClick. The edit fields get their own anonymous
        // listeners in setupNumListeners and setupAddressListeners, depending on order type.
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        checkCityLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        commitText.setOnClickListener(this);
        protocolCheckBox.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void loadData() {
        // Runs before the dialog is created. This works because the listeners it installs only
        // touch the dialog when it is non-null.
        setupByOrderType();

        cityChooseDialog = new KACityChooseDialog(context, new KACityChooseDialog.ISelectDataListener() {
            @Override
            public void onClick(String str) {
                // This is the only place isCityChosen becomes true. The validators check this
                // flag, not the city text, so text already in the layout does not count as a
                // chosen city.
                isCityChosen = true;
                cityText.setText(str);
            }
        });

        // commodityCount was just reset to 1, so the total equals unitPrice, and the label shows
        // unitPrice directly. This plain double product is replaced by a BigDecimal product once
        // the count changes.
        totalAmount = unitPrice * commodityCount;
        totalText.setText(getString(R.string.order_total_price, "" + unitPrice));
    }

    private void commitOrder(int commitType) {
        // Builds the request from the current field text according to commitType. For example,
        // commit type 2 sends name, license, phone, city text, address, price and amount, but no
        // count or remark. The common keys are added after the switch.
        Map<String, String> params = new HashMap<String, String>();
        switch (commitType) {
            case 1:
                realName = nameEdit.getText().toString().trim();
                drivingLicense = numEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                livingAddress = cityText.getText().toString().trim();
                detailAddress = addressEdit.getText().toString().trim();

                // The keys are sent exactly as written, including "drivingLisence". Renaming any
                // of them changes what the server receives.
                params.put("realName", realName);
                params.put("drivingLisence", drivingLicense);
                params.put("tel", phone);
                params.put("livingAddress", livingAddress);
                params.put("detailAddress", detailAddress);
                // Only commit type 1 sends "counts" and "remarkInfo". The other paths come from
                // forms where the count and remark rows are hidden.
                params.put("counts", "" + commodityCount);
                params.put("remarkInfo", remarkEdit.getText().toString().trim());
                params.put("price", "" + unitPrice);
                params.put("amount", "" + totalAmount);
                break;
            case 2:
                realName = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                drivingLicense = numEdit.getText().toString().trim();
                livingAddress = cityText.getText().toString().trim();
                detailAddress = addressEdit.getText().toString().trim();

                params.put("realName", realName);
                params.put("drivingLisence", drivingLicense);
                params.put("tel", phone);
                params.put("livingAddress", livingAddress);
                params.put("detailAddress", detailAddress);
                params.put("price", ""+unitPrice);
                params.put("amount", "" + totalAmount);
                break;
            case 3:
                realName = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                drivingLicense = numEdit.getText().toString().trim();
                licensePlate = plateNumberEdit.getText().toString().trim();
                engineNum = engineNumEdit.getText().toString().trim();

                params.put("realName", realName);
                params.put("drivingLisence", drivingLicense);
                params.put("tel", phone);
                // Commit type 3 sends plate and engine numbers instead of city and address, which
                // matches the rows setupViolationForm leaves visible.
                params.put("licensePlateNum", licensePlate);
                params.put("engineNum",  engineNum);
                params.put("price", ""+unitPrice);
                params.put("amount", "" + totalAmount);
                break;
        }

        // These keys go into every request. "amount" is written again with the same totalAmount,
        // replacing the value the switch put in.
        params.put("serviceType", "" + serviceType);
        params.put("drivingSerId", "" + drivingSerId);
        params.put("commitType", "" + commitType);
        params.put("amount", "" + totalAmount);
        params.put("orderId", orderId);
        params.put("serviceTypeString", serviceTypeName);
        postOrder(params, commitType);
    }

    /**
     * Sends the map through ApiClient with a ProgressSubscriber. serviceType, drivingSerId and
     * commitType are passed as separate arguments as well as inside the map.
     */
    private void postOrder(Map<String, String> params, int commitType) {
        ApiClient apiClient = ApiClient.getInstance();
        ProgressSubscriber subscriber = new ProgressSubscriber(new ResultListener() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onNext(Object result) {
                // The reply is cast to String. A reply of any other type throws ClassCastException
                // here.
                handleResult((String) result);
            }

            public void handleResult(String result) {
                // A non-empty reply is taken as the new order id. An empty or null reply goes to
                // onError with code 1000, which does nothing in this listener.
                if (!TextUtils.isEmpty(result)) {
                    orderId = result;
                    PayEntity payEntity = new PayEntity();
                    // The amount and the amount to pay are both totalAmount, and the order id
                    // doubles as the trade number.
                    payEntity.setAmount(totalAmount);
                    payEntity.setPayAmount(totalAmount);
                    payEntity.setOrderId(orderId);
                    payEntity.setTradeNo(orderId);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("payEntity", payEntity);
                    openActivity(QJServicePayActivity.class, bundle);

                    // Finishing after opening the pay screen removes this form from the back
                    // stack, so going back from payment does not return to it.
                    finish();
                } else {
                    onError(new ApiException(1000));
                }
            }
        }, context);

        // The subscription is added to the subscriptions collection this class inherits, not held
        // in a local field.
        subscriptions.add(apiClient.submitEnrollmentForm(subscriber, params, serviceType, drivingSerId, commitType));
    }

    /**
     * Each case hides unused rows and sets the title, the protocol text and the identifiers later
     * sent to the server. orderType -1 skips all of it, and a value outside 0 to 7 matches no
     * case, so the full layout stays visible.
     */
    private void setupByOrderType() {
        if (-1 != orderType) {
            switch (orderType) {
                case 0:
                    // Type 0 hides rows and sets protocol text, but it leaves serviceType,
                    // drivingSerId and serviceTypeName at their defaults and installs no field
                    // listeners.
                    titleBar.setTitleText("陪驾订单");
                    plateNumberLayout.setVisibility(View.GONE);
                    engineNumLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    commodityNumLayout.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通陪驾协议"));
                    break;
                case 1:
                    // Types 1 to 3 keep the name, license, phone, city, address, count, remark and
                    // protocol rows. setupNumListeners makes the license field and the four
                    // address-form fields close the city dialog.
                    hideCommonViews();
                    setupNumListeners();

                    serviceTypeName = "自驾练车订单";
                    drivingSerId = 1;
                    serviceType = ServiceType.SELF_DRIVING_TRAINING;
                    break;
                case 2:
                    hideCommonViews();
                    titleBar.setTitleText("试驾订单");
                    serviceTypeName = "试驾订单";
                    protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通试驾协议"));
                    setupNumListeners();

                    drivingSerId = 2;
                    serviceType = ServiceType.TRIAL_DRIVING;
                    break;
                case 3:
                    hideCommonViews();
                    titleBar.setTitleText("安全训练订单");
                    serviceTypeName = "安全训练订单";
                    protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通安全训练协议"));
                    // Type 3 hides the protocol row, which matches the protocol exemption for type
                    // 3 in validateDrivingForm, where an unticked box would otherwise block
                    // submission.
                    protocolLayout.setVisibility(View.GONE);
                    setupNumListeners();

                    drivingSerId = 3;
                    serviceType = ServiceType.SAFETY_TRAINING;
                    break;
                case 4:
                    // Types 4, 6 and 7 keep the name, license, phone, city, address and protocol
                    // rows. They all submit through validateLicenseForm with commit type 2.
                    hideCarFields();
                    setupCityListeners();
                    stateLayout.setVisibility(View.GONE);

                    titleBar.setTitleText("补办驾照订单");
                    serviceTypeName = "补办驾照订单";
                    protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通补办驾照协议"));

                    drivingSerId = 8;
                    serviceType = ServiceType.REPLACEMENT_LICENSE;
                    break;
                case 5:
                    titleBar.setTitleText("违章代办订单");
                    serviceTypeName = "违章代办订单";
                    setupViolationForm();
                    drivingSerId = 5;
                    serviceType = ServiceType.TRAFFIC_TICKET_HANDLING;
                    break;
                case 6:
                    hideCarFields();
                    setupCityListeners();
                    stateLayout.setVisibility(View.GONE);

                    titleBar.setTitleText("买车贷款订单");
                    serviceTypeName = "买车贷款订单";
                    protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通买车贷款协议"));
                    // Type 6 hides the protocol row, which matches the protocol exemption for type
                    // 6 in validateLicenseForm.
                    protocolLayout.setVisibility(View.GONE);
                    drivingSerId = 7;
                    serviceType = ServiceType.CAR_LOAN_PURCHASE;
                    break;
                case 7:
                    hideCarFields();
                    setupCityListeners();

                    // Unlike types 4 and 6, type 7 leaves the state row visible.
                    titleBar.setTitleText("代拍深牌订单");
                    serviceTypeName = "代拍深牌订单";
                    protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通代拍深牌协议"));

                    drivingSerId = 6;
                    serviceType = ServiceType.PROXY_LICENSE;
                    break;
            }
        }
    }

    /**
     * Leaves only the name, license, phone, plate and engine rows visible, which are exactly the
     * fields validateViolationForm checks. Type 5 installs no focus listeners, and with the city
     * row hidden the dialog cannot be opened.
     */
    private void setupViolationForm() {
        cardLayout.setVisibility(View.GONE);
        checkCityLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        carTypeLayout.setVisibility(View.GONE);
        timeFrameLayout.setVisibility(View.GONE);
        commodityNumLayout.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        protocolText.setText(getString(R.string.stu_reg_qijia_protocol, "捷通违章代办协议"));
        protocolLayout.setVisibility(View.GONE);
        timeFrameView.setVisibility(View.GONE);
        remarkView.setVisibility(View.GONE);
        // These separators have no fields in this class, so they are looked up by id at the point
        // of use.
        findViewById(R.id.view_city).setVisibility(View.GONE);
        findViewById(R.id.view_address).setVisibility(View.GONE);
    }

    /**
     * Unlike hideCarFields, this keeps the count, remark, city and address rows visible for types
     * 1 to 3.
     */
    private void hideCommonViews() {
        plateNumberLayout.setVisibility(View.GONE);
        engineNumLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        carTypeLayout.setVisibility(View.GONE);
        timeFrameLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        engineNumView.setVisibility(View.GONE);
        plateNumberView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        timeFrameView.setVisibility(View.GONE);
    }

    /**
     * Hides the count row as well, so commodityCount stays at 1 for these types, and commit type 2
     * never sends it.
     */
    private void hideCarFields() {
        cardLayout.setVisibility(View.GONE);
        plateNumberLayout.setVisibility(View.GONE);
        engineNumLayout.setVisibility(View.GONE);
        carTypeLayout.setVisibility(View.GONE);
        timeFrameLayout.setVisibility(View.GONE);
        commodityNumLayout.setVisibility(View.GONE);
        remarkLayout.setVisibility(View.GONE);


        engineNumView.setVisibility(View.GONE);
        plateNumberView.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
        remarkView.setVisibility(View.GONE);
        timeFrameView.setVisibility(View.GONE);
    }

    /**
     * Adds the close-dialog behaviour to cardEdit, then to the four address-form fields through
     * setupAddressListeners.
     */
    private void setupCityListeners() {
        cardEdit.setOnFocusChangeListener(this);
        cardEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
                    cityChooseDialog.cancel();
                }
            }
        });
        setupAddressListeners();
    }

    /**
     * Registers this activity as the focus listener, plus a click listener that closes the city
     * dialog, on name, phone, address and remark. Moving into any of these fields dismisses an
     * open dialog.
     */
    private void setupAddressListeners() {
        nameEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        addressEdit.setOnFocusChangeListener(this);
        remarkEdit.setOnFocusChangeListener(this);
        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
                    cityChooseDialog.cancel();
                }
            }
        });
        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
                    cityChooseDialog.cancel();
                }
            }
        });
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
                    cityChooseDialog.cancel();
                }
            }
        });
        remarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
                    cityChooseDialog.cancel();
                }
            }
        });
    }

    /**
     * Adds the close-dialog behaviour to the license field, then to the four address-form fields.
     */
    private void setupNumListeners() {
        numEdit.setOnFocusChangeListener(this);
        numEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
                    cityChooseDialog.cancel();
                }
            }
        });
        setupAddressListeners();
    }

    /**
     * Maps each order type to its validator: 1 to 3 use the driving form, 4, 6 and 7 the license
     * form, and 5 the violation form. Any other value does nothing.
     */
    private void submit() {
        switch (orderType) {
            case 1:
                validateDrivingForm();
                break;
            case 2:
                validateDrivingForm();
                break;
            case 3:
                validateDrivingForm();
                break;
            case 4:
                validateLicenseForm();
                break;
            case 5:
                validateViolationForm();
                break;
            case 6:
                validateLicenseForm();
                break;
            case 7:
                validateLicenseForm();
                break;
        }
    }

    /**
     * Checks run in order (name, license, phone, plate, engine), and the first failure shows a
     * toast and returns. In each empty test both conditions test the same thing, since a trimmed
     * string equal to "" has length 0.
     */
    private void validateViolationForm() {
        realName = nameEdit.getText().toString().trim();
        drivingLicense = numEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        licensePlate = plateNumberEdit.getText().toString().trim();
        engineNum = engineNumEdit.getText().toString().trim();

        if ("".equals(realName) || 0 == realName.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入姓名");
            return;
        }
        if ("".equals(drivingLicense) || 0 == drivingLicense.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入驾驶证号");
            return;
        } else if (drivingLicense.length() < 15 || !new DrivingLicenseValidator().validate(drivingLicense)) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "驾驶证号不合法");
            return;
        }

        // Only a minimum length is enforced: 10 characters are rejected, while 11 or more pass,
        // with no check on digits or an upper limit.
        if ("".equals(phone) || 11 > phone.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入手机号码");
            return;
        }

        if ("".equals(licensePlate) || 0 == licensePlate.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入车牌号");
            return;
        }

        if ("".equals(engineNum) || 0 == engineNum.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入发动机号");
            return;
        }

        commitOrder(3);
    }

    /**
     * Checks run in this order: name, phone, license, city, address, then protocol. There is no
     * separate empty check for the license, so an empty entry fails the length test and gets the
     * invalid-number toast.
     */
    private void validateLicenseForm() {
        realName = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        drivingLicense = numEdit.getText().toString().trim();
        livingAddress = cityText.getText().toString().trim();
        detailAddress = addressEdit.getText().toString().trim();
        isProtocolAgreed = protocolCheckBox.isChecked();

        if ("".equals(realName) || 0 == realName.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入姓名");
            return;
        }

        if ("".equals(phone) || 11 > phone.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入手机号码");
            return;
        }

        if (drivingLicense.length() < 15 || !new DrivingLicenseValidator().validate(drivingLicense)) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "驾驶证号不合法");
            return;
        }

        // Reads the static flag set only by the dialog callback, so a city must be picked on this
        // screen after initData reset it.
        if (!isCityChosen) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请选择城市");
            return;
        }

        if ("".equals(detailAddress) || 0 == detailAddress.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入详细地址");
            return;
        }

        // the car loan order does not require the protocol to be accepted
        if (!isProtocolAgreed && 6 != orderType) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请同意协议");
            return;
        }

        commitOrder(2);
    }

    /**
     * Checks run in this order: name, license, phone, city, address, then protocol. On success it
     * submits with commit type 1, which is the only path that sends the count and remark.
     */
    private void validateDrivingForm() {
        realName = nameEdit.getText().toString().trim();
        drivingLicense = numEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        livingAddress = cityText.getText().toString().trim();
        detailAddress = addressEdit.getText().toString().trim();
        isProtocolAgreed = protocolCheckBox.isChecked();

        if ("".equals(realName) || 0 == realName.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入姓名");
            return;
        }

        if ("".equals(drivingLicense) || 0 == drivingLicense.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入驾驶证号");
            return;
        } else if (drivingLicense.length() < 15 || !new DrivingLicenseValidator().validate(drivingLicense)) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "驾驶证号不合法");
            return;
        }

        if ("".equals(phone) || 11 > phone.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入手机号码");
            return;
        }

        if (!isCityChosen) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请选择城市");
            return;
        }

        if ("".equals(detailAddress) || 0 == detailAddress.length()) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请输入详细地址");
            return;
        }

        // the safety training order does not require the protocol to be accepted
        if (!isProtocolAgreed && 3 != orderType) {
            ToastUtils.showLoadingToast(context.getApplicationContext(), "请同意协议");
            return;
        }

        commitOrder(1);
    }

    /**
     * The inner switch on order type decides which bundled page the protocol link opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // There is no null check here, unlike the other dialog calls. The dialog exists
                // once loadData has run.
                cityChooseDialog.cancel();
                break;
            case R.id.ll_check_city:
                // Hides the keyboard before opening the dialog. show is called only when the
                // dialog is not already showing, so repeated taps do not show it twice.
                KeyboardUtil.hideKeyboard(context, nameEdit);
                if (null != cityChooseDialog && !cityChooseDialog.isShowing()) {
                    cityChooseDialog.show();
                }
                break;
            case R.id.btn_delete:
                // Keeps the count at 1 or more. Trace from 2: it drops to 1 and the button turns
                // grey. From 1: it drops to 0, is restored to 1, and the background is left as it
                // was.
                commodityCount--;
                if (1 == commodityCount) {
                    deleteButton.setBackgroundResource(R.drawable.ka_selector_commodity_details_rembg_gray);
                } else if (0 == commodityCount) {
                    commodityCount = 1;
                }
                commodityNumText.setText("" + commodityCount);
                // BigDecimal avoids binary rounding in the product. With price 19.9 and count 3,
                // the double product gives 59.699999999999996, while this gives 59.7 for both the
                // label and the amount sent.
                totalAmount = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(commodityCount)).doubleValue();
                totalText.setText(getString(R.string.order_total_price, "" + totalAmount));
                break;
            case R.id.btn_add:
                // There is no upper limit. Any press above 1 restores the active minus-button
                // background.
                commodityCount++;
                commodityNumText.setText("" + commodityCount);
                deleteButton.setBackgroundResource(R.drawable.ka_selector_commodity_details_rembg);

                totalAmount = BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(commodityCount)).doubleValue();
                totalText.setText(getString(R.string.order_total_price, "" + totalAmount));
                break;
            case R.id.tv_commit:
                submit();
                break;
            case R.id.cb_protocol:
                // The checkbox has already toggled itself before this listener runs. Setting it to
                // the negated flag and then flipping the flag keeps the box and the flag in step,
                // as long as they started in step.
                protocolCheckBox.setChecked(!isProtocolChecked);
                isProtocolChecked = isProtocolChecked ? false : true;
                break;
            case R.id.tv_protocol:
                // Opens a bundled HTML page in WebViewURLActivity, passing the entity as a
                // Serializable under "ad".
                AdEntity ad = new AdEntity();
                ad.setTitle("捷通服务协议");

                // Only types 1, 4, 2 and 7 get a page URL. For other types the entity is opened
                // with its URL unset.
                switch (orderType) {
                    case 1:
                        ad.setPhotoURL("file:///android_asset/rule/qj_service06.html");
                        break;
                    case 4:
                        ad.setPhotoURL("file:///android_asset/rule/qj_service01.html");
                        break;
                    case 2:
                        ad.setPhotoURL("file:///android_asset/rule/qj_service05.html");
                        break;
                    case 7:
                        ad.setPhotoURL("file:///android_asset/rule/qj_service02.html");
                        break;
                }


                Bundle bundle = new Bundle();
                bundle.putSerializable("ad", ad);
                openActivity(WebViewURLActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // Either event code closes the form. Code 4128 also writes an error-level log entry first.
        switch (message.getWhat()) {
            case 4128:
                LogUtil.error("Event_Pay_WeiXin_Success", ServiceOrderOKActivity.class.getSimpleName());
                finish();
                break;
            case 4145:
                finish();
                break;
        }
    }

    /**
     * Runs on both gaining and losing focus for every registered field. Either change closes the
     * city dialog if it is open.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != cityChooseDialog && cityChooseDialog.isShowing()) {
            cityChooseDialog.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the title bar is reset to full opacity each
        // time the screen becomes visible again.
        titleBar.setAlphaBack(1.0f);
    }
}
