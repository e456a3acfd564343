/*
 * Runs doInBackground on one cached thread pool shared by every task and hands results back
 * through one handler bound to the main looper. submit calls onPreExecute synchronously before
 * queuing, so it runs on whichever thread calls submit. The worker computes the result, posts
 * onPostExecute to the main thread and also returns the result through the Future. publishProgress
 * posts each batch of values to the main thread the same way.
 */
package com.veltador.framework.base.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A task run on a shared worker pool: onPreExecute runs on the calling thread, doInBackground on a
 * worker, onPostExecute and onProgressUpdate on the main thread.
 */
public abstract class EasyTask<Caller, Params, Progress, Result> implements
		ITask<Caller, Params, Progress, Result> {

	private static final ExecutorService workers = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected Caller caller;

	public EasyTask(Caller caller) {
		this.caller = caller;
	}

	/** Runs the runnable on the worker pool. */
	public static void addTask(Runnable runnable) {
		workers.execute(runnable);
	}

	public static ExecutorService getWorkers() {
		return workers;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void execute(final Params... params) {
		// Same work as submit; only the Future is dropped.
		submit(params);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Future<Result> submit(final Params... params) {
		onPreExecute();
		return workers.submit(new Callable<Result>() {
			@Override
			public Result call() {
				final Result result = doInBackground(params);
				// Posting rather than calling keeps onPostExecute on the main thread, so the
				// Future may complete before onPostExecute has run.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
				return result;
			}
		});
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void publishProgress(final Progress... values) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onProgressUpdate(Progress... values) {
	}

	@Override
	public void onPostExecute(Result result) {
	}
}
