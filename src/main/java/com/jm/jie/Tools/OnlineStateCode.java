/*
 * Online status enum whose constants carry integer codes 0, 1 and 2, with a lookup from a code
 * back to its constant.
 */
package com.jm.jie.Tools;

/**
 * 在线状态
 */

public enum OnlineStateCode {

    Online(0),
    Busy(1),
    Offline(2);

    private int value;

    private OnlineStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps 0, 1 and 2 to their constants and returns null for any other value, so callers must
     * check for null.
     */
    public static OnlineStateCode getOnlineStateCode(int value) {
        switch (value) {
            case 0:
                return Online;
            case 1:
                return Busy;
            case 2:
                return Offline;
            default:
                return null;
        }
    }
}
