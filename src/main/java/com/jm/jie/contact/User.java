/*
 * Holds one contact and derives its index letter once, in the constructor. The uppercased first
 * character goes through getCnAscii, and anything outside A–Z becomes "#", including the result
 * for a null or empty name.
 */
package com.jm.jie.contact;

/**
 * 通讯录里的一个联系人：姓名、手机号和分组字母（姓名首字的拼音首字母，大写A-Z，其余为"#"）。
 */
public class User {
    private String name;
    private String phone;
    private String letter;

    public User(String name, String phone) {
        this.name = name;
        this.phone = phone;
        char first = name == null || name.length() == 0 ? '#' : Character.toUpperCase(name.charAt(0));
        int ascii = ChineseToEnglish.getCnAscii(first);
        letter = ascii >= 'A' && ascii <= 'Z' ? String.valueOf((char) ascii) : "#";
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLetter() {
        return letter;
    }
}
