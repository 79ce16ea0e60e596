// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.api;

/** Look of the chat screens. */
public class UIKitOptions {
    /** Background resource of a received message bubble; 0 means none. */
    public int messageLeftBackground;
}
