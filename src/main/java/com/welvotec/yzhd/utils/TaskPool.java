/*
 * Runs code/request pairs on a fixed pool of five threads, where each task calls
 * UipsysClient.sendData and records a TaskResult under its task number in a shared map. addTask
 * returns that number, and callers poll getResult, which removes the entry as it reads it, so each
 * result can be fetched only once. A handler, if given, receives empty message 0 only when a task
 * fails.
 */
package com.welvotec.yzhd.utils;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskPool {

	public static int addTask(String code,String request){
		return addTask(null,null,code,request);
	}
	public static int addTask(Handler handler,String code,String request){
		return addTask(null, handler,code, request);
	}
	public static int addTask(Context context,String code,String request){
		return addTask(context,null,code, request);
	}
	public static int addTask(Context context,Handler handler,String code,String request){
		// Static and overwritten by every call, even with null; a task reads it only when it
		// starts, so it may see a later caller's context.
		TaskPool.context = context;
		int index = 0;
		// The counter starts at 0, so the first task gets number 1.
		synchronized(taskno){
			//taskno+1
			taskno.getAndIncrement();
			//获取当前taskno值
			index = taskno.get();
		}
		//加入新任务
		executorService.execute(new TaskPoolRunnable(index, handler,code, request));
		return index;
	}
	
	public static TaskResult getResult(int no){
		synchronized (resultMap) {
			// null means the task has not finished yet or its result was already taken.
			TaskResult result = resultMap.get(no);
			//从map中删除该任务
			resultMap.remove(no);
			return result;
		}
		
	}
	public static void destroyTaskPool() {
		// shutdown lets queued tasks finish. The static pool is not recreated, so addTask
		// afterwards fails with RejectedExecutionException.
		if(!executorService.isTerminated()){
			executorService.shutdown();
		}
	}

	private static final int THREAD_POOL_COUNT = 5;
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(THREAD_POOL_COUNT);
	private static  AtomicInteger taskno = new AtomicInteger(0);
	private static Map<Integer, TaskResult>resultMap = new HashMap<Integer, TaskResult>();
	private static Context context=null;
	private static class TaskPoolRunnable implements Runnable {

		private int no = 0;
		private Handler handler = null;
		private String code = null, request = null;
		
		
		public TaskPoolRunnable(int no, Handler handler, String code,
				String request) {
			this.no = no;
			this.handler = handler;
			this.code = code;
			this.request = request;
		}

		@Override
		public void run() {
			
			//获取一个uipsClient 实例
			UipsysClient client = UipsysClient.getClient(context);
			//调用sendData()
			PubData returnData = client.sendData(code, request);
			//判断是否成功
			if(returnData!=null){
				String returnCode = returnData.GetValue("HV_YDM");
				// Success requires the HV_YDM field to equal "0000"; a null reply or any other
				// code is treated as failure.
				if (returnCode!=null&&returnCode.equals("0000")) {//成功
					synchronized (resultMap) {
						//	将结果放入map 中
						resultMap.put(no, new TaskResult(no,TaskResult.SUCCESS,returnData));
					}
					// A successful task sends no message, so callers with a handler learn of
					// success only by polling getResult.
					return;
				}
			}
			//失败
			synchronized (resultMap) {
				//	将结果放入map 中
				resultMap.put(no, new TaskResult(no, TaskResult.FAIL,null));
			}
			if(handler!=null){
				handler.sendEmptyMessage(0);//通知任务失败
			}
			
		}
		
	}


	/**
	 * Result record for one task number; result is null when status is FAIL.
	 */
	public static class TaskResult{
		public static final int SUCCESS = 0;
		public static final int FAIL = 1;
		public int no;
		public int status;
		public PubData result;
		public TaskResult( int no,int status, PubData result){
			this.no = no;
			this.status = status;
			this.result = result;
		}
	}
}
