package com.evrelix.volumepanem.service.ui.multiwave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Layered sine waves filling the view up to [setProgress] (a small port of scwang90's MultiWaveHeader). */
class MultiWaveHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private class Wave(val offsetX: Float, val offsetY: Float, val scaleX: Float, val scaleY: Float, val velocity: Float) {
        var phase = 0f
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val clip = Path()
    private val waves = ArrayList<Wave>()
    private var colors = intArrayOf(Color.WHITE, Color.WHITE)
    private var cornerRadius = 0f
    private var progress = 1f
    private var waveHeight = 20
    private var velocity = 1f

    var colorAlpha = 0.45f
    var gradientAngle = 45
    var running = true
    var lastTime = 0L
    var color: Int
        get() = colors[0]
        set(value) { colors = intArrayOf(value, value); invalidate() }

    init {
        setWaves("70,25,1.4,1.4,-26\n100,5,1.4,1.2,15\n420,0,1.15,1,-10\n520,10,1.7,1.5,20\n220,0,1,1,-15")
    }

    fun setColors(newColors: IntArray) {
        colors = if (newColors.size > 1) newColors else intArrayOf(newColors[0], newColors[0])
        invalidate()
    }

    fun setCornerRadius(radius: Float) { cornerRadius = radius; invalidate() }
    fun setProgress(value: Float) { progress = value; invalidate() }
    fun setWaveHeight(height: Int) { waveHeight = height; invalidate() }
    fun setVelocity(value: Float) { velocity = value }

    /** One wave a line: "offsetX,offsetY,scaleX,scaleY,velocity". */
    fun setWaves(config: String) {
        waves.clear()
        for (line in config.split("\n")) {
            val v = line.split(",").mapNotNull { it.trim().toFloatOrNull() }
            if (v.size == 5) waves.add(Wave(v[0], v[1], v[2], v[3], v[4]))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w == 0f || h == 0f) return
        val now = System.currentTimeMillis()
        val elapsed = if (lastTime == 0L) 0f else (now - lastTime) / 1000f
        lastTime = now
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, w, h), cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        val rad = gradientAngle * PI / 180
        paint.shader = LinearGradient(0f, 0f, (cos(rad) * w).toFloat(), (sin(rad) * h).toFloat(),
            colors.map { Color.argb((Color.alpha(it) * colorAlpha).toInt(), Color.red(it), Color.green(it), Color.blue(it)) }.toIntArray(),
            null, Shader.TileMode.CLAMP)
        val level = h * (1 - progress)
        for (wave in waves) {
            if (running) wave.phase += wave.velocity * velocity * elapsed * 20
            path.reset()
            path.moveTo(0f, h)
            var x = 0f
            while (x <= w) {
                val angle = (x * wave.scaleX + wave.offsetX + wave.phase) / w * 2 * PI
                path.lineTo(x, level + wave.offsetY + (sin(angle) * waveHeight * wave.scaleY / 2).toFloat())
                x += 4f
            }
            path.lineTo(w, h)
            path.close()
            canvas.drawPath(path, paint)
        }
        canvas.restore()
        if (running) postInvalidateOnAnimation()
    }
}
