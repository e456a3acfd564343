/*
 * Application subclass that starts SDKs at launch and routes Umeng push messages. onCreate
 * initializes the Baidu map SDK only when AppConfig.APP_ID is 1. It then registers a handler for
 * custom messages and a click handler that opens MyToolBarActivity on an order page. Static
 * helpers give shared-preferences access and write editor changes with apply or commit, depending
 * on a platform check made once when the class loads.
 */
package com.melvodor.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.gartavo.core.AppConfig;
import com.gartavo.core.BaseApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.control.R;

public class AppContext extends BaseApplication {

	@SuppressWarnings("unused")
	private static final String TAG = AppContext.class.getName();
	private PushAgent mPushAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		if(AppConfig.APP_ID == 1){
			SDKInitializer.initialize(this);
		}
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);

		// 设置消息接收Handler
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The work is posted to the looper of the thread that creates this Handler, not
				// run inline.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// The flag is fixed at true, so only trackMsgClick runs.
						boolean clickOrDismissed = true;
						if (clickOrDismissed) {
							// 对自定义消息的送达、点击进行统计 Analytics
							UTrack.getInstance(AppContext.this.getApplicationContext()).trackMsgClick(msg);
						} else {
							// 对自定义消息的送达、点击进行统计 Analytics
							UTrack.getInstance(AppContext.this.getApplicationContext()).trackMsgDismissed(msg);
						}
						// 获取Notification
						getNotification(AppContext.this.getApplicationContext(), msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				// The notification uses a custom layout with msg.text in notification_text, also
				// shows msg.text as the ticker, and is dismissed when tapped.
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_text, msg.text);
				builder.setContent(myNotificationView).setTicker(msg.text).setAutoCancel(true);

				return builder.build();
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		
		/** 点击事件 自定义*/
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			
			@Override
			public void launchApp(Context context, UMessage msg) {
				
				// Null when the push has no order_id; it is passed on to the bundle as it is.
				String orderId = msg.extra.get("order_id");
				String isCustom = "";
				// is_custom is read only when extra has more than one entry; if it is absent,
				// isCustom is "" or null and the private-custom page is chosen.
				if(msg.extra.size() > 1)
					isCustom = msg.extra.get("is_custom");
				Bundle bundle = new Bundle();
				bundle.putString("order_id", orderId);
				
				Intent intent = new Intent(context,
						MyToolBarActivity.class);
				intent.putExtra("BUNDLE_KEY_ARGS",
						bundle);
				// Needed because the activity is started from the application context, not from an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only an is_custom value of exactly "0" opens customAppointment; any other value,
				// including null, opens purchaseOrderInfo.
				if("0".equals(isCustom)){//普通订单
					intent.putExtra("BUNDLE_KEY_PAGE", MyPageHelper.customAppointment.getValue());
				}else{//私人定制
					intent.putExtra("BUNDLE_KEY_PAGE", MyPageHelper.purchaseOrderInfo.getValue());
				}
				AppContext.this.startActivity(intent);
			}
		};
		//使用自定义的NotificationHandler，来结合友盟统计处理消息通知
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static SharedPreferences getPreferences(String prefName) {
		// MODE_MULTI_PROCESS is used so that preferences written by another process of the app are
		// read again.
		return getInstance().getSharedPreferences(prefName, MODE_MULTI_PROCESS);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void apply(SharedPreferences.Editor editor) {
		// apply writes to disk asynchronously and commit blocks until the write is done.
		if (sIsAtLeastGB) {
			editor.apply();
		}
		else {
			editor.commit();
		}
	}

	private static boolean sIsAtLeastGB;

	static {
		// Runs once when the class loads, so the level check is not repeated on each apply call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			sIsAtLeastGB = true;
		}
	}
}
