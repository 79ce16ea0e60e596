// Stands in for the authreal face/ID check SDK (com.authreal.api): a small stand-in written for this project.
package com.authreal.api;

/** Receives the check's result as a JSON text. */
public interface OnResultListener {
    void onResult(String json);
}
