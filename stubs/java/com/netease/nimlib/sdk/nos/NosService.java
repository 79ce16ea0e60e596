// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

/** File storage. The in-memory IM has no cloud: the "uploaded" URL is the file's own file:// URL. */
public interface NosService {
    AbortableFuture<String> upload(File file, String mimeType);
}
