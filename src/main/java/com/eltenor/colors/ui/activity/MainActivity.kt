/*
 * Shows a random named color full screen and restyles its labels so they stay readable. onResume
 * hides the system bars and calls changeColor. That asks the shared ColorTool for a new entry,
 * paints the window background and fills the name, value and progress views through changeUI. Then
 * showDebugNames may overwrite the names in debug builds. darkMode records which text style is
 * applied, so change2Dark swaps resources only when brightness crosses its threshold.
 */
package com.eltenor.colors.ui.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.eltenor.colors.R
import com.eltenor.colors.constant.ColorTool
import com.eltenor.colors.ui.view.FunTextView
import com.eltenor.colors.utils.EltenorUtil

class MainActivity : AppCompatActivity() {

    /**
     * Counts changeColor calls, but only in debug builds, because showDebugNames increments it
     * inside its debug check.
     */
    private var count = 0

    /**
     * True while the dark text color and drawables are set. It starts false, so nothing is
     * restyled until a color brighter than the threshold first arrives.
     */
    private var darkMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    /**
     * Runs on every return to the foreground, so the bar-hiding flags are set again and a fresh
     * color is drawn each time.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        window.run {
            // Sticky immersive flags hide both system bars, and a swipe from the edge reveals them
            // only briefly.
            decorView.systemUiVisibility =  (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            findViewById<FunTextView>(R.id.tv_colorName).typeface = Typeface.SERIF

            // The decor view fills changeColor's View parameter, which is never read.
            changeColor(window.decorView)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun changeColor(v: View) {
        // random() changes and returns the shared instance, so colorInstance is that same object,
        // not a snapshot.
        val colorInstance = ColorTool.INSTANCE.random()
        window.run {
            decorView.setBackgroundColor(colorInstance.color)
            changeUI(colorInstance)
            // Must run after changeUI so the debug names replace the real ones.
            showDebugNames()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun changeUI(colorInstance: ColorTool) {

        findViewById<FunTextView>(R.id.tv_colorName).text = colorInstance.name
        findViewById<FunTextView>(R.id.tv_colorNamePinyin).text = colorInstance.namePinyin.toUpperCase()

        findViewById<FunTextView>(R.id.tv_colorRedValue).text = colorInstance.red.toString()
        findViewById<FunTextView>(R.id.tv_colorBlueValue).text = colorInstance.blue.toString()
        findViewById<FunTextView>(R.id.tv_colorGreenValue).text = colorInstance.green.toString()

        // Channel values from 0 to 255 go straight in as animated progress, and how full each bar
        // looks depends on its max.
        findViewById<ProgressBar>(R.id.pb_colorRedValue).setProgress(colorInstance.red, true)
        findViewById<ProgressBar>(R.id.pb_colorBlueValue).setProgress(colorInstance.blue, true)
        findViewById<ProgressBar>(R.id.pb_colorGreenValue).setProgress(colorInstance.green, true)


        change2Dark(colorInstance)

    }

    /**
     * Chooses dark or light styling from the channel sum. The darkMode check means text colors and
     * drawables are reloaded only when the side changes, not on every color.
     */
    private fun change2Dark(colorInstance: ColorTool) {
        // The sum ranges from 0 to 765. For example, 250+200+180 = 630 goes dark, while
        // 200+200+200 = 600 is not above 600 and stays light.
        if (colorInstance.red + colorInstance.green + colorInstance.blue > 600) {
            if (!darkMode) {
                darkMode = true
                findViewById<FunTextView>(R.id.tv_colorName).setTextColor(ContextCompat.getColor(this,R.color.color_22202e))
                findViewById<FunTextView>(R.id.tv_colorNamePinyin).setTextColor(ContextCompat.getColor(this,R.color.color_22202e))
                findViewById<FunTextView>(R.id.tv_colorRedValue).setTextColor(ContextCompat.getColor(this,R.color.color_22202e))
                findViewById<FunTextView>(R.id.tv_colorGreenValue).setTextColor(ContextCompat.getColor(this,R.color.color_22202e))
                findViewById<FunTextView>(R.id.tv_colorBlueValue).setTextColor(ContextCompat.getColor(this,R.color.color_22202e))

                findViewById<View>(R.id.view).setBackgroundColor(ContextCompat.getColor(this, R.color.color_22202e))

                findViewById<ProgressBar>(R.id.pb_colorRedValue).progressDrawable =
                    resources.getDrawable(R.drawable.progressbar_dark)
                findViewById<ProgressBar>(R.id.pb_colorGreenValue).progressDrawable =
                    resources.getDrawable(R.drawable.progressbar_dark)
                findViewById<ProgressBar>(R.id.pb_colorBlueValue).progressDrawable =
                    resources.getDrawable(R.drawable.progressbar_dark)

                findViewById<View>(R.id.leaf1).background =
                    resources.getDrawable(R.drawable.leaf_dark)
                findViewById<View>(R.id.leaf2).background =
                    resources.getDrawable(R.drawable.leaf_dark)
            }
        } else {
            if (darkMode) {
                darkMode = false
                findViewById<FunTextView>(R.id.tv_colorName).setTextColor(ContextCompat.getColor(this,R.color.color_ffffff))
                findViewById<FunTextView>(R.id.tv_colorNamePinyin).setTextColor(ContextCompat.getColor(this,R.color.color_ffffff))
                findViewById<FunTextView>(R.id.tv_colorRedValue).setTextColor(ContextCompat.getColor(this,R.color.color_ffffff))
                findViewById<FunTextView>(R.id.tv_colorGreenValue).setTextColor(ContextCompat.getColor(this,R.color.color_ffffff))
                findViewById<FunTextView>(R.id.tv_colorBlueValue).setTextColor(ContextCompat.getColor(this,R.color.color_ffffff))

                findViewById<View>(R.id.view).setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff))

                findViewById<ProgressBar>(R.id.pb_colorRedValue).progressDrawable =
                    resources.getDrawable(R.drawable.progressbar)
                findViewById<ProgressBar>(R.id.pb_colorGreenValue).progressDrawable =
                    resources.getDrawable(R.drawable.progressbar)
                findViewById<ProgressBar>(R.id.pb_colorBlueValue).progressDrawable =
                    resources.getDrawable(R.drawable.progressbar)

                findViewById<View>(R.id.leaf1).background = resources.getDrawable(R.drawable.leaf)
                findViewById<View>(R.id.leaf2).background = resources.getDrawable(R.drawable.leaf)
            }
        }
    }

    /**
     * In debug builds, replaces the shown names with fixed strings on some calls. Calls 31 to 35
     * get the first pair and 35 to 38 the second. At 35 both blocks run, so the second wins.
     */
    private fun showDebugNames() {
        if (EltenorUtil.isApkInDebug(applicationContext)) {
            count++
            if (count in 31..35) {
                findViewById<FunTextView>(R.id.tv_colorName).text = "张三色"
                findViewById<FunTextView>(R.id.tv_colorNamePinyin).text = "@user_a"
            }

            if (count in 35..38) {
                findViewById<FunTextView>(R.id.tv_colorName).text = "啦啦啦啦"
                findViewById<FunTextView>(R.id.tv_colorNamePinyin).text = "@user_b"
            }
        }
    }
}
