/*
 * Stand-in for the Umeng push SDK's message handler (com.umeng.message.UmengMessageHandler): the
 * app subclasses it; PushAgent hands every delivered message to handleMessage.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/**
 * Receives pushed messages: custom ones go to dealWithCustomMessage, the others are shown as the
 * notification that getNotification builds.
 */
public class UmengMessageHandler {

	/** Routes a delivered message by its kind. */
	public void handleMessage(Context context, UMessage msg) {
		if (msg.custom != null) {
			dealWithCustomMessage(context, msg);
		} else {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify((int) System.currentTimeMillis(), getNotification(context, msg));
		}
	}

	/** Called for a custom message; does nothing unless overridden. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** Builds the notification shown for a message. */
	public Notification getNotification(Context context, UMessage msg) {
		return new NotificationCompat.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setTicker(msg.ticker)
				.setAutoCancel(true)
				.build();
	}
}
