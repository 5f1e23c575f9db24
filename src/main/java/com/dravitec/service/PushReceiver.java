/*
 * Handles JPush broadcasts but acts only on custom messages. It parses the message JSON and
 * requires a "data" object with an integer "type". When a user is logged in, it maps data into a
 * PushMsgEntity and stamps it with the user's phone number and the current time. The type then
 * picks the screen to open and, for some types, rewrites the text. The entity is saved, shown as a
 * notification and posted on EventBus with code 4097. Any exception along the way is printed and
 * the message produces nothing.
 */
package com.dravitec.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dravitec.R;
import com.dravitec.activity.MsgCenterActivity;
import com.dravitec.activity.SignConfirmActivity;
import com.dravitec.activity.UserSignUpInfoActivity;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.HomeActivity;
import com.dravitec.util.DateUtil;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Set at the top of onReceive; the PendingIntent builders called from handlePushMessage read
	 * it, so it must be assigned first.
	 */
	private Context context;
	/**
	 * Incremented after every notification so each message gets its own id instead of replacing
	 * the previous one; it starts at 10 and is shared by all receiver instances in the process.
	 */
	private static int notificationId = 10;

	/**
	 * 获得跳转到首页的PendingIntent
	 */
    private PendingIntent buildHomeIntent(Context context){
		Intent intent = new Intent(context, HomeActivity.class);
		// Every builder uses request code 0. PendingIntents for the same activity therefore match,
		// and FLAG_UPDATE_CURRENT reuses the existing one.
		return PendingIntent.getActivity(context,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 获得跳转到签到确认的PendingIntent
	 */
	private PendingIntent buildSignConfirmIntent(Context context, PushMsgEntity pushMsg){
		Intent intent = new Intent(context, SignConfirmActivity.class);
		intent.putExtra("pushMsg", pushMsg);
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the newest pushMsg
		// extra is the one delivered.
		return PendingIntent.getActivity(context,0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	/**
	 * 获得跳转到消息中心的PendingIntent
	 */
	private PendingIntent buildMsgCenterIntent(Context context){
		Intent intent = new Intent(context, MsgCenterActivity.class);
		return PendingIntent.getActivity(context,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 获得跳转到报名资料的PendingIntent
	 */
	private PendingIntent buildSignUpInfoIntent(Context context){
		Intent intent = new Intent(context, UserSignUpInfoActivity.class);
		return PendingIntent.getActivity(context,0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		Log.v("==================", "===============push==============");
		// Received and opened notification actions are deliberately ignored; only custom messages
		// reach handlePushMessage.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(action)) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			handlePushMessage(intent, bundle);
		}
	}

	private void showNotification(Context context, PushMsgEntity msgEntity, PendingIntent pi){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launch); //设置通知图标
		builder.setContentTitle(context.getString(R.string.app_name)); //设置通知标题
		builder.setAutoCancel(true);
		builder.setContentText(msgEntity.getMsg()); //消息内容
		// -1 is DEFAULT_ALL, enabling the default sound, vibration and lights.
		builder.setDefaults(-1);
		builder.setContentIntent(pi);
		// Green light with 0 ms on and 1 ms off.
		builder.setLights(0xFF00FF00,0,1); //设置status bar LED亮光的参数
		builder.setTicker(msgEntity.getMsg());

		Notification notification = builder.build();
		notification.icon = R.drawable.ic_launch;

		// Ids start at 10 and rise by one each time, so each notification is added beside earlier
		// ones rather than replacing them.
		nm.notify(notificationId, notification);
		notificationId++;
	}


	private void handlePushMessage(Intent intent, Bundle bundle){
		PushMsgEntity pushMsgEntity = null;
		PendingIntent pi = null;
		try {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			Log.v("==================", "===============" + message + "==============");
			JSONObject jsonObject = new JSONObject(message);
			// getJSONObject and getInt throw if "data" or "type" is missing; the catch below then
			// drops the message.
			JSONObject data = jsonObject.getJSONObject("data");
			int msgType = data.getInt("type");

			// With no logged-in user, nothing is saved, shown or posted.
			if(AppInfo.currentUser != null) {
				Gson gson = new Gson();
				pushMsgEntity = gson.fromJson(jsonObject.optString("data"), PushMsgEntity.class);

				pushMsgEntity.setUserTel(AppInfo.currentUser.getTel());
				pushMsgEntity.setNoticeTime(DateUtil.formatTime(System.currentTimeMillis()));

				// 生成通知和跳转界面
				switch (msgType) {
					case 4:
						pushMsgEntity.setMsg("【温馨提醒】亲，您" + pushMsgEntity.getTime() + " " + pushMsgEntity.getSubname() + "的练车订单教练已评价");
						pi = buildMsgCenterIntent(context);
						break;
					case 7:
					case 8:
					case 11:
						pi = buildMsgCenterIntent(context);
						break;
					// Type 12 leaves pi null, so its notification opens nothing when tapped.
					case 12:
						break;
					case 15:
						pi = buildSignUpInfoIntent(context);
						break;
					case 6:
						pi = buildSignUpInfoIntent(context);
						break;
					case 2:
						// 用 subname 和 time 替换消息模板中的 %s
						String[] strs = pushMsgEntity.getMsg().split("%s", -1);
						pushMsgEntity.setMsg(strs[0] + pushMsgEntity.getSubname() + pushMsgEntity.getTime() + strs[1]);
						pi = buildMsgCenterIntent(context);
						break;
					case 3:
						// 用 subname、time 和 name 替换消息模板中的 %s
						String[] strs3 = pushMsgEntity.getMsg().split("%s", -1);
						// Needs two %s markers: subname and time fill the first, name fills the
						// second. With fewer markers, indexing strs3[2] throws and the message is
						// dropped.
						pushMsgEntity.setMsg(strs3[0] + pushMsgEntity.getSubname() + pushMsgEntity.getTime() + strs3[1] + pushMsgEntity.getName() + strs3[2]);

						pi = buildMsgCenterIntent(context);
						break;
					case 13:
						pi = buildMsgCenterIntent(context);
						break;
					case 14:
						pi = buildSignConfirmIntent(context, pushMsgEntity);
						break;
					default:
						pi = buildHomeIntent(context);
						break;
				}

				// 保存数据
				pushMsgEntity.save();

				// 生成notification
				showNotification(context, pushMsgEntity, pi);
				// 发送消息更新事件
				EventBus.getDefault().post(new EventMessage(4097, pushMsgEntity));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
