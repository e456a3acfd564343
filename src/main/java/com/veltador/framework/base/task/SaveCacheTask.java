package com.veltador.framework.base.task;

import android.content.Context;

import com.veltador.framework.base.cache.CacheManager;

import java.io.Serializable;

/**
 * Writes an object to the cache under a key off the main thread.
 */
public class SaveCacheTask extends EasyTask<Context, Void, Void, Boolean> {

	private final Serializable data;
	private final String key;

	public SaveCacheTask(Context context, Serializable data, String key) {
		super(context);
		this.data = data;
		this.key = key;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		return CacheManager.saveObject(caller, data, key);
	}
}
