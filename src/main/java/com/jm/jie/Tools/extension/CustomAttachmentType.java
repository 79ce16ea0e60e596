/*
 * Integer type codes written to and read from the envelope's "type" key; CustomAttachParser
 * switches on them.
 */
package com.jm.jie.Tools.extension;

/**
 * 消息类型type
 */

public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;// 阅后即焚
    int Sticker = 3;//贴图
    int RTS = 4; // 白板
    int RedPacket = 5; //红包
    int OpenedRedPacket = 6; //打开的红包
    int Zhuanzhuang = 7;
    int JDZ = 8;
    int JGT = 9;
    int WYJK = 10;
    int Message = 11;
}
