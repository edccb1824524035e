/*
 * Picks a random color entry from WordPool and exposes its name, pinyin and RGB parts. Every
 * getter reads the one index that random() set, so all callers share each change through the
 * single lazy INSTANCE.
 */
package com.eltenor.colors.constant

import android.graphics.Color
import com.eltenor.colors.utils.EltenorUtil
import java.util.Random

class ColorTool {

    private var ranColor: Int = 0
    private var position: Int = 0
    private val random: Random = Random()

    val name: String
        get() = WordPool.chineseWordNames[position]

    val namePinyin: String
        get() = WordPool.pinYinWordNames[position]

    val color: Int
        get() = ranColor

    val red: Int
        get() = Color.red(ranColor)

    val blue: Int
        get() = Color.blue(ranColor)

    val green: Int
        get() = Color.green(ranColor)

    val hexRed: String
        get() = EltenorUtil.int2HexString(red)

    val hexBlue: String
        get() = EltenorUtil.int2HexString(blue)

    val hexGreen: String
        get() = EltenorUtil.int2HexString(green)

    private val size: Int
        get() = WordPool.chineseWordNames.size

    fun random(): ColorTool {
        // Index runs from 0 to size minus 1. Before any call, position 0 and color 0 are reported,
        // and an empty pool makes nextInt throw.
        position = random.nextInt(size)
        ranColor = WordPool.colorValues[position].toInt()
        return this
    }

    companion object  {
        @JvmStatic
        val INSTANCE : ColorTool by lazy { ColorTool() }
    }

}
