/*
 * Wraps the Umeng PushAgent as a singleton. init must run first, because enable, disable and both
 * alias methods use the agent it creates. init installs a message handler that ignores custom
 * messages and sets each notification's ticker to its title. Binding and unbinding a user id run
 * on EasyTask worker threads under one fixed alias type, and only when a network connection is
 * present.
 */
package com.gartavo.push;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.gartavo.utils.LogUtils;
import com.gartavo.utils.NetState;
import com.gartavo.utils.NetUtil;
import com.gartavo.utils.StringUtils;
import com.veltador.framework.base.task.EasyTask;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class UmengPush {
	private static final UmengPush instance = new UmengPush();
	private Application app;
	private PushAgent mPushAgent;
	
	/**用户别名类型*/
	private static final String DEF_ALIAS_TYPE = "READNOVEL";
	
	private UmengPush(){}
	
	public static  UmengPush getInstance(){
		return instance;
	}
	
	public void init(Application app){
		this.app = app;
		mPushAgent=PushAgent.getInstance(app);
		mPushAgent.setDebugMode(false);
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithCustomMessage(Context context, UMessage msg) {				
			}
			@Override
			public Notification getNotification(Context context, UMessage msg) {  
				// Sets the ticker to the title before the default notification is built.
				msg.ticker = msg.title;
				return super.getNotification(context, msg);
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
	}
	
	/**开启推送服务*/
	public void enable(){
		// The isEnabled check means that repeated calls do nothing once the service is already in
		// the wanted state.
		if(!mPushAgent.isEnabled()){
			mPushAgent.enable();
		}
	}
	
	/**关闭推送服务*/
	public void disable(){
		if(mPushAgent.isEnabled()){
			mPushAgent.disable();			
		}
	}
	
	/**绑定用户id*/
	public void addUserId(final String userId){
		if (!StringUtils.isEmpty(userId)) {
			EasyTask.getWorkers().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// When there is no network the binding is skipped and is not retried
						// later.
						if (!(NetState.TYPE_NONE).equals(NetUtil.checkNet())) {
							// Any existing binding for this id is removed before it is added
							// again.
							mPushAgent.removeAlias(userId,
									DEF_ALIAS_TYPE);
							mPushAgent.addAlias(userId,
									DEF_ALIAS_TYPE);
						}
					} catch (Throwable e) {
						LogUtils.error(e.getMessage(), e);
					}
				}
			});

		}
	}
	
	/**解绑用户id*/
	public void removeUserId(final String userId){
		if (!StringUtils.isEmpty(userId)) {
			EasyTask.getWorkers().execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (!(NetState.TYPE_NONE).equals(NetUtil.checkNet())) {
							mPushAgent.removeAlias(userId, DEF_ALIAS_TYPE);
						}
					} catch (Throwable e) {
						LogUtils.error(e.getMessage(), e);
					}
				}
			});

		}
	}
}
