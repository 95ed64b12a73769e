/*
 * doAsync runs earliest synchronously and stops if it throws; otherwise it starts a Task. The Task
 * runs the Callable on a new thread and waits at most TIME_OUT. It records whether the wait timed
 * out or failed, so onPostExecute picks exactly one of time_out(), the callback, or nothing.
 */
package com.alroza.kernel.tool;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 异步任务：earliest 在调用线程，call() 在后台线程，callback 在主线程。
 * call() 抛异常时不回调；超过 TIME_OUT 毫秒（按实际时间）未完成则取消任务、调用 time_out()，迟到的结果丢弃。
 */
public class AsyncTaskUtils {

    public static final long TIME_OUT = 10 * 1000;

    public interface TimeOUT {
        void time_out();
    }

    public static <T> void doAsync(Context ctx, CallEarliest<T> earliest, Callable<T> task,
                                   Callback<T> callback, TimeOUT timeOut) {
        try {
            earliest.onCallEarliest();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Uses the shared thread pool instead of AsyncTask's serial default, so it does not wait
        // behind other tasks.
        new Task<>(task, callback, timeOut).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class Task<T> extends AsyncTask<Void, Void, T> {
        final Callable<T> task;
        final Callback<T> callback;
        final TimeOUT timeOut;
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        boolean failed = false;
        boolean timedOut = false;

        Task(Callable<T> task, Callback<T> callback, TimeOUT timeOut) {
            this.task = task;
            this.callback = callback;
            this.timeOut = timeOut;
        }

        @Override
        protected T doInBackground(Void... voids) {
            FutureTask<T> future = new FutureTask<>(task);
            // Its own thread lets the wait below be bounded; cancel(true) interrupts it, which
            // stops the callable only if it reacts to interruption.
            new Thread(future).start();
            try {
                return future.get(TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                //超时
                future.cancel(true);
                timedOut = true;
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(T result) {
            if (timedOut) {
                timeOut.time_out();
            } else if (!failed) {
                callback.onCallback(result);
            }
        }
    }
}
