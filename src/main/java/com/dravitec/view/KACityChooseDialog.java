/*
 * A bottom-sheet dialog with three linked wheels for province, city and county. They are loaded
 * from assets cityarea.json, whose top-level object maps province names to objects that map city
 * names to arrays of county strings. onCreate runs initView, initData and setData in that order:
 * views and empty adapters first, then the lists for the first province and its first city, then
 * the adapters are filled and change listeners attached. Turning the left wheel rebuilds the city
 * and county lists, and turning the middle wheel rebuilds the counties. OK joins the three current
 * names and passes them to the listener.
 */
package com.dravitec.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.entity.City;
import com.dravitec.view.citychoose.FileUtil;
import com.renrifen.driving.personal.edition.view.wheel.widget.WheelView;
import com.renrifen.driving.personal.edition.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.renrifen.driving.personal.edition.view.wheel.widget.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**********************************
 * 说明： 地区 dialog
 ***********************************/

public class KACityChooseDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Set in onCreate, so initView and initData only work after it.
     */
    private Context mCtx;
    private TextView dialogCancel;
    private TextView dialogTitle;
    private TextView dialogOk;
    private WheelView leftWheel, midWheel, rightWheel;

    private ArrayWheelAdapter<String> leftWheelAdapter, midWheelAdapter, rightWheelAdapter;
    /**
     * datas holds the whole file; cityDatas holds the currently selected province's object, which
     * the middle wheel's listener reads.
     */
    private JSONObject datas, cityDatas;

    private List<City> provinceList = new ArrayList<City>();

    /**
     * Each wheel index points into these lists, whose order follows the JSONObject key iteration.
     */
    private List<String> proviceSet = new ArrayList<String>();
    private List<String> citySet = new ArrayList<String>();
    private List<String> counySet = new ArrayList<String>();
    private ISelectDataListener listener;

    public KACityChooseDialog(Context context) {
        super(context, R.style.action_sheet);
    }

    /**
     * This constructor also sets the result listener; otherwise use setListener.
     */
    public KACityChooseDialog(Context context, ISelectDataListener listener) {
        super(context, R.style.action_sheet);
        this.listener = listener;
    }

    public interface ISelectDataListener {
        void onClick(String time);
    }

    /**
     * Drains the iterator into a new list so keys can be read by wheel index.
     */
    public static <T> List<T> copyIterator(Iterator<T> iter) {
        List<T> copy = new ArrayList<T>();
        while (iter.hasNext())
            copy.add(iter.next());
        return copy;
    }

    private void initData() {
        String jsonString = FileUtil.readAssets(mCtx, "cityarea.json");
        try {
            datas = new JSONObject(jsonString);
            proviceSet = copyIterator(datas.keys());

            // Starts on the first province and its first city, so the file must have at least one
            // of each.
            cityDatas = datas.optJSONObject(proviceSet.get(0));
            citySet = copyIterator(cityDatas.keys());

            JSONArray countyData = cityDatas.optJSONArray(citySet.get(0));
            counySet.clear();
            for (int i = 0; i < countyData.length(); i++) {
                counySet.add(countyData.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void initView() {
        dialogCancel = (TextView) findViewById(R.id.dialog_cancel);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogOk = (TextView) findViewById(R.id.dialog_ok);
        leftWheel = (WheelView) findViewById(R.id.leftWheel);
        midWheel = (WheelView) findViewById(R.id.midWheel);
        rightWheel = (WheelView) findViewById(R.id.rightWheel);
        // The adapters start empty and are filled in setData.
        leftWheelAdapter = new ArrayWheelAdapter<String>(mCtx);
        midWheelAdapter = new ArrayWheelAdapter<String>(mCtx);
        rightWheelAdapter = new ArrayWheelAdapter<String>(mCtx);
        leftWheel.setViewAdapter(leftWheelAdapter);
        midWheel.setViewAdapter(midWheelAdapter);
        rightWheel.setViewAdapter(rightWheelAdapter);
        dialogTitle.setText("请选择城市");

        dialogOk.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_ok:
                if (listener != null) {
                    // Names are joined with no separator; province "A", city "B" and county "C"
                    // give "ABC".
                    String city = proviceSet.get(leftWheel.getCurrentItem());
                    city += citySet.get(midWheel.getCurrentItem());
                    city += counySet.get(rightWheel.getCurrentItem());
                    listener.onClick(city);
                }
                // Closes after OK whether or not a listener is set.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mCtx = getContext();
        setContentView(R.layout.ka_dialog_choice_time);
        try {
            Window win = getWindow();
            WindowManager.LayoutParams param = win.getAttributes();
            // Full-width window pinned to the bottom of the screen.
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(param);
            win.setGravity(Gravity.BOTTOM);
            setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must exist before setData fills their adapters.
        initView();
        initData();
        setData();
    }

    public void setData() {

        leftWheelAdapter.setItems(proviceSet);
        midWheelAdapter.setItems(citySet);
        rightWheelAdapter.setItems(counySet);

        // Each wheel shows seven rows.
        leftWheel.setVisibleItems(7);
        midWheel.setVisibleItems(7);
        rightWheel.setVisibleItems(7);

        leftWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new province reloads its object, rebuilds the cities and loads the counties of
                // its first city, then resets both dependent wheels to 0.
                cityDatas = datas.optJSONObject(proviceSet.get(newValue));
                citySet.clear();
                // citySet becomes a new list, so it is handed to the middle adapter again below.
                citySet = copyIterator(cityDatas.keys());
                JSONArray countyData = cityDatas.optJSONArray(citySet.get(0));
                // counySet is cleared and refilled in place, then passed to the adapter again.
                counySet.clear();
                for (int i = 0; i < countyData.length(); i++) {
                    counySet.add(countyData.optString(i));
                }
                midWheelAdapter.setItems(citySet);
                rightWheelAdapter.setItems(counySet);
                midWheel.setCurrentItem(0);
                rightWheel.setCurrentItem(0);
            }
        });
        midWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads counties from the currently selected province's object held in cityDatas.
                JSONArray countyData = cityDatas.optJSONArray(citySet.get(newValue));
                counySet.clear();
                for (int i = 0; i < countyData.length(); i++) {
                    counySet.add(countyData.optString(i));
                }
                rightWheelAdapter.setItems(counySet);
                rightWheel.setCurrentItem(0);
            }
        });
    }

    /**
     * Replaces any listener given to the constructor.
     */
    public void setListener(ISelectDataListener listener) {
        this.listener = listener;
    }
}
