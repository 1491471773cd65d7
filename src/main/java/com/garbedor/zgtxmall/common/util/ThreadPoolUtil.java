/*
 * Holds one process-wide ThreadPoolExecutor, and execute hands every Runnable to it.
 */
package com.garbedor.zgtxmall.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 应用一个线程池
 * 
 * 
 */
public class ThreadPoolUtil {

	/**
	 * 默认线程池容量大小
	 */
	private static final int DEFAULT_THREAD_POOL_SIZE = 5;

	/**
	 * 线程池线程存活时间
	 */
	private static final long KEEP_ALIVE_TIME = 1;

	/**
	 * 线程池最大线程数
	 */
	private static final int MAXIMUM_POOL_SIZE = 10;

	/**
	 * 单例线程池对象
	 */
	private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(DEFAULT_THREAD_POOL_SIZE,
			MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * Since the queue is unbounded, at most five threads run and further tasks wait in the queue;
	 * the one-second keep-alive applies only to threads above the core count.
	 */
	public static void execute(Runnable doSomething) {
		threadPool.execute(doSomething);
	}
}
