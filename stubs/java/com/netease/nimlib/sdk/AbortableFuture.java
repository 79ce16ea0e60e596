// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

/** A future whose callback can still be cancelled. */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** Cancels the callback if it has not been delivered yet; true when something was cancelled. */
    boolean abort();
}
