/*
 * Declares an empty class with no members.
 */
package com.jm.jie.util

class Demo {

}
