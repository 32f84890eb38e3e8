/*
 * Holds one shared thread pool for SyncUploadTask jobs and the static key lists that
 * SyncUploadTask updates when a job finishes. enqueue builds a key from type, path and sequence
 * and skips the task while that key is pending. Otherwise it records the key in both lists and
 * submits the task. pendingKeys shrinks as tasks finish, while submittedKeys keeps the batch total
 * used for progress.
 */
package app.sync;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncTaskManager {


    // 单例
    private static SyncTaskManager instance;
    // 线程池
    private static ThreadPoolExecutor executor;
    // 核心线程池的数量，同时能够执行的线程数量
    private static int corePoolSize = Runtime.getRuntime()
            .availableProcessors();
    // 线程池最大线程数
    private static int maxPoolSize = corePoolSize * 2 + 1;
    // 最大线程的空闲时间
    private static long keepAliveTime =  0;
    private static TimeUnit keepAliveUnit = TimeUnit.MICROSECONDS;

    /**
     * Keys of submitted tasks not yet finished. enqueue and SyncUploadTask.onTaskFinished lock on
     * this list while using both lists.
     */
    public static ArrayList<String> pendingKeys = new ArrayList<>();
    /**
     * Every key submitted since pendingKeys last emptied; this is the denominator of the progress
     * percentage.
     */
    public static ArrayList<String> submittedKeys = new ArrayList<>();

    private ConcurrentMap taskMap = null;

    public SyncTaskManager() {
        // 当核心线程满的时候，会把任务存在阻塞队列中
        if (maxPoolSize < 6 ) {
            // Keeps the pool maximum at 6 or more: with 2 processors, 2*2+1 = 5 is raised to 6,
            // while with 4 it stays 9.
            maxPoolSize = 6;
        }
        if (executor == null) {
            pendingKeys.clear();
            submittedKeys.clear();
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, keepAliveUnit,
                    new LinkedBlockingQueue<Runnable>());

            taskMap = new ConcurrentHashMap();
        }
    }

    /**
     * 获取一个单例的线程池管理器
     *
     * @return 线程池管理器的实例
     */
    public static SyncTaskManager getInstance() {
        if (instance == null)
            instance = new SyncTaskManager();
        return instance;
    }

    /**
     * 执行任务
     *
     * @param task 异步任务
     */
    public void submit( SyncUploadTask task ) {

        enqueue(task);
    }

    public void enqueue( SyncUploadTask task) {
        if (maxPoolSize < 6 ) {
            maxPoolSize = 6;
        }
        if (executor == null) {

            pendingKeys.clear();
            submittedKeys.clear();
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, keepAliveUnit,
                    new LinkedBlockingQueue<Runnable>());
        }

        // 同一任务（类型+路径+序号）只提交一次
        String key = task.type+task.path +task.sequence;

        // A key still pending is not submitted again. Once finished and removed, the same key can
        // run again.
        // Locked as SyncUploadTask.onTaskFinished is, which changes both lists from callback threads.
        synchronized (pendingKeys) {
        // The key is plain string concatenation, so type 1, path "a/p.jpg" and sequence 7 give
        // "1a/p.jpg7".
        if(pendingKeys.contains(key)){

        } else {
            pendingKeys.add(key);
            executor.submit(task);
            submittedKeys.add(key);

        }
        }

        int type = task.type;
        // The label is "upload" or "download" plus the path for types 1 and 3, and empty
        // otherwise. It is logged whether or not the task was submitted.
        String label = (type==1?"upload "+task.path:(type==3?"download "+task.path:""));
        Log.v("mtest","aaaaaaaassss  "+label);

    }


}
