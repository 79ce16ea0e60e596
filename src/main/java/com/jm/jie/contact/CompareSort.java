package com.jm.jie.contact;

import java.util.Comparator;

/**
 * Compare to sort by Alphabet
 * 比较对象，实现按字母排序
 */
public class CompareSort implements Comparator<User> {
    /**
     * Order is: entries lettered "@" first, then letter entries by case-sensitive
     * String.compareTo, then entries whose letter fails the letter pattern. Entries within the
     * "@" group or within the non-letter group compare equal.
     */
    @Override
    public int compare(User lhs, User rhs) {
        if (lhs.getLetter() == null || rhs.getLetter() == null) {
            return -1;
        }
        // Entries whose letter is "@" are placed before all others.
        if (lhs.getLetter().equals("@")
                || rhs.getLetter().equals("@")) {
            return lhs.getLetter().equals(rhs.getLetter()) ? 0 : lhs.getLetter().equals("@") ? -1 : 1;
        } else {
            if (!lhs.getLetter().matches("[A-z]+")) {
                return rhs.getLetter().matches("[A-z]+") ? 1 : 0;
            }
            if (!rhs.getLetter().matches("[A-z]+")) {
                return -1;
            }

            if(lhs.getLetter() == null || rhs.getLetter() == null){
                return -1;
            }


            return lhs.getLetter().compareTo(rhs.getLetter());
        }
    }
}
