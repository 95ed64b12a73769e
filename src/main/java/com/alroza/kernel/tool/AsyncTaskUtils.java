package com.alroza.kernel.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * 异步任务：earliest 在调用线程，call() 在后台线程，callback 在主线程。
 * call() 抛异常时不回调；超过 TIME_OUT 毫秒未完成则取消任务、调用 time_out()，迟到的结果丢弃。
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
        Task<T> t = new Task<>(task, callback, timeOut);
        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        t.handler.postDelayed(t, TIME_OUT);
    }

    private static class Task<T> extends AsyncTask<Void, Void, T> implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Callable<T> task;
        final Callback<T> callback;
        final TimeOUT timeOut;
        volatile boolean failed = false;

        Task(Callable<T> task, Callback<T> callback, TimeOUT timeOut) {
            this.task = task;
            this.callback = callback;
            this.timeOut = timeOut;
        }

        @Override
        protected T doInBackground(Void... voids) {
            try {
                return task.call();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(T result) {
            handler.removeCallbacks(this);
            if (!failed) {
                callback.onCallback(result);
            }
        }

        //超时
        @Override
        public void run() {
            if (getStatus() != Status.FINISHED && !isCancelled()) {
                cancel(true);
                timeOut.time_out();
            }
        }
    }
}
