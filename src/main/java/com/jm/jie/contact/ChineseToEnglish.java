/*
 * Maps a character to the ASCII code of its pinyin initial. It encodes the character to GB2312 and
 * looks for the AREA_START interval holding the two-byte code. ASCII and unmatched characters are
 * returned unchanged.
 */
package com.jm.jie.contact;

import java.io.UnsupportedEncodingException;

/**
 * 汉字取拼音首字母：GB2312一级汉字按拼音排序，按其区位码落在哪个字母的区间即得首字母。
 */
public class ChineseToEnglish {

    /**
     * 每个声母区间的第一个汉字的GB2312码（高字节*256+低字节），与LETTERS一一对应；
     * 最后一个是一级汉字的结束码。没有以I、U、V开头的拼音。
     */
    private static final int[] AREA_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'W', 'X', 'Y', 'Z'};

    /**
     * @return 一级汉字返回其拼音首字母（大写）的ASCII码，ASCII字符返回其本身，其他字符返回字符码
     */
    public static int getCnAscii(char cn) {
        if (cn < 128) {
            return cn;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(cn).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return cn;
        }
        // Only a two-byte encoding can fall in the table; any other length returns the original
        // char.
        if (bytes.length != 2) {
            return cn;
        }
        // & 0xFF undoes Java's signed bytes, which would otherwise turn high bytes negative.
        // Example: bytes 0xB1 and 0xA1 give 0xB1A1, which lies between the second and third
        // starts, so the result is 'B'.
        int code = (bytes[0] & 0xFF) * 256 + (bytes[1] & 0xFF);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= AREA_START[i] && code < AREA_START[i + 1]) {
                return LETTERS[i];
            }
        }
        return cn;
    }
}
