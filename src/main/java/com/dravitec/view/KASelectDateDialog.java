/*
 * A full-width dialog anchored to the bottom, with three wheels for picking a day plus a middle
 * and a right entry, in one of two modes. TYPE_SIGN lists today and the 29 days before;
 * TYPE_RELEASE lists the 30 days from tomorrow. onCreate sets the layout and window, then initView
 * fills the wheels from HourEntity lists, preselects the first entry of each and tracks the
 * current entries through change listeners. Tapping OK validates the choice for the mode, hands
 * the three entries and the middle position to the ISelectDataListener and dismisses; without a
 * listener OK does nothing.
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
import com.dravitec.util.ToastUtils;
import com.dravitec.util.DateUtil;
import com.dravitec.util.LogUtil;
import com.dravitec.entity.HourEntity;
import com.renrifen.driving.personal.edition.view.wheel.widget.WheelView;
import com.renrifen.driving.personal.edition.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.renrifen.driving.personal.edition.view.wheel.widget.OnWheelChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KASelectDateDialog extends Dialog implements View.OnClickListener {

    public interface ISelectDataListener
    {
        /**
         * Receives the three chosen entries and the middle wheel's position when OK is accepted.
         */
        public void onClick(HourEntity left, HourEntity mid,HourEntity right, int midPos);
    }
    /**
     * Formats the left wheel's day entries as year-month-day.
     */
    static SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    private TextView dialogCancel;
    private TextView dialogTitle;
    private TextView dialogOk;
    private WheelView leftWheel;
    private WheelView rightWheel;
    private WheelView midWheel;
    List<HourEntity> leftData;
    List<HourEntity> rightData;
    List<HourEntity> midData;
    HourEntity leftValue;
    HourEntity rightValue;
    HourEntity midValue;
    ISelectDataListener listener;
    /**
     * Mode chosen at construction. initView and onClick act only on TYPE_SIGN or TYPE_RELEASE, so
     * any other value builds no wheel data.
     */
    private int type=TYPE_SIGN;
    public final static  int TYPE_SIGN=0x1f;
    public final static int TYPE_RELEASE=0x2f;
    private final int SIGN_DAYS=30;
    private final int RELEASE_DAYS=30;
    /**
     * Index of the middle wheel's current item, updated by its change listener and passed to the
     * callback. In release mode it also decides whether relaseCheck runs.
     */
    private int MidPos=0;
    public KASelectDateDialog(Context context, int type){
        super(context, R.style.action_sheet);
        this.type=type;
    }

    /**
     * Only this constructor stores a listener; with the other one, OK leaves the dialog open and
     * reports nothing.
     */
    public KASelectDateDialog(Context context, int type, ISelectDataListener listener){
        super(context, R.style.action_sheet);
        this.type=type;
        this.listener=listener;
    }
    private void getReleaseWheelData(){
        leftData=new ArrayList<HourEntity>(RELEASE_DAYS);
        Long millis=System.currentTimeMillis();
        for(int i=0;i<RELEASE_DAYS;i++){
            Date date=new Date();
            // Time is counted in units of 100 000 ms, and 24*36 of them make one day (86 400 000
            // ms). The current time is cut to a 100-second boundary and moved i+1 days ahead, so
            // entry 0 is tomorrow and entry 29 is 30 days ahead.
            date.setTime((millis/100000l+(i+1)*24*36)*100000l);
            leftData.add(i,new HourEntity(i,simpleDateFormat.format(date)));
        }
        // Preselecting the first entry of each list lets OK work even if no wheel is moved. The
        // first right list is built with arguments 0, 0, the same call the middle listener makes
        // with the entry's id and position.
        leftValue=leftData.get(0);
        //init mid
        midData=HourEntity.getReleaseMidData();
        midValue=midData.get(0);
        rightData=HourEntity.getReleaseRightData(0,0);
        rightValue=rightData.get(0);
    }
    private void getSignWheelData(){
        leftData=new ArrayList<HourEntity>(SIGN_DAYS);
        Long millis=System.currentTimeMillis();
        for(int i=0;i<SIGN_DAYS;i++){
            Date date=new Date();
            // Same day arithmetic going backwards: entry 0 is today and entry i is i days earlier,
            // down to 29 days ago.
            date.setTime((millis/100000l-i*24*36)*100000l);
            leftData.add(i,new HourEntity(i,simpleDateFormat.format(date)));
        }
        leftValue=leftData.get(0);
        //init mid
        midData=HourEntity.getSignDataList(true);
        midValue=midData.get(0);
        rightData=HourEntity.getSignDataList(false);
        rightValue=rightData.get(0);
    }
    /**
     * Accepts every release selection.
     */
    private boolean relaseCheck(){
        return true;
    }
    /**
     * Shows a toast and rejects the choice in three cases: the end id is not above the start id,
     * the ids differ by one or less (start 3 with end 4 fails, start 3 with end 5 passes), or the
     * end moment is after now. The end moment is parsed from the day entry's string form, the
     * right entry's description and ":00". Returns true only when all three checks pass.
     */
    private boolean signCheck(){
        boolean stataue=false;
        int beginTime=midValue.getId();
        int endTime=rightValue.getId();
        if(beginTime>=endTime)
            ToastUtils.showLoadingToast(getContext(),"结束时间必须大于开始时间");
        else if(endTime-beginTime<=1)
            ToastUtils.showLoadingToast(getContext(),"签到时间不得小于1小时");
        else if(DateUtil.parseTimeMillis(leftValue+" "+rightValue.getDes()+":00")>System.currentTimeMillis()){
            ToastUtils.showLoadingToast(getContext(),"结束时间必须小于当前时间");
        }else{
            stataue=true;
        }
        return stataue;
    }
    /**
     * Must run after setContentView, because it looks up the wheels in the dialog layout. The
     * title is replaced only in release mode.
     */
    void initView(){
        dialogCancel=((TextView)findViewById(R.id.dialog_cancel));
        dialogTitle=((TextView)findViewById(R.id.dialog_title));
        dialogOk=((TextView)findViewById(R.id.dialog_ok));
        leftWheel=(WheelView)findViewById(R.id.leftWheel);
        midWheel=(WheelView)findViewById(R.id.midWheel);
        rightWheel=(WheelView)findViewById(R.id.rightWheel);
        dialogCancel.setOnClickListener(this);
        dialogOk.setOnClickListener(this);
        if(type==TYPE_SIGN){
            getSignWheelData();
        }else if(type==TYPE_RELEASE){
            getReleaseWheelData();
            dialogTitle.setText("请选择发布时间");
        }
        leftWheel.setViewAdapter(new ArrayWheelAdapter<HourEntity>(getContext(), leftData));
        midWheel.setViewAdapter(new ArrayWheelAdapter<HourEntity>(getContext(), midData));
        rightWheel.setViewAdapter(new ArrayWheelAdapter<HourEntity>(getContext(), rightData));
        // Each wheel shows seven rows at a time.
        leftWheel.setVisibleItems(7);
        midWheel.setVisibleItems(7);
        rightWheel.setVisibleItems(7);
        leftWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stores the adapter item at the new index, so OK uses the day currently shown.
                leftValue=(HourEntity) wheel.getViewAdapter().getItem(newValue);
                LogUtil.info("SelectDateDialog",leftValue.toString());
            }
        });
        midWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                midValue=(HourEntity) wheel.getViewAdapter().getItem(newValue);
                // In sign mode the right wheel jumps to the same index as the middle one. In
                // release mode the right list is rebuilt from the middle entry's id and position
                // and reset to its first row, and rightValue is set to that row so it refers to
                // the new list.
                MidPos=newValue;
                if(type==TYPE_SIGN){
                    rightWheel.setCurrentItem(newValue);
                }else if(type==TYPE_RELEASE){
                    rightData=HourEntity.getReleaseRightData(midValue.getId(),newValue);
                    rightWheel.setViewAdapter(new ArrayWheelAdapter<HourEntity>(getContext(), rightData));
                    rightWheel.setCurrentItem(0);
                    rightValue=rightData.get(0);
                }
            }
        });
        rightWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                rightValue=(HourEntity) wheel.getViewAdapter().getItem(newValue);
                // Setting the same index again keeps the wheel on the item rightValue now holds.
                rightWheel.setCurrentItem(newValue);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_ok:
                // With no listener the OK tap is ignored and the dialog stays open. In sign mode a
                // failed signCheck also keeps it open.
                if(listener!=null){
                    if(type==TYPE_SIGN){
                        if(signCheck()){
                            listener.onClick(leftValue,midValue,rightValue,MidPos);
                            dismiss();
                        }
                    }else if(type==TYPE_RELEASE){
                        // Middle positions 4 and up pass through relaseCheck before the callback,
                        // while lower positions are reported directly. Either way the dialog
                        // closes after the listener runs.
                        if(MidPos>=4){
                            if(relaseCheck()){
                                listener.onClick(leftValue,midValue,rightValue,MidPos);
                                dismiss();
                            }

                        }else{
                            listener.onClick(leftValue,midValue,rightValue,MidPos);
                            dismiss();
                        }
                    }
                    break;

                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_dialog_choice_time);
        // The window is widened to the screen and pinned to the bottom. Any failure here is only
        // printed, so the wheels are still set up.
        try {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            this.setCancelable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The wheel data is built here from the clock at that moment.
        initView();
    }
}
