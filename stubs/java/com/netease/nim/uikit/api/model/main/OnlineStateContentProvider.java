// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.api.model.main;

/** Short text telling whether an account is online. */
public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);
}
