/*
 * Holds two stateless helpers: one formats a colour channel as hex, the other reads the app's
 * debuggable flag.
 */
package com.eltenor.colors.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object EltenorUtil {

    /**
     * A channel value 0..255 as two upper-case hex digits, e.g. 10 gives "0A".
     */
    fun int2HexString(value: Int): String {
        return String.format("%02X", value)
    }

    /**
     * True when the running app is a debuggable build.
     */
    fun isApkInDebug(context: Context): Boolean {
        // Masks the single FLAG_DEBUGGABLE bit out of the application's flags word.
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}
