/*
 * Drives MainActivity under Robolectric through its launcher intent and checks that the screen
 * mirrors whatever ColorTool.INSTANCE last drew. The tests share that singleton with the activity,
 * moving it by calling random() or by clicking the root view, then read back the window
 * background, texts, progress bars and drawables. namesAtChanges sets the debuggable flag on the
 * shared application info before launching.
 */
package com.eltenor.colors.ui.activity

import android.content.pm.ApplicationInfo
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.eltenor.colors.R
import com.eltenor.colors.constant.ColorTool
import com.eltenor.colors.constant.WordPool
import com.eltenor.colors.ui.view.FunTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Opaque ARGB text colour for light backgrounds; toInt keeps the Long literal's bit pattern as
     * a negative Int.
     */
    private val dark = 0xFF22202E.toInt()
    private val white = 0xFFFFFFFF.toInt()

    /**
     * Fails early if the launcher intent does not name MainActivity; setup() runs create, start
     * and resume, so the first colour is already on screen.
     */
    private fun launch(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun MainActivity.text(id: Int) = findViewById<FunTextView>(id).text.toString()

    private fun MainActivity.root() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /** The screen shows the entry that ColorTool drew last, and that entry is one row of WordPool. */
    private fun assertShowsDrawnEntry(activity: MainActivity) {
        val drawn = ColorTool.INSTANCE
        // Reads the colour from the window's decor view background, which must be a ColorDrawable
        // or the cast throws.
        val background = (activity.window.decorView.background as ColorDrawable).color
        assertEquals(drawn.color, background)
        assertEquals(drawn.name, activity.text(R.id.tv_colorName))
        assertEquals(drawn.namePinyin.uppercase(), activity.text(R.id.tv_colorNamePinyin))
        // Needs one WordPool row whose name, colour and upper-cased pinyin all match at the same
        // index, so an entry mixing fields from different rows fails.
        assertTrue(WordPool.chineseWordNames.indices.any {
            WordPool.chineseWordNames[it] == drawn.name && WordPool.colorValues[it].toInt() == background &&
                WordPool.pinYinWordNames[it].uppercase() == activity.text(R.id.tv_colorNamePinyin)
        })
        // Splits the ARGB background into channels, e.g. 0xFF22202E gives 34, 32 and 46; each must
        // appear as the value text and as the progress bar level.
        val channels = listOf(
            Triple(R.id.tv_colorRedValue, R.id.pb_colorRedValue, background shr 16 and 0xFF),
            Triple(R.id.tv_colorGreenValue, R.id.pb_colorGreenValue, background shr 8 and 0xFF),
            Triple(R.id.tv_colorBlueValue, R.id.pb_colorBlueValue, background and 0xFF))
        for ((text, bar, value) in channels) {
            assertEquals(value.toString(), activity.text(text))
            assertEquals(value, activity.findViewById<ProgressBar>(bar).progress)
        }
    }

    @Test
    fun launcherEntryShowsOneColor() {
        assertShowsDrawnEntry(launch().get())
    }

    @Test
    fun clickAndResumeShowAnotherColor() {
        val controller = launch()
        val activity = controller.get()
        // The shared ColorTool is moved off the shown colour first, so a screen left as it was fails.
        val background = { (activity.window.decorView.background as ColorDrawable).color }
        do ColorTool.INSTANCE.random() while (ColorTool.INSTANCE.color == background())
        activity.root().performClick()
        assertShowsDrawnEntry(activity)
        do ColorTool.INSTANCE.random() while (ColorTool.INSTANCE.color == background())
        // A pause then resume, with no click, is the second trigger that must show the newly drawn
        // entry.
        controller.pause().resume()
        assertShowsDrawnEntry(activity)
    }

    private fun assertLook(activity: MainActivity, textColor: Int, progressbar: Int, leaf: Int) {
        for (id in listOf(R.id.tv_colorName, R.id.tv_colorNamePinyin, R.id.tv_colorRedValue,
                R.id.tv_colorGreenValue, R.id.tv_colorBlueValue)) {
            assertEquals(textColor, activity.findViewById<FunTextView>(id).currentTextColor)
        }
        assertEquals(textColor, (activity.findViewById<View>(R.id.view).background as ColorDrawable).color)
        for (id in listOf(R.id.pb_colorRedValue, R.id.pb_colorGreenValue, R.id.pb_colorBlueValue)) {
            val drawable = activity.findViewById<ProgressBar>(id).progressDrawable
            // Robolectric's shadow records which drawable resource each progress bar was built
            // from, so the light or dark choice is compared by resource id.
            assertEquals(progressbar, shadowOf(drawable).createdFromResId)
        }
        for (id in listOf(R.id.leaf1, R.id.leaf2)) {
            assertEquals(leaf, shadowOf(activity.findViewById<View>(id).background).createdFromResId)
        }
    }

    @Test
    fun lightColorsGetDarkTextAndDarkerColorsWhiteAgain() {
        val activity = launch().get()
        // Brightness is judged by the channel sum, split at 600 on both sides, e.g. 255+255+91=601
        // counts as light.
        val sum = { ColorTool.INSTANCE.run { red + green + blue } }
        // Clicks until a light colour is drawn, at most 2000 times; the assertion after it fails
        // if none came up.
        repeat(2000) { if (sum() <= 600) activity.root().performClick() }
        assertTrue(sum() > 600)
        assertLook(activity, dark, R.drawable.progressbar_dark, R.drawable.leaf_dark)
        repeat(100) { if (sum() > 600) activity.root().performClick() }
        assertTrue(sum() <= 600)
        assertLook(activity, white, R.drawable.progressbar, R.drawable.leaf)
    }

    /** At each colour change, from the first: the name and pinyin shown, and the drawn colour's own. */
    private fun namesAtChanges(changes: Int, debuggable: Boolean): List<Pair<Pair<String, String>, Pair<String, String>>> {
        val info = RuntimeEnvironment.getApplication().applicationInfo
        // Sets the debuggable bit on the shared application info before launch, so the activity
        // starts as a debug build.
        if (debuggable) info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val activity = launch().get()
        // Change 1 is the launch itself; each later change is one click on the root.
        return (1..changes).map { change ->
            if (change > 1) activity.root().performClick()
            val own = ColorTool.INSTANCE.name to ColorTool.INSTANCE.namePinyin.uppercase()
            (activity.text(R.id.tv_colorName) to activity.text(R.id.tv_colorNamePinyin)) to own
        }
    }

    @Test
    fun debugBuildsShowOtherNamesAtChanges31To38() {
        // Counting from 1, changes 31 to 34 and 35 to 38 must each show a fixed replacement name
        // and pinyin pair instead of the drawn colour's own, and every other change must show its
        // own.
        namesAtChanges(39, debuggable = true).forEachIndexed { index, (shown, own) ->
            val expected = when (index + 1) {
                in 31..34 -> "张三色" to "@user_a"
                in 35..38 -> "啦啦啦啦" to "@user_b"
                else -> own
            }
            assertEquals("change ${index + 1}", expected, shown)
        }
    }

    @Test
    fun otherBuildsShowTheColorsOwnNameAtChange31() {
        // Without the debuggable flag, change 31 still shows the drawn colour's own name and
        // pinyin.
        val (shown, own) = namesAtChanges(31, debuggable = false).last()
        assertEquals(own, shown)
    }
}
