/*
 * Renders the bubble shown over a highlighted chart entry. refreshContent fills in the time and
 * SGV text, and for entries with insulin it also adds a dosage line and blue styling. getOffset
 * places the bubble above the point. Touches on the marker are turned into clicks on the
 * container, and these reach the registered MarkerClickListener only while the edit icon is
 * visible.
 */
package com.almedor.meldarel.ui.main

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bob.hide
import app.bob.show
import app.repository.AppSettings
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.almedor.meldarel.R
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.TimelineItem
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class TimelineMarkerView : MarkerView {
    lateinit var sgvText: TextView
    lateinit var insulinText: TextView
    lateinit var timeText: TextView
    lateinit var editImage: ImageView
    lateinit var markerContainer: ConstraintLayout
    /**
     * Set on ACTION_DOWN and read on ACTION_UP to tell a short tap from a longer press.
     */
    var lastTouchTime = 0L
    /**
     * A press shorter than this many milliseconds counts as a click: down at 1000 and up at 1400
     * gives 400, which is under 500, while up at 1600 gives 600 and is ignored.
     */
    private val clickTimeoutMs = 500
    /**
     * Where the last draw placed the bubble: the touched point plus getOffsetForDrawingAtPoint.
     */
    var drawingPosX = 0f
    var drawingPosY = 0f

    private var listener: MarkerClickListener? = null

    fun setListener(newListener: MarkerClickListener) {
        listener = newListener
    }

    interface MarkerClickListener {
        fun onEditClick()
    }

    constructor(context: Context, layoutResource: Int) : super(context, layoutResource) {
        markerContainer = findViewById(R.id.markerContainer)
        sgvText = findViewById(R.id.sgvText)
        insulinText = findViewById(R.id.insulinText)
        timeText = findViewById(R.id.timeText)
        editImage = findViewById(R.id.editImage)

        // The container has to be clickable so that performClick from onTouchEvent reaches
        // onContainerClick.
        markerContainer.isClickable = true
        markerContainer.setOnClickListener { onContainerClick(it) }
    }


    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        drawingPosX = posX + offset.x
        drawingPosY = posY + offset.y

    }

    private var currentOffset: MPPointF? = null

    private fun onContainerClick(v: View) {
        // Clicks do nothing unless refreshContent made the edit icon visible, so only those
        // entries notify the listener.
        if (editImage.visibility == View.VISIBLE) listener?.onEditClick()
    }

    override fun getOffset(): MPPointF {
        // Centres the bubble horizontally and lifts it by its full height, so its bottom middle
        // sits on the point; a 200 by 80 px view gives (-100, -80).
        currentOffset = MPPointF(-(width / 2).toFloat(), -height.toFloat())
        return currentOffset as MPPointF
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> lastTouchTime = DateTime.now().millis
            MotionEvent.ACTION_UP -> {
                if ((DateTime.now().millis - lastTouchTime) < clickTimeoutMs) {
                    markerContainer.performClick()
                }
            }
        }
        // The event still goes to the base view after the click check.
        return super.onTouchEvent(event)
    }

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // Every entry shown by this marker must carry a TimelineItem as its data, or this cast
        // throws.
        val timelineItem = e.data as TimelineItem
        // With no primary CGM data, nothing is updated and the base refresh is skipped, so the
        // views keep the previous entry's content.
        timelineItem.primaryCGMData?.let {
            val sgv = SGV(it.sgv, AppSettings.instance.limits)
            // Any setting other than exactly "mg/dl" picks the mmol/L label.
            val unit = if (AppSettings.instance.glucoseUnit == "mg/dl")
                R.string.unit_mgDl
            else
                R.string.unit_mmolL

            timeText.text = timelineItem.date.toString(DateTimeFormat.shortTime())
            if (timelineItem.hasInsulin) {
                markerContainer.setBackgroundResource(R.drawable.bubble_blue)
                sgvText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                timeText.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                editImage.drawable.setTint(ContextCompat.getColor(context, R.color.colorWhite))

                // Only the insulin style adds the unit label after the SGV value.
                sgvText.text = "${sgv} ${resources.getString(unit)}"
                // The [amount] placeholder in the localized string is replaced with the total
                // dosage.
                insulinText.text =
                    resources.getString(R.string.ralnenex_units).replace("[amount]", timelineItem.totalInsulinDosage.toString())
                insulinText.show()
            } else {
                markerContainer.setBackgroundResource(R.drawable.bubble_white)
                sgvText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                timeText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                editImage.drawable.setTint(ContextCompat.getColor(context, R.color.colorPrimary))
                sgvText.text = SGV(timelineItem.primaryCGMData!!.sgv, AppSettings.instance.limits).toString()
                insulinText.hide()
            }
            // The icon shows only on the latest item and only when the setting allows it, and this
            // visibility is also what enables container clicks.
            if (AppSettings.instance.showEditIcon && timelineItem.isLatest) {
                editImage.show()
            } else {
                editImage.hide()
            }
            // Runs after the views are updated, so the base class measures the bubble with the new
            // content.
            super.refreshContent(e, highlight)
        }
    }
}
