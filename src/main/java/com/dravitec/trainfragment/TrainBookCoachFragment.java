/*
 * Lets a student pick practice slots from a coach's plan grid, prices the selection and submits
 * one booking. On creation it reads the coach and subject name from the arguments and resolves the
 * subject id by name when needed. It then runs checkFieldsAndLoad, which makes sure the coach has
 * a training field (taking the first one from the server if not) before loadPlans fills the grid.
 * Each grid tap toggles a slot in planMap; the first tap fetches the per-slot price, and later
 * taps only recompute the total. Submit needs a continuous single-day selection, and EventBus
 * messages or pull-to-refresh rerun the loading chain.
 */
package com.dravitec.trainfragment;

import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dravitec.R;
import com.dravitec.activity.TrainBookCoachActivity;
import com.dravitec.binding.FragmentTrainCoachBookBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.CoachFieldEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.base.BaseStateFragment;
import com.dravitec.ui.fragment.train.TrainBookFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.dialog.TipDialog;
import com.dravitec.view.plangrid.KAPlan;
import com.dravitec.view.plangrid.KAPlanDataSource;
import com.dravitec.view.plangrid.KAPlanDay;
import com.dravitec.view.plangrid.KAPlanGridView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.TreeMap;

public class TrainBookCoachFragment extends BaseStateFragment<FragmentTrainCoachBookBinding> implements
		View.OnClickListener, KAPlanGridView.IKAPlanItemClickListener {
	/**
	 * Comes from the arguments; checkFieldsAndLoad does nothing while it is null, and a newly
	 * assigned training field is written into this object in place.
	 */
	CoachEntity coach;
	/**
	 * Starts with only a name; it is replaced by the looked-up entity that carries the id, and its
	 * price is set later by loadPlanPrice.
	 */
	SubjectEntity subject;
	/**
	 * Selected slots: the outer key is the day text, the inner key is the slot text such as
	 * "08:00-09:00"; TreeMap keeps both levels in string order, so firstKey and lastKey give the
	 * earliest and latest entries.
	 */
	private TreeMap<String, TreeMap<String, KAPlan>> planMap;
	/**
	 * Stays false until the per-slot price arrives; until then every grid tap requests the price
	 * again.
	 */
	private boolean priceLoaded = false;
	/**
	 * Bound to the layout; updatePrice sets it to true only when the price is known and at least
	 * one slot is selected.
	 */
	ObservableBoolean loadingHelper = new ObservableBoolean(false);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_train_coach_book;
	}

	@Override
	protected void onBindingCreated(Bundle savedInstanceState) {
		super.onBindingCreated(savedInstanceState);

		// Must run before the subject is read below.
		readArguments();

		stateView.setNoDataText("该教练尚未在此场地发布练车计划！");
		getBinding().planGridView.setListener(this);
		getBinding().bottomSubmitButton.setOnClickListener(this);
		getBinding().setItem(loadingHelper);

		// A subject without a positive id has to be resolved by name before plans can be requested
		// by subject id.
		if(subject.getSubId() <= 0) {
			loadSubjectByName();
		} else {
			checkFieldsAndLoad();
		}
	}

	protected void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			coach = args.getParcelable("coach_info");
			// The name default applies when the argument is missing.
			String subjectName = args.getString("coach_teah_subject", "科目二");
			subject = new SubjectEntity();
			subject.setName(subjectName);
		}
	}

	private void loadSubjectByName() {
		// If no subject matches the name, nothing is loaded and the screen stays in its current
		// state.
		SubjectEntity entity = SubjectUtils.findSubject(subject.getName(), true);
		if(entity != null) {
			subject = entity;
			checkFieldsAndLoad();
		}
	}

	private void checkFieldsAndLoad() {
		// Without a network connection it returns silently, with no error state shown.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}

		if(coach == null) return;

		// Plans load directly only when the coach already has a positive field id and
		// checkRendezvous is false; otherwise the coach's field list is fetched first.
		if(coach.getTrainingFieldId() > 0 && !coach.checkRendezvous()) {
			loadPlans();
		} else {
			// the coach has no usable training field yet: take the first one from the server
			subscriptions.add(ApiClient.getInstance().getCoachFieldList(new BaseProgressSubscriber<List<CoachFieldEntity>>(context) {
				@Override
				public void onNext(List<CoachFieldEntity> result) {
					onFieldsLoaded(result);
				}

				void onFieldsLoaded(List<CoachFieldEntity> fields) {
					if(fields != null && !fields.isEmpty()) {
						// Only the first field is used; its district, field id and address are
						// copied into coach so that loadPlans and the check above see them.
						CoachFieldEntity field = fields.get(0);
						coach.setDistrictId(field.getDistrict());
						coach.setTrainingFieldId(field.getTrainingFiledId());
						coach.setRendezvous(field.getAddress());
						loadPlans();
					} else {
						showEmptyMessage("该教练尚未分配练车场！");
					}
				}
			}, coach.getId()));
		}
	}

	private void submitBooking() {
		if (isContinuous()) {
			// isContinuous guarantees exactly one day with at least one slot, so firstKey and
			// firstEntry have values here.
			String trainDay = planMap.firstKey();
			// Example: day d with slots "08:00-09:00" and "09:00-10:00" gives fromTime "d
			// 08:00:00" and toTime "d 10:00:00".
			String fromTime = trainDay + " " + planMap.firstEntry().getValue().firstKey().split("-")[0] + ":00";
			String toTime = trainDay + " " + planMap.firstEntry().getValue().lastKey().split("-")[1] + ":00";
			subscriptions.add(ApiClient.getInstance().submitExamSummary(new BaseProgressSubscriber<String>(context) {
				@Override
				public void onNext(String result) {
					onBookingSuccess(result);
				}

				@Override
				public void showError(ApiException apie) {
					super.showError(apie);
					// The default handling runs first; codes 134 and 135 then open a dialog that
					// leads to the general booking screen, and every other code shows a toast.
					switch (apie.getCode()) {
						case 511:
							ToastUtils.showLoadingToast(context, "您这个时间段有预约了不能预约");
							break;
						case 520:
							ToastUtils.showLoadingToast(context, "教练在该时段已有安排");
							break;
						case 134:
							showTip("尊敬的学员，您的专职教练还没有分配，请联系客服");
							break;
						case 135:
							showTip("尊敬的学员，安行已经为您安排了专属教练，请去预约他吧！");
							break;
						default:
							ToastUtils.showLoadingToast(context, "预约失败");
							break;
					}
				}

				// The computed day and times are passed on so the next screen shows the same range
				// that was submitted.
				void onBookingSuccess(String result) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("coach", coach);
					bundle.putParcelable("subject", subject);
					bundle.putString("startDate", trainDay);
					bundle.putString("startTime", fromTime);
					bundle.putString("endTime", toTime);
					ActivityLauncher.startActivity(context, TrainBookCoachActivity.class, bundle);
				}
			}, AppInfo.currentUser.getUserId(), coach.getId(), fromTime, toTime));
		} else {
			ToastUtils.showLoadingToast(context, "请选择连续的时间段!");
		}
	}

	/**
	 * Needs the coach's training field id and the subject id to be set already, which both callers
	 * of checkFieldsAndLoad ensure.
	 */
	void loadPlans() {
		subscriptions.add(ApiClient.getInstance().getPlanList(new ProgressSubscriber<List<KAPlanDataSource>>(new ResultListener<List<KAPlanDataSource>>() {
			@Override
			public void onError(ApiException apiException) {
				showLoading();
			}

			@Override
			public void onNext(List<KAPlanDataSource> result) {
				onPlansLoaded(result);
			}

			void onPlansLoaded(List<KAPlanDataSource> datas) {

				// Clearing the grid keeps slots from a previously shown field from staying
				// visible.
				if( (datas == null || datas.size() == 0) ) {
					getBinding().planGridView.clearGridData();
					showEmptyMessage("该教练尚未在此场地发布练车计划！");
					return;
				}
				getBinding().planGridView.setGridData(datas);
				showContent();
			}
		}, context), coach.getTrainingFieldId(), coach.getId(), subject.getSubId()));
	}

	public void showTip(String tips){
		final TipDialog dialog = new TipDialog(context, tips);
		dialog.show();
		dialog.setListener(new TipDialog.ITipDialogListener() {
			@Override
			public void clickLeft() {
				dialog.dismiss();
			}

			@Override
			public void clickRight() {
				// The right button leaves this screen for the common booking screen and finishes
				// the host activity; the left button only closes the dialog.
				dialog.dismiss();
				ActivityLauncher.startCommonActivity(context, new TrainBookFragment.TrainBookType());
				getActivity().finish();
			}
		});
	}

	private void loadPlanPrice(int subId, KAPlanDay day) {
		// The price is requested by subject id and the first ten characters of the tapped day's
		// dateTime.
		subscriptions.add(ApiClient.getInstance().getSubject(new BaseProgressSubscriber<SubjectEntity>(context) {
			@Override
			public void onNext(SubjectEntity result) {
				applyPrice(result);
			}

			void applyPrice(SubjectEntity data) {
				// The stored price is per slot; updatePrice multiplies it by the number of
				// selected slots.
				subject.setPrice(data.getPrice());

				// Set before updatePrice so that the total is drawn, and later taps skip the
				// request.
				priceLoaded = true;
				updatePrice();
			}
		}, subId, day.getDateTime().substring(0, 10)));
	}

	// true when the selection lies on a single day and its slots follow each other without gaps
	public boolean isContinuous() {
		// An empty map (size 0) or a selection over several days is rejected by this check.
		if(planMap == null || planMap.size() != 1) {
			return false;
		}

		TreeMap<String, KAPlan> maps = planMap.firstEntry().getValue();
		if(maps == null || maps.size() == 0) return false;

		// An empty endTime marks the first slot; each later slot must start exactly where the
		// previous one ended. For example, "08:00-09:00" followed by "10:00-11:00" fails on the
		// second slot.
		String endTime = "";
		for (String key : maps.keySet()) {
			KAPlan plan = maps.get(key);
			String[] times = plan.getText().split("-");
			if(TextUtils.isEmpty(endTime)) {
				endTime = times[1];
			} else {
				if(endTime.equals(times[0])) {
					endTime = times[1];
				} else {
					return false;
				}
			}
		}
		return true;
	}

	public void updatePrice() {
		loadingHelper.set(priceLoaded && planMap != null && planMap.size() > 0);
		if (priceLoaded) {
			String price;
			int counter = 0;
			// Counts the slots across all days; for example, 3 slots at a price of 50 shows 150.
			for (String day : planMap.keySet()) {
				counter += planMap.get(day).size();
			}

			price = FormatUtils.formatDouble(counter * subject.getPrice());
			getBinding().bottomTipText.setText(getString(R.string.coach_book_price, price));
		}
	}

	@Override
	public void itemPlanClick(KAPlanDay day, KAPlan plan) {
		// A tap on a selected slot removes it and a tap on an unselected slot adds it; a day left
		// empty is removed, so planMap.size counts only days that have a selection, which
		// isContinuous relies on.
		if (planMap == null) planMap = new TreeMap<>();
		// The day key is the dateTime text before its first space.
		String dayText = day.getDateTime().split(" ")[0];
		if (planMap.containsKey(dayText)) {
			if (planMap.get(dayText).containsKey(plan.getText())) {
				planMap.get(dayText).remove(plan.getText());
				if (planMap.get(dayText).size() == 0) planMap.remove(dayText);
			} else {
				planMap.get(dayText).put(plan.getText(), plan);
			}
		} else {
			TreeMap<String, KAPlan> planKATreeMap = new TreeMap<>();
			planKATreeMap.put(plan.getText(), plan);
			planMap.put(dayText, planKATreeMap);
		}

		if (priceLoaded) {
			updatePrice();
		} else {
			// The price request goes out until a response sets priceLoaded, so quick taps can send
			// several requests.
			loadPlanPrice(subject.getSubId(), day);
		}
	}

	@Override
	public void itemPlanDateClick(KAPlanDay kaPlanDay) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the submit button is handled.
			case R.id.bottom_submit:
				submitBooking();
				break;
		}
	}

	/*----------------------------- Events ---------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregistration in onDestroy, so events reach the
		// fragment only while it exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(EventMessage event) {
		switch (event.getWhat()) {
			case 4114:
			case 4130:
				// These events drop the current selection before reloading, so a stale selection
				// is not submitted against new plans.
				if (planMap != null) planMap.clear();
				checkFieldsAndLoad();
				break;
			case 4118:
				// The subject is looked up again by its name, and plans reload only if a match is
				// found.
				SubjectEntity entity = SubjectUtils.findSubject(subject.getName(), false);
				if(entity != null) {
					subject = entity;
					checkFieldsAndLoad();
				}
				break;
			case 4164:
				// a training field was chosen for the coach
				CoachFieldEntity field = (CoachFieldEntity) event.getObj();
				coach.setDistrictId(field.getDistrict());
				coach.setTrainingFieldId(field.getTrainingFiledId());
				coach.setRendezvous(field.getAddress());
				checkFieldsAndLoad();
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the loading chain but keeps the current selection.
		checkFieldsAndLoad();
	}
}
