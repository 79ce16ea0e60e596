// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives the events of an observed service; events arrive on the main looper. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
