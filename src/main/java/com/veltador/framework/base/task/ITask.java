/*
 * Declares a task lifecycle: execute runs it, submit runs it on a thread pool and returns a
 * Future, with hooks before, during, for progress and after the background work.
 */
package com.veltador.framework.base.task;

import java.util.concurrent.Future;

public interface ITask<Caller, Params, Progress, Result> {
	
	// 执行
	public void execute(Params... params);
	
	// 在线程池执行 返回Future
	public Future<Result> submit(Params... params);
	
	// 执行之前
	public void onPreExecute();
	
	// 实际工作
	public Result doInBackground(Params... params);
	
	// 发布进度
	public void publishProgress(Progress... values);
	
	// 进度更新
	public void onProgressUpdate(Progress... values);
	
	// 执行之后
	public void onPostExecute(Result result);



}
