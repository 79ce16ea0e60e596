package com.jm.jie.Tools;

/**
 * 系统消息(好友申请等)的未读数
 */
public class SystemMessageUnreadManager {

    private static SystemMessageUnreadManager instance;

    private int sysMsgUnreadCount;

    public static synchronized SystemMessageUnreadManager getInstance() {
        if (instance == null) {
            instance = new SystemMessageUnreadManager();
        }
        return instance;
    }

    private SystemMessageUnreadManager() {
    }

    public int getSysMsgUnreadCount() {
        return sysMsgUnreadCount;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        this.sysMsgUnreadCount = unreadCount;
    }
}
