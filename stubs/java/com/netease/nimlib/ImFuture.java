// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * The outcome of a call the in-memory IM has already carried out. The callback is posted to the
 * main looper, so it never runs inside the caller's own statement.
 */
public final class ImFuture<T> implements AbortableFuture<T> {

    private final int code;
    private final T result;
    private final Throwable exception;
    private Runnable onAbort;
    private boolean aborted;
    private boolean delivered;

    private ImFuture(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    static <T> ImFuture<T> success(T result) {
        return new ImFuture<>(ResponseCode.RES_SUCCESS, result, null);
    }

    static <T> ImFuture<T> failed(int code) {
        return new ImFuture<>(code, null, null);
    }

    static <T> ImFuture<T> exception(Throwable exception) {
        return new ImFuture<>(0, null, exception);
    }

    /** Undo work run when the caller aborts before its callback arrived. */
    ImFuture<T> onAbort(Runnable undo) {
        this.onAbort = undo;
        return this;
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (aborted) {
                return;
            }
        }
        InMemoryIm.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ImFuture.this) {
                    if (aborted) {
                        return;
                    }
                    delivered = true;
                }
                if (exception != null) {
                    callback.onException(exception);
                } else if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        Runnable undo;
        synchronized (this) {
            if (aborted || delivered) {
                return false;
            }
            aborted = true;
            undo = onAbort;
            onAbort = null;
        }
        if (undo != null) {
            undo.run();
        }
        return true;
    }
}
