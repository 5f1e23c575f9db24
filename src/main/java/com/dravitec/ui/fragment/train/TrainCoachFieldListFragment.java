/*
 * Shows the training fields of one coach in a list. The coach arrives as a Parcelable in the
 * arguments under coach_info. onBindingCreated sets up the adapter, reads the coach and starts the
 * first load, and onRefresh repeats the load. Each load asks ApiClient for the coach's fields,
 * fills in distances, sorts them and hands them to the adapter with the coach's training field id.
 */
package com.dravitec.ui.fragment.train;

import android.os.Bundle;

import com.dravitec.R;
import com.dravitec.adapter.CoachFieldAdapter;
import com.dravitec.binding.FragmentCoachFieldsBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.CoachFieldEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.base.BaseStateFragment;
import com.dravitec.util.DistanceFormatter;
import com.dravitec.util.NetworkUtil;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

public class TrainCoachFieldListFragment extends BaseStateFragment<FragmentCoachFieldsBinding> {

	@Parcel
	public static class TrainCoachFieldListType implements CommonActivity.FragmentType {

		/**
		 * Package-private so the Parcelable wrapper in this package can read it directly when
		 * writing.
		 */
		CoachEntity coach;

		public TrainCoachFieldListType(CoachEntity coach) {
			this.coach = coach;
		}

		@Override
		public String getTag() {
			// The tag is the fragment class's simple name, shared by every instance of this type.
			return TrainCoachFieldListFragment.class.getSimpleName();
		}

		@Override
		public BaseBindingFragment newFragment() {
			return TrainCoachFieldListFragment.newInstance(this.coach);
		}
	}

    /**
     * 教练信息
     */
    CoachEntity coach;

    CoachFieldAdapter adapter;

    public static TrainCoachFieldListFragment newInstance(CoachEntity coach) {
        Bundle bundle = new Bundle();
        // Stored under the same coach_info key that onBindingCreated reads back.
        bundle.putParcelable("coach_info", coach);
        TrainCoachFieldListFragment mNearbyFragment = new TrainCoachFieldListFragment();
        mNearbyFragment.setArguments(bundle);
        return mNearbyFragment;
    }

    private void loadCoachFields() {
        // Does nothing when offline or when no coach was passed, and the list is left as it was.
        if (NetworkUtil.isNetworkAvailable(context) && coach != null) {
            // The subscription is kept in subscriptions, and the request is keyed by
            // coach.getId().
            subscriptions.add(ApiClient
                    .getInstance()
                    .getCoachFieldList(
                            new BaseProgressSubscriber<List<CoachFieldEntity>>(
                                    context) {

                                @Override
                                public void onNext(List<CoachFieldEntity> list) {
                                    onFieldsLoaded(list);
                                }

								@Override
								public void showError(ApiException e) {
									super.showError(e);
									TrainCoachFieldListFragment.this.showLoading();
								}

								public void onFieldsLoaded(List<CoachFieldEntity> fields) {
									// Fields are shown only when checkDataState accepts them.
									// Distances are set before the sort so a compareTo that reads
									// them sees current values, and the sort reorders the list in
									// place.
									if (checkDataState(fields, adapter)) {
										calculateDistances(fields);
										Collections.sort(fields);
										adapter.setData(fields, coach.getTrainingFieldId());
									}
								}
                            }, coach.getId()));
        }
    }

    private void calculateDistances(List<CoachFieldEntity> fields) {
    	for(CoachFieldEntity f : fields) {
    		// Each field's distance is computed from its own latitude and longitude and stored
    		// back on the entity.
    		f.setDistance(DistanceFormatter.getDistance(f.getLatitude(), f.getLongitude()));
    	}
    }

	@Override
	public void onRefresh() {
		loadCoachFields();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_coach_fields;
	}

    @Override
    protected void onBindingCreated(Bundle savedState) {
		super.onBindingCreated(savedState);

		// The adapter must exist before loadCoachFields runs, since the response callback writes
		// into it.
		adapter = new CoachFieldAdapter(this.context);
		getBinding().listViewField.setAdapter(adapter);

		getBinding().listViewField.setAdapter(adapter);

        Bundle bundle = getArguments();
        // Without arguments the coach stays null and no load happens.
        if (bundle != null) {
            coach = bundle.getParcelable("coach_info");
            loadCoachFields();
        }
    }

}
