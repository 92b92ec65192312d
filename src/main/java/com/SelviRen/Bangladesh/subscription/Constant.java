/*
 * Global flag that starts false; nothing in this class changes it.
 */
package com.SelviRen.Bangladesh.subscription;

public class Constant {
    public static boolean isDigimartActive = false;
}
