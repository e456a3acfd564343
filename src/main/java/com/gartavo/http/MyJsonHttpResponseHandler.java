/*
 * Handler with two type parameters: the target class is taken from the second, T. init must be
 * called first; otherwise caller stays null.
 */
package com.gartavo.http;

import java.lang.reflect.ParameterizedType;

public abstract class MyJsonHttpResponseHandler<Caller,T> extends JsonResponseHandler<T> {
	protected Caller caller;
	/**
	 * 必须执行此方法，否则调用者为空
	 * @param caller
	 */
	public void init(Caller caller){
		this.caller=caller;
	}
    @SuppressWarnings("unchecked")
    @Override
    protected Class<T> getClazz() {
    	// For new MyJsonHttpResponseHandler<Activity, User>(){} index 1 yields User.class.
    	return (Class<T>)((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

	
}
