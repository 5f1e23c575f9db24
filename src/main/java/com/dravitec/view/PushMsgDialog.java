/*
 * Shows one push message's time and text in a cancelable dialog. Tapping the message area opens a
 * screen chosen by the message type, marks the message read, passes its id to update and cancels
 * the dialog. The close control only dismisses. setData writes into views that are looked up in
 * onCreate, so it must be called after the dialog has been created, for example after show().
 */
package com.dravitec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.MsgCenterActivity;
import com.dravitec.activity.SignConfirmActivity;
import com.dravitec.activity.UserSignUpInfoActivity;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.ui.activity.HomeActivity;

public class PushMsgDialog extends Dialog {

    private Context mContext;

    private int maxHeight;

    private LinearLayout mPushDialogHoleLayout;

    private TextView mPushDialogClose, mPushDialogTime, mPushDialogContent;

    private PushMsgEntity msgEntity;

    public PushMsgDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;

    }

    /**
     * Must run after setContentView in onCreate; before that, findViewById returns null and
     * setData would fail on the null views.
     */
    private void assignViews() {
        mPushDialogHoleLayout = (LinearLayout) findViewById(R.id.push_dialog_hole_layout);
        mPushDialogClose = (TextView) findViewById(R.id.push_dialog_close);
        mPushDialogTime = (TextView) findViewById(R.id.push_dialog_time);
        mPushDialogContent = (TextView) findViewById(R.id.push_dialog_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_dialog_push_msg);
        assignViews();
        setCancelable(true);
        mPushDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from dismissing is printed instead of propagating from the click.
                try {
                    PushMsgDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPushDialogHoleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no message set, the tap does nothing and the dialog stays open.
                if (msgEntity != null) {
                    // Types 1 and 12 open Home, and 13 opens the message center. Type 14 opens
                    // sign confirmation with the whole entity. Types 6 and 15 open sign-up info,
                    // and 7, 8 and 11 open nothing. Any other type opens the message center with
                    // the reservation id as "orderId".
                    switch (msgEntity.getType()) {
                        case 1:
                        case 12:
                            Intent intent1 = new Intent(mContext, HomeActivity.class);
                            mContext.startActivity(intent1);
                            break;
                        case 13:
                            Intent intent2 = new Intent(mContext, MsgCenterActivity.class);
                            mContext.startActivity(intent2);
                            break;
                        case 14:
                            Intent endIntent = new Intent(mContext, SignConfirmActivity.class);
                            // putExtra with the entity requires PushMsgEntity to be Serializable
                            // or Parcelable.
                            endIntent.putExtra("pushMsg", msgEntity);
                            mContext.startActivity(endIntent);
                            break;
                        case 7:
                        case 8:
                            break;
                        case 15:
                        case 6:
                            Intent intent3 = new Intent(mContext, UserSignUpInfoActivity.class);
                            mContext.startActivity(intent3);
                            break;
                        case 11:
                            break;
                        default:
                            Intent intent = new Intent(mContext, MsgCenterActivity.class);
                            intent.putExtra("orderId", msgEntity.getReservationId());
                            mContext.startActivity(intent);
                            break;
                    }
                    // This runs for every type, including those that open no screen.
                    msgEntity.setRead(true);
                    msgEntity.update(msgEntity.getId());
                    // cancel() also notifies any OnCancelListener before dismissing, unlike the
                    // close control's dismiss().
                    cancel();
                }
            }
        });
    }

    /**
     * The message must be non-null, because its fields are read immediately.
     */
    public void setData(PushMsgEntity msgEntity) {
        this.msgEntity = msgEntity;
        mPushDialogTime.setText(msgEntity.getNoticeTime());
        mPushDialogContent.setText(msgEntity.getMsg());
    }


}
