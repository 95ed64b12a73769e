/*
 * Receives the callable's return value, which may be null.
 */
package com.alroza.kernel.tool;

/**
 * 异步任务结果回调（主线程）。
 */
public interface Callback<T> {
    void onCallback(T result);
}
