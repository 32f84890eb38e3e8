/*
 * Runs OperationWorker uploads on one static ThreadPoolExecutor behind a lazily created singleton.
 * A submission is skipped when its operation id is already in the static synckeys, and a worker
 * removes its id when it starts. An id is therefore queued at most once until its worker begins.
 * lastclientVersion keeps the client version of the latest accepted worker.
 */
package com.obrevio.syncsdk;

import com.obrevio.syncsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncThreadPool {
    private static int corePoolSize = 1;                // 核心线程数量，就是长期驻守的线程数量，初始没有线程，来一个分配一个，直到达到核心线程数量，然后来的操作就放进任务队列
    private static int maxPoolSize = 30;                     // 最大线程数
    private static long keepAliveTime = 0L;                 // 超出核心线程数量以外的线程空余存活时间
    private static TimeUnit timeUnit = TimeUnit.MICROSECONDS;   // 存活时间单位 微秒
    private static ThreadPoolExecutor mThreadPoolExecutor = null;
    private static SyncThreadPool threadPool = null;
    /**
     * Shared with OperationWorker and cleared whenever the executor is created, so ids from before
     * that point no longer block submission.
     */
    public static List<String> synckeys = Collections.synchronizedList(new ArrayList<String>());
    public long lastclientVersion;

    private ConcurrentMap<String, Future> futuremap = null;

    public SyncThreadPool() {
        if (null == mThreadPoolExecutor) {
            /**
             *  corePoolSize - 分配的核心线程数
             *  maxPoolSize - 最大线程数
             *  keepAliveTime - 线程没有任务时最多保持多长时间后会终止
             *  timeUnit - 单位
             *  workQueue - 缓冲队列
             **/
            synckeys.clear();
            // With an unbounded LinkedBlockingQueue the executor never grows past its single core
            // thread, so workers run one at a time in submission order.
            mThreadPoolExecutor = new ThreadPoolExecutor(
                    corePoolSize, maxPoolSize,
                    keepAliveTime, timeUnit,
                    new LinkedBlockingQueue<Runnable>()
            );
        }
    }

    /**
     * 单例模式获取线程池对象
     *
     * @return
     */
    public static SyncThreadPool getInstance() {
        if (threadPool == null) {
            threadPool = new SyncThreadPool();
        }
        return threadPool;
    }

    /**
     * * 添加任务
     *
     * @param worker
     */
    private void submit(OperationWorker worker) {
        if (null == mThreadPoolExecutor) {
            /**
             *  corePoolSize - 分配的核心线程数
             *  maxPoolSize - 最大线程数
             *  keepAliveTime - 线程没有任务时最多保持多长时间后会终止
             *  timeUnit - 单位
             *  workQueue - 缓冲队列
             **/
            synckeys.clear();
            mThreadPoolExecutor = new ThreadPoolExecutor(
                    corePoolSize, maxPoolSize,
                    keepAliveTime, timeUnit,
                    new LinkedBlockingQueue<Runnable>()
            );
        }

        String key = worker.operationID;
        LogUtils.LogV("mtest", "syncsdk submit " + key);
        // The check and the add happen under the list's lock, so two threads cannot both accept
        // one id; a duplicate returns without changing lastclientVersion.
        synchronized (synckeys) {
            if (synckeys.contains(key)) {
                return;
            } else {
                synckeys.add(key);
                lastclientVersion = worker.clientVersion;
            }
        }


        // The returned Future is not kept, so results and exceptions from call are not observed
        // here.
        mThreadPoolExecutor.submit(worker);

    }

    /**
     * 线程池执行一个任务
     *
     * @param worker
     */
    public void execute(OperationWorker worker) {
        submit(worker);
    }

    public long getLastClientVersion() {
        return lastclientVersion;

    }

}
