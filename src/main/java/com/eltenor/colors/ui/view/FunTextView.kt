package com.eltenor.colors.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view of MainActivity's layout.
 */
class FunTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
