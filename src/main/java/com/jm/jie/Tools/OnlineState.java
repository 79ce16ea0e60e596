/*
 * Holds one contact's online status as a client value, a network state and an online state. Either
 * constructor accepts the two states as enums or as raw integer codes.
 */
package com.jm.jie.Tools;

public class OnlineState {

    private OnlineStateCode onlineState;

    private NetStateCode netState;

    private int onlineClient;


    public OnlineState(int onlineClient, int netState, int onlineState) {
        this.onlineClient=onlineClient;
        this.netState = NetStateCode.getNetStateCode(netState);
        // Integer codes are mapped through the enum lookups; an online code outside 0–2 leaves
        // onlineState null.
        this.onlineState=OnlineStateCode.getOnlineStateCode(onlineState);

    }

    public OnlineState(int onlineClient, NetStateCode netState, OnlineStateCode onlineState) {
        this.onlineClient=onlineClient;
        this.netState = netState;
        this.onlineState=onlineState;

    }

    public OnlineStateCode getOnlineState() {
        return onlineState;
    }

    public int getOnlineClient() {
        return onlineClient;
    }

    public NetStateCode getNetState() {
        return netState;
    }
}
