/*
 * Lets the user choose which installments of a class's fee to pay. Loading is chained: loadData
 * shows the class and total, loadMortgageList fetches the plans and the discount, and only when
 * that succeeds does loadPaidFees fetch the fees already paid, disable them in the adapter and
 * refresh the total. Every selection change in the adapter calls onSelectionChanged, which
 * recomputes the amount through getSelectedAmount. onPayClick builds the payment, reports the
 * picked ids to the server, and opens the pay page only after the server answers. Each request is
 * added to subscriptions, so BaseActivity cancels it when the page is destroyed.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.MortgageSelectAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.FQResultEntity;
import com.dravitec.entity.PayEntity;
import com.dravitec.entity.SignUpInfoEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.TitleBarLayout.TitleBarListener;
import com.renrifen.driving.personal.edition.model.PaidFeeInfo;

import de.greenrobot.event.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 报名费分期缴纳：列出班级的分期方案（已缴的期数不可再选），勾选要缴的期数，告知服务器后去支付（QJPayActivity 报名模式 4100）。
 * 全部期数一次付清且此前未缴过任何一期时，减去班级的一次性付清优惠。
 */
public class SignUpPriceFQActivity extends BaseActivity implements TitleBarListener,
		MortgageSelectAdapter.SelectChangeListener {
	/**
	 * The title bar is looked up in initListeners, which BaseActivity calls on the first onStart,
	 * not in initViews.
	 */
	TitleBarLayout titleBar;
	private TextView classText;
	private TextView totalText;
	private TextView selectedText;
	private CheckBox allCheck;
	private ListView listView;
	private Button payButton;

	SignUpInfoEntity signUpInfo;
	MortgageSelectAdapter adapter;
	/**
	 * This stays 0 until the plan response arrives, so the amount carries no discount before then.
	 */
	double classDiscount;
	/** 已缴的分期 id */
	Set<Integer> paidIds = new HashSet<>();

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_sign_up_price_fq;
	}

	@Override
	protected void initData() {
		// finish() does not stop onCreate, so initViews still runs. loadData checks for null
		// itself and returns.
		signUpInfo = getIntent().getParcelableExtra("signupInfo");
		if (signUpInfo == null) {
			finish();
		}
	}

	@Override
	protected void initViews() {
		classText = (TextView) findViewById(R.id.fq_class);
		totalText = (TextView) findViewById(R.id.fq_total_price);
		selectedText = (TextView) findViewById(R.id.fq_selected_price);
		allCheck = (CheckBox) findViewById(R.id.fq_all_check);
		listView = (ListView) findViewById(R.id.fq_list);
		payButton = (Button) findViewById(R.id.pay_btn);

		// The adapter starts empty. Its items come from the plan response, and its disabled ids
		// from the paid-fee response.
		adapter = new MortgageSelectAdapter(this);
		adapter.setOnSelectChangeListener(this);
		listView.setAdapter(adapter);
		allCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the click listener runs, isChecked already reflects the new state, so every
				// row follows the box.
				adapter.selectAll(allCheck.isChecked());
			}
		});
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPayClick();
			}
		});
	}

	@Override
	protected void initListeners() {
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setTitleBarListener(this);
		titleBar.showActionButton(false);
	}

	@Override
	protected void refreshData() { }

	@Override
	protected void loadData() {
		if (signUpInfo == null) {
			return;
		}
		classText.setText(signUpInfo.getClassName());
		totalText.setText("￥" + signUpInfo.getAmount());
		loadMortgageList();
	}

	/**
	 * 班级的分期方案，取到后再查已缴的期数
	 */
	private void loadMortgageList() {
		subscriptions.add(ApiClient.getInstance().getFQResult(new ProgressSubscriber<FQResultEntity>(new ResultListener<FQResultEntity>() {
			@Override
			public void onError(ApiException e) {
				ToastUtils.showLoadingToast(context, "获取分期方案失败");
			}

			@Override
			public void onNext(FQResultEntity result) {
				// The discount and the item list are set before the paid-fee request, which starts
				// only from this success path.
				classDiscount = result.getClassDiscount();
				adapter.setItems(result.getMortgageList());
				loadPaidFees();
			}
		}, context), signUpInfo.getClassId()));
	}

	private void loadPaidFees() {
		subscriptions.add(ApiClient.getInstance().getPaidFeeList(new ProgressSubscriber<List<PaidFeeInfo>>(new ResultListener<List<PaidFeeInfo>>() {
			@Override
			public void onError(ApiException e) {
				ToastUtils.showLoadingToast(context, "获取已缴费用失败");
			}

			@Override
			public void onNext(List<PaidFeeInfo> result) {
				// The set is replaced, not added to, so onPayClick always sees the latest server
				// answer.
				paidIds = new HashSet<>();
				for (PaidFeeInfo info : result) {
					paidIds.add(info.getFeeId());
				}
				// Disabled rows are then passed to the adapter, and the amount and check box are
				// refreshed.
				adapter.setDisabledIds(paidIds);
				// Passing false for selectedAll leaves the select-all box unchecked after loading.
				onSelectionChanged(false, false);
			}
		}, context), signUpInfo.getId()));
	}

	/**
	 * 所选期数的合计；全部一次付清（此前未缴过）时减去一次性付清优惠
	 */
	double getSelectedAmount() {
		// The sum uses only the rows the adapter reports as selected.
		List<FQResultEntity.MortgageListBean> beans = adapter.getSelectedBeans();
		double amount = 0;
		for (FQResultEntity.MortgageListBean bean : beans) {
			amount += bean.getAmount();
		}
		// The discount applies only when every row is selected and none was paid before. For
		// example, with three installments of 1000 and a discount of 200, selecting all shows
		// 2800. If one installment is already paid, selecting the other two shows 2000.
		if (beans.size() > 0 && beans.size() == adapter.getCount() && adapter.isNoneDisabled()) {
			amount -= classDiscount;
		}
		return amount;
	}

	@Override
	public void onSelectionChanged(boolean raiseChanged, boolean selectedAll) {
		// The box is checked only when the adapter reports a full selection that has at least one
		// row, so an empty list never shows as checked.
		allCheck.setChecked(selectedAll && adapter.getSelectedBeans().size() > 0);
		// The double is joined to the string directly, so 2800 is shown as "￥2800.0".
		selectedText.setText("￥" + getSelectedAmount());
	}

	public void onPayClick() {
		List<FQResultEntity.MortgageListBean> beans = adapter.getSelectedBeans();
		if (beans.size() == 0) {
			ToastUtils.showLoadingToast(context, "请选择要缴纳的期数");
			return;
		}
		// 支付页在支付后比对：已缴期数（含本次）与 remark 一致即为支付成功
		TreeSet<String> feeIds = new TreeSet<>();
		// The remark lists the paid ids together with the new ones.
		for (Integer id : paidIds) {
			feeIds.add(String.valueOf(id));
		}
		// The server is told only about the newly picked ids.
		TreeSet<String> picked = new TreeSet<>();
		for (FQResultEntity.MortgageListBean bean : beans) {
			feeIds.add(String.valueOf(bean.getId()));
			picked.add(String.valueOf(bean.getId()));
		}
		// This is the same amount the page shows, with the discount already applied when it
		// counts.
		double amount = getSelectedAmount();
		PayEntity payEntity = new PayEntity();
		payEntity.setOrderId(String.valueOf(signUpInfo.getId()));
		payEntity.setTradeNo(signUpInfo.getOrderNo());
		payEntity.setName(signUpInfo.getClassName());
		payEntity.setAmount(amount);
		payEntity.setPayAmount(amount);
		// TreeSet<String> sorts the ids as text, and toString gives a bracketed list. For example,
		// paid {3} and picked {12} give the remark "[12, 3]" and the picked list "[12]".
		payEntity.setRemark(feeIds.toString());
		payEntity.setSupportFQL(true);
		// The bundle is built before the request and captured as final, so the pay page gets the
		// values from the moment of the click, even if the selection changes while the request is
		// running.
		final Bundle bundle = new Bundle();
		bundle.putParcelable("payEntity", payEntity);
		bundle.putInt("mode", 4100);
		// 分期预付：先告知服务器所选期数，之后的支付只结这几期
		subscriptions.add(ApiClient.getInstance().getPlanSignStatus(new ProgressSubscriber<SignUpInfoEntity>(new ResultListener<SignUpInfoEntity>() {
			@Override
			public void onError(ApiException e) {
				ToastUtils.showLoadingToast(context, "提交所选期数失败");
			}

			@Override
			public void onNext(SignUpInfoEntity result) {
				// The pay page opens only if the server accepts the picked installments. On an
				// error the user stays here and sees a toast.
				openActivity(QJPayActivity.class, bundle);
			}
		}, context), picked.toString()));
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onActionImageClick() { }

	@Override
	public void onActionClick() { }

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
	}
}
