/*
 * Turns a text HTTP response into an object of type T and reports the outcome through two abstract
 * callbacks. The target class is resolved once in the constructor from the subclass's generic type
 * argument, so T must be fixed to a concrete class. onSuccess parses only status 200 bodies with
 * JsonUtils. A non-null result is posted to the main thread. A null result, a parse exception or
 * another status goes to onFailure with a localized message.
 */
package com.gartavo.http;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.TextHttpResponseHandler;
import com.gartavo.R;
import com.gartavo.core.BaseApplication;
import com.gartavo.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;

import org.apache.http.Header;

public abstract class JsonResponseHandler<T> extends TextHttpResponseHandler {
    private static final String LOG_TAG = JsonResponseHandler.class
            .getSimpleName();
    protected Class<T> clazz;
    private Handler mhandler;
    T baseDTO;

    public JsonResponseHandler(String encoding) {
        super();
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // delivered the response.
        mhandler = new Handler(Looper.getMainLooper());
        setCharset(encoding);
        clazz = getClazz();
    }

    public JsonResponseHandler() {
        this("UTF-8");
    }
    @SuppressWarnings("unchecked")
	protected Class<T> getClazz() {
        // For new JsonResponseHandler<User>(){} the generic superclass is
        // JsonResponseHandler<User>, so index 0 yields User.class. This runs from the constructor,
        // so overrides must not rely on subclass fields.
        return (Class<T>)((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,final String responseString, Throwable throwable) {
    	final String text = BaseApplication.getInstance().getString(R.string.network_err);
    	// The original throwable is not passed on; the raw response body becomes the new
    	// Throwable's message.
    	final Throwable e=new Throwable(responseString);
		mhandler.post(new Runnable() {
			@Override
			public void run() {

				onFailure(text, e);
			}
		});
    }

    @Override
	public void onSuccess(int statusCode,
    		Header[] headers,final String response) {
	    	if (statusCode == 200) {
	    		try {
	            	baseDTO = JsonUtils.fromJson(
	                		response, clazz);
	    		
	            	if(baseDTO!=null){
						mhandler.post(new Runnable() {
	
		        			@Override
		        			public void run() {
			    				try {
				            		onSuccess(baseDTO);
			    				}catch (Exception e){
									// An exception thrown by the subclass's onSuccess is reported
									// through onFailure on the same main-thread turn.
									onFailure(e.getMessage(),e);
								}
			    			}
	        			});
	            	}else{
	            		final String text = BaseApplication.getInstance().getString(R.string.network_err);
	        	    	final Throwable e=new Throwable(response);
	            		// Called directly here, not posted through mhandler.
	            		onFailure(text, e);
	            	}
	
	    		} catch (Exception e) {
					onFailure(BaseApplication.getInstance().getString(R.string.json_parse_error), e);
	            }
	    	}  else{
            	final String text = BaseApplication.getInstance().getString(R.string.network_err);
        		final Throwable e=new Throwable(response);
        		onFailure(text, e);
        	}
    }
    
	public abstract void onSuccess(T baseRequest);
	public abstract void onFailure(final String message, final Throwable error);

}
