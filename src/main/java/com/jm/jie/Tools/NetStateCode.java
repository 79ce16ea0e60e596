/*
 * Maps each network state to a fixed int (0 Wifi, 1 Mobile, 2 None) and back.
 */
package com.jm.jie.Tools;

/**
 * 网络状态
 */

public enum NetStateCode {

    Wifi(0),
    Mobile(1),
    None(2);

    /**
     * Assigned only by the constructor, so each constant's number is fixed.
     */
    private int value;

    private NetStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverses getValue. Any value other than 0, 1 or 2 returns null.
     */
    public static NetStateCode getNetStateCode(int value) {
        switch (value) {
            case 0:
                return Wifi;
            case 1:
                return Mobile;
            case 2:
                return None;
            default:
                return null;
        }
    }
}
