/*
 * Supplies the full set of push action handlers to choose from.
 */
package com.gartavo.push;

public interface IUmentPushGetAction {
	IUmentPushAction[] all();
}
