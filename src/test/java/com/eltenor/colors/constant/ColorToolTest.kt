/*
 * Checks, over many random draws from the shared ColorTool instance, that each channel's hex
 * string is two upper-case hex digits that parse back to that channel's value.
 */
package com.eltenor.colors.constant

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorToolTest {

    @Test
    fun hexChannelsReadBackAsTheChannels() {
        // Enough draws to meet channels below 16, where the zero padding shows.
        repeat(200) {
            val color = ColorTool.INSTANCE.random()
            for ((hex, value) in listOf(color.hexRed to color.red, color.hexGreen to color.green,
                    color.hexBlue to color.blue)) {
                // The failure message is the hex string itself, so a bad draw names its value.
                assertTrue(hex, hex.matches(Regex("[0-9A-F]{2}")))
                assertEquals(value, hex.toInt(16))
            }
        }
    }
}
