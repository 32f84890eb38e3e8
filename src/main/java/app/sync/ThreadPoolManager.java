/*
 * Shared thread pool that runs PdfPageRenderTask jobs, plus the static pendingIds list those tasks
 * use to detect when a batch of pages is done. The pool is created once on first use, and execute
 * submits each task without keeping the returned Future.
 */
package app.sync;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {


    // 单例
    private static ThreadPoolManager instance;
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
     * Indexes, as strings, of render tasks not yet finished. Each task removes its own, and one
     * that finds the list empty calls its CompletionListener.
     */
    public static ArrayList<String> pendingIds = new ArrayList<>();

    public ThreadPoolManager() {
        // 当核心线程满的时候，会把任务存在阻塞队列中
        if (maxPoolSize < 6 ) {
            maxPoolSize = 6;
        }
        if (maxPoolSize >15) {
            maxPoolSize = 15;
        }
        // ThreadPoolExecutor rejects a core size above the maximum, so core is capped at the
        // clamped maximum: 16 processors give 33, clamped to 15, and core 15.
        corePoolSize = Math.min(corePoolSize, maxPoolSize);
        if (executor == null) {
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, keepAliveUnit,
                    new LinkedBlockingQueue<Runnable>());
        }
    }

    /**
     * 获取一个单例的线程池管理器
     *
     * @return 线程池管理器的实例
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null)
            instance = new ThreadPoolManager();
        return instance;
    }

    /**
     * 执行任务
     *
     * @param task 异步任务
     */
    public void execute( PdfPageRenderTask task ) {

        if (maxPoolSize < 6 ) {
            maxPoolSize = 6;
        }
        if (maxPoolSize >15) {
            maxPoolSize = 15;
        }
        if (executor == null) {
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, keepAliveUnit,
                    new LinkedBlockingQueue<Runnable>());
        }

        executor.submit(task);
    }


}
