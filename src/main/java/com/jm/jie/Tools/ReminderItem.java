package com.jm.jie.Tools;

/**
 * 一个未读提醒项(如会话列表的未读数)
 */
public class ReminderItem {

    private final int id;

    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
