/*
 * Shows one coach's profile header above three child tabs: training fields (index 0), a booking
 * screen (1) and coach info (2). onBindingCreated reads the coach and subject from the arguments,
 * fills the header, builds or recovers the three child fragments and opens tab 1. The tab buttons
 * in onClick restyle the header labels and call showFragment, which adds a tab on first use and
 * afterwards only hides and shows tabs. Other clicks open a map of the rendezvous point or the
 * phone dialer, and an event bus message updates the coach's chosen field.
 */
package com.dravitec.ui.fragment.train;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dravitec.R;
import com.dravitec.activity.TrainFieldMapActivity;
import com.dravitec.binding.FragmentTrainCoachBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.CoachFieldEntity;
import com.dravitec.trainfragment.TrainBookCoachFragment;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.coach.CoachInfoFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.ToastUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * 预约教练
 */
public class TrainCoachFragment extends BaseBindingFragment<FragmentTrainCoachBinding> implements
		View.OnClickListener {

	@Parcel
	public static class TrainCocahType implements CommonActivity.FragmentType {

		/**
		 * Package-private so the Parcelable wrapper in this package writes these fields directly,
		 * coachEntity before subject.
		 */
		CoachEntity coachEntity;

		String subject;

		public TrainCocahType(CoachEntity coachEntity, String subject) {
			this.coachEntity = coachEntity;
			this.subject = subject;
		}

		@Override
		public String getTag() {
			return TrainCoachFragment.class.getSimpleName();
		}

		@Override
		public BaseBindingFragment newFragment() {
			// subject may be null here; newInstance then leaves it out, and onBindingCreated falls
			// back to its default.
			return TrainCoachFragment.newInstance(coachEntity, subject);
		}
	}

	/**
	 * 教练信息
	 */
	public CoachEntity coach;

	/**
	 * 科目
	 */
	private String subject;

	/**
	 * Index of the tab currently shown, or -1 before the first showFragment call.
	 */
	private int currentIndex = -1;

	private List<Fragment> fragments;

	private FragmentManager fragmentManager;

	public static TrainCoachFragment newInstance(CoachEntity coach, String subject) {
		return newInstance(coach, subject, null);
	}

	/**
	 * A null subject or title is left out of the bundle rather than stored.
	 */
	public static TrainCoachFragment newInstance(CoachEntity coach, String subject, String title) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("coach_info", coach);
		if (subject != null) {
			bundle.putString("coach_teah_subject", subject);
		}
		if (title != null) {
			bundle.putString("coach_title", title);
		}
		TrainCoachFragment mTrainTimePickFragment = new TrainCoachFragment();
		mTrainTimePickFragment.setArguments(bundle);
		return mTrainTimePickFragment;
	}

	/**
	 * Child fragments are tagged with their index as a string, which is how restored ones are
	 * found. For example, the first showFragment(1) finds no tag "1", hides nothing and adds it;
	 * showFragment(2) then hides tab 1 and adds tab 2; a later showFragment(1) finds tag "1",
	 * hides tab 2 and shows tab 1.
	 */
	private void showFragment(int index) {
		FragmentTransaction transation = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(String.valueOf(index)) == null) {
			if (currentIndex >= 0) {
				transation.hide(fragments.get(currentIndex));
			}
			transation.add(R.id.fragment_train, fragments.get(index), String.valueOf(index));
		} else {
			// currentIndex is -1 here only when the child fragments were restored, so every other
			// added tab is hidden.
			if (currentIndex >= 0) {
				transation.hide(fragments.get(currentIndex));
			} else {
				for (Fragment f : fragments) {
					if (f.isAdded() && f != fragments.get(index)) {
						transation.hide(f);
					}
				}
			}
			transation.show(fragments.get(index));
		}
		// commitAllowingStateLoss lets a switch go through even after state has been saved, at the
		// cost that this change may be lost.
		transation.commitAllowingStateLoss();
		currentIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case colors one label and its line with color_3EC381 and resets the other two
		// pairs to color_bbbbbb and white before switching tabs.
		case R.id.train_coach_info:
			getBinding().timeText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
			getBinding().timeView.setBackgroundColor(Color.WHITE);
			getBinding().itemTitleText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
			getBinding().itemTitleLine.setBackgroundColor(Color.WHITE);
			getBinding().fieldText.setTextColor(getResources().getColor(R.color.color_3EC381));
			getBinding().coachView.setBackgroundColor(getResources().getColor(R.color.color_3EC381));
			showFragment(2);
			break;
		case R.id.train_time:
			getBinding().timeText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
			getBinding().timeView.setBackgroundColor(Color.WHITE);
			getBinding().itemTitleText.setTextColor(getResources().getColor(R.color.color_3EC381));
			getBinding().itemTitleLine.setBackgroundColor(getResources().getColor(R.color.color_3EC381));
			getBinding().fieldText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
			getBinding().coachView.setBackgroundColor(Color.WHITE);
			showFragment(1);
			break;
		case R.id.train_field:
			getBinding().timeText.setTextColor(getResources().getColor(R.color.color_3EC381));
			getBinding().timeView.setBackgroundColor(getResources().getColor(R.color.color_3EC381));
			getBinding().itemTitleText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
			getBinding().itemTitleLine.setBackgroundColor(Color.WHITE);
			getBinding().fieldText.setTextColor(getResources().getColor(R.color.color_bbbbbb));
			getBinding().coachView.setBackgroundColor(Color.WHITE);
			showFragment(0);
			break;
		case R.id.train_address:
			// The map opens only when both coordinates are nonzero, so a coach with either
			// coordinate at exactly 0 is treated as having no location.
			if (coach.getLatitude() != 0 && coach.getLongitude() != 0) {
				Intent intent = new Intent(context, TrainFieldMapActivity.class);
				intent.putExtra("latitude", coach.getLatitude());
				intent.putExtra("longitude", coach.getLongitude());
				intent.putExtra("trainingAddress", coach.getRendezvous());
				// trainingPlace is passed empty; only the rendezvous goes in as the address.
				intent.putExtra("trainingPlace", "");
				startActivity(intent);
			}
			break;
		case R.id.user_tel_btn:
			// Dialing requires a login and a non-null AppInfo.signUpInfo; otherwise a toast names
			// the missing step.
			if (!SubjectUtils.isLoggedIn()) {
				ToastUtils.showLoadingToast(context, "请登录后再联系教练！");
			} else {
				if (AppInfo.signUpInfo == null) {
					ToastUtils.showLoadingToast(context, "请您先报名后再联系教练！");
				} else {
					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ coach.getTel()));
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_train_coach;
	}

	@Override
	protected void onBindingCreated(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			coach = bundle.getParcelable("coach_info");
			// A missing subject falls back to a fixed default string.
			subject = bundle.getString("coach_teah_subject", "科目二");
			if (bundle.containsKey("coach_title")) {
				getBinding().titleBar.setTitleText(bundle.getString("coach_title"));
			}
			getBinding().setFragment(this);

			// Header fields are filled only when a coach was passed; the tabs below are built even
			// when it is null.
			if (coach != null) {
				ImageLoader.loadImage(getBinding().headIcon, coach.getImageUrl());
				getBinding().userNameText.setText(coach.getRealName());
				getBinding().scoreText.setText("(" + coach.getRanking() + "分)");
				getBinding().scoreRatingBar.setRating(coach.getRanking());
				// The percentage is ranking / 5 * 100; for example, a ranking of 4 gives 80.0
				// before formatDouble and the appended %.
				getBinding().subNameText.setText(getString(R.string.coach_year_price_03,
						FormatUtils.formatDouble(coach.getRanking() / 5.0 * 100.0) + "%",
						coach.getExperienceYears()));
			}

			fragments = new ArrayList<Fragment>();
			fragmentManager = getChildFragmentManager();
			// One shared bundle carries the coach and subject to all three tabs.
			Bundle b = new Bundle();
			b.putParcelable("coach_info", coach);
			b.putString("coach_teah_subject", subject);

			// Plain locals hold each tab strongly until the list keeps it.
			Fragment one = TrainCoachFieldListFragment.newInstance(coach);
			// This replaces the arguments set by newInstance; b holds the same coach under
			// coach_info, plus the subject.
			one.setArguments(b);

			Fragment two = new TrainBookCoachFragment();
			two.setArguments(b);

			Fragment three = CoachInfoFragment.newInstance(coach);
			three.setArguments(b);

			// After a re-creation the child manager may already hold tabs by tag, so those are
			// kept and the new instances are dropped; list positions must stay 0, 1, 2 to match
			// the tags.
			fragments.add(restoredOr(0, one));
			fragments.add(restoredOr(1, two));
			fragments.add(restoredOr(2, three));

			// Tab 1 is shown while currentIndex is still -1, so if tab 1 itself was restored, the
			// other restored tabs get hidden.
			showFragment(1);
		}
	}

	private Fragment restoredOr(int index, Fragment created) {
		// Looks up the child fragment tagged with this index.
		Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(index));
		return restored != null ? restored : created;
	}

	@Subscribe
	public void onEventMainThread(EventMessage msg) {
		switch (msg.getWhat()) {
		case 4164:
			// a training field was chosen for this coach
			CoachFieldEntity entity = (CoachFieldEntity) msg.getObj();
			// Copies the chosen field's district, id and address onto the coach, so a later map
			// click uses the new rendezvous.
			coach.setDistrictId(entity.getDistrict());
			coach.setTrainingFieldId(entity.getTrainingFiledId());
			coach.setRendezvous(entity.getAddress());
			// onClick acts only if this view's id equals one of its case ids.
			onClick(getBinding().itemTitleText);
			break;
		}
	}
}
