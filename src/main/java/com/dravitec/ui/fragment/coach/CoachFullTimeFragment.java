/*
 * Shows the user's assigned full-time coach. When the binding is ready it requests the coach once.
 * A null result shows a message that no coach is assigned yet. A non-null result hides this
 * fragment's title bar and places a TrainCoachFragment in the coach layout, handing it the title
 * text. FullTimeCoachFragType lets a common activity create the fragment by tag and holds no
 * state.
 */
package com.dravitec.ui.fragment.coach;

import android.os.Bundle;
import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.FragmentCoachFullTimeBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.ui.fragment.base.BaseStateFragment;
import com.dravitec.ui.fragment.train.TrainCoachFragment;

import org.parceler.Parcel;

public class CoachFullTimeFragment extends BaseStateFragment<FragmentCoachFullTimeBinding> {
    public static CoachFullTimeFragment newInstance() {
        Bundle args = new Bundle();

        CoachFullTimeFragment fragment = new CoachFullTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_full_time;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);

        loadCoach();
    }

    /**
     * Left empty, so a refresh does not reload the coach.
     */
    @Override
    public void onRefresh() {
    }

    private void loadCoach() {
        subscriptions.add(ApiClient.getInstance().getCoachInfo(new BaseProgressSubscriber(context) {
            @Override
            public void onNext(Object coach) {
                showCoach((CoachEntity) coach);
            }

            private void showCoach(CoachEntity coach) {
                if (null == coach) {
                    showEmptyMessage("您的专职教练尚未分配，请联系客服!");
                } else {
                    getBinding().titleBar.setVisibility(View.GONE);
                    // The hidden title bar's current text becomes the child's title, and the
                    // second argument is passed as null.
                    TrainCoachFragment coachFM = TrainCoachFragment.newInstance(coach, null, getBinding().titleBar.getmTitleTextView().getText().toString());
                    // The tag coach_fragment names the child in the child FragmentManager, and
                    // replace keeps a single coach view in the layout.
                    getChildFragmentManager().beginTransaction().replace(R.id.layout_coach, coachFM, "coach_fragment").commit();
                }
            }
        }));
    }

    /**
     * It has no fields, which is why its parcel form is only an identity key.
     */
    @Parcel
    public static class FullTimeCoachFragType implements CommonActivity.FragmentType {
        @Override
        public String getTag() {
            return CoachFullTimeFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return CoachFullTimeFragment.newInstance();
        }
    }
}
