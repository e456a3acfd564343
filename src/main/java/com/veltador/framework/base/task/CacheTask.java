/*
 * Loads a cached Serializable off the UI thread and hands it to a callback on the UI thread. The
 * context is held weakly. If it is collected, CacheManager receives null and reports no cache, so
 * the callback gets null, as it does for a missing or unreadable file.
 */
package com.veltador.framework.base.task;

import android.content.Context;
import android.os.AsyncTask;

import com.veltador.framework.base.cache.CacheManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class CacheTask<V> extends AsyncTask<Void, Void, V> {

    private final WeakReference<Context> mContext;
    private final String key;
    private CacheTaskInterface<V> callback;
    
    public CacheTask(Context context, String key,CacheTaskInterface<V> callback) {
    	mContext = new WeakReference<Context>(context);
        this.key = key;
        this.callback = callback;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected V doInBackground(Void... params) {
		Serializable seri = CacheManager.readObject(mContext.get(), key);
		if(seri == null) {
			return null;
		}else {
			// Unchecked cast: a stored object of another type only fails where the callback uses
			// it as V.
			return (V)seri;
		}
	}
	
	@Override
	protected void onPostExecute(V info) {
		super.onPostExecute(info);
		// Without a callback the loaded value is dropped.
		if(callback != null) {
			callback.callback(info);
		}
	}
	
	public static interface CacheTaskInterface<V> {
		public void callback(V info);
	}
}
