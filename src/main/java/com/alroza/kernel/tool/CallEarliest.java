/*
 * Hook run first by AsyncTaskUtils.doAsync; throwing keeps the task from starting.
 */
package com.alroza.kernel.tool;

/**
 * 异步任务开始前（调用线程上）执行。
 */
public interface CallEarliest<T> {
    void onCallEarliest() throws Exception;
}
