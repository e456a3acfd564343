/*
 * Handler for one kind of push action, selected by its action type.
 */
package com.gartavo.push;

import android.content.Context;

/**处理推送动作*/
public interface IUmentPushAction {
	/**是否可以操作*/
	boolean accept(int actionType);
	
	void deal(Context context, UmentPushActionBean action);
}
