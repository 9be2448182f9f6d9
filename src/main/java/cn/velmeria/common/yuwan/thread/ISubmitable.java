/*
 * Declares a named submitter that runs tasks once, after a delay or repeatedly with a period, and
 * exposes its executor, executor service and task counter.
 */
package cn.velmeria.common.yuwan.thread;

import cn.velmeria.common.support.perf.ThreadTaskCounter;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface ISubmitable {

    Future submit(Runnable task, long delay, TimeUnit unit);
    Future submit(Runnable task, long delay, long period, TimeUnit unit);
    void submit(Runnable task);

    String getName();
    Executor getExecutor();
    ExecutorService getExecutorService();
    ThreadTaskCounter getCounter();

}
