/*
 * Draws one lyric line each time it is invoked as a DrawScope block, with animation driven by the
 * playback time in smoothPosition and by the wall clock. Inactive lines are drawn once in
 * lineColor. Active lines first load a moving gradient into liquidPaint, then take one of two
 * paths. RTL text reveals whole words by clipping the full layout to each word's box. LTR text
 * redraws each cluster from letterLayouts with its own scale, float, glow and partial fill, after
 * a pre-pass that sums each line's growth so centred and right-aligned lines can be pulled back.
 * charToWordData, clusterCharOffsets and letterLayouts are indexed by the same cluster index, up
 * to clusterCount.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.lyrics.WordTimestamp
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin

/**
 * Draw block for a word-level karaoke lyric line. Inactive lines are drawn plainly; the active
 * line animates its words with a liquid fill, scale punch, hyphen-group float and glow.
 */
internal class WordLevelLyricsDrawer(
    private val mainText: String,
    private val isActiveLine: Boolean,
    private val layoutResult: TextLayoutResult,
    private val lineColor: Color,
    private val liquidPaint: android.graphics.Paint,
    private val expressiveAccent: Color,
    private val lyricStyle: TextStyle,
    private val isRtlText: Boolean,
    private val charToWordData: Triple<IntArray, IntArray, IntArray>,
    private val effectiveWords: List<WordTimestamp>,
    private val focusedAlpha: Float,
    private val sanitizedInputWords: List<WordTimestamp>,
    private val clusterCount: Int,
    private val clusterCharOffsets: IntArray,
    private val effectiveToOriginalIdx: List<Int>,
    // Pre-computed map from effective-word index → HyphenGroupWord data.
    private val hyphenGroupData: Map<Int, HyphenGroupWord>,
    private val alignment: TextAlign,
    private val smoothPosition: MutableLongState,
    private val letterLayouts: List<TextLayoutResult>,
    private val glowPaint: android.graphics.Paint
) : (DrawScope) -> Unit {
    /**
     * Lets the instance be passed wherever a (DrawScope) -> Unit draw block is expected, by
     * running the drawing with the scope as receiver.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) { draw() }
    }

    private fun DrawScope.draw() {

        // An empty line returns before any layout box, cluster array or paint is touched.
        if (mainText.isEmpty()) return

        // Inactive lines skip every timing calculation and never read smoothPosition or the
        // per-cluster arrays.
        if (!isActiveLine) {
            drawText(layoutResult, color = lineColor)
            return
        }

        // --- LIQUID GRADIENT ---
        val time = (System.currentTimeMillis() % 3000) / 3000f

        // Rolling gradient that sweeps across the width of the text
        val textWidth = layoutResult.size.width
        // time wraps every 3000 ms of wall-clock time, so the sweep centre moves from 0 to
        // textWidth and jumps back. For example, 1500 ms into a cycle with width 400 gives centre
        // 200, so the gradient runs from x 0 to 400.
        val sweepCenter = textWidth * time
        // The gradient runs diagonally from the top of the sweep start to the bottom of its end,
        // with white at the middle stop. CLAMP keeps the accent colour beyond both ends.
        val liquidShader = android.graphics.LinearGradient(
            sweepCenter - textWidth / 2f, 0f, sweepCenter + textWidth / 2f, layoutResult.size.height.toFloat(),
            intArrayOf(
                expressiveAccent.toArgb(),
                Color.White.copy(alpha = 0.8f).toArgb(),
                expressiveAccent.toArgb()
            ),
            floatArrayOf(0f, 0.5f, 1f),
            android.graphics.Shader.TileMode.CLAMP
        )
        // liquidPaint is mutated on every frame. The LTR fill draws through it directly, while the
        // RTL path wraps the same shader in a ShaderBrush.
        liquidPaint.setShader(liquidShader)

        // Match the text size so the liquid fill lines up with the laid-out text
        liquidPaint.setTextSize(lyricStyle.fontSize.toPx())
        // RTL words are revealed as whole blocks from the right edge. Only LTR text gets
        // per-letter effects.
        if (isRtlText) {
            // Only the cluster-to-word index is needed here.
            val (charWordIdx, _, _) = charToWordData

            // Calculate rich effective progress for RTL
            val wordRichProgress = effectiveWords.map { word ->
                val isDone = smoothPosition.longValue > word.endTime
                // Both ends are inclusive, so at exactly endTime a word is still active with
                // progress 1 rather than done.
                val isActive = smoothPosition.longValue >= word.startTime && smoothPosition.longValue <= word.endTime

                val progress = when {
                    isDone -> 1f
                    isActive -> {
                        val elapsed = smoothPosition.longValue - word.startTime
                        // A zero-length word is given a 1 ms duration to avoid dividing by zero.
                        // For a word from 1000 to 1400 at position 1100, progress is 100 / 400 =
                        // 0.25.
                        val dur = (word.endTime - word.startTime).coerceAtLeast(1L)
                        (elapsed.toFloat() / dur).coerceIn(0f, 1f)
                    }
                    else -> 0f
                }
                Triple(progress, isDone, isActive)
            }

            // Draw dim unfilled background
            drawText(layoutResult, color = lineColor.copy(alpha = focusedAlpha))

            // Every cluster is scanned for every word, so the cost grows with words × clusters.
            effectiveWords.indices.forEach { wIdx ->
                val (progress, isDone, isActive) = wordRichProgress[wIdx]

                // Compute the word's bounding box from the boxes of its characters
                var minLeft = Float.MAX_VALUE
                var maxRight = Float.MIN_VALUE
                var minTop = Float.MAX_VALUE
                var maxBottom = Float.MIN_VALUE
                var hasChars = false
                // The word box is the union of the glyph boxes of every cluster mapped to this
                // word index.
                for (cIdx in 0 until clusterCount) {
                    if (charWordIdx[cIdx] == wIdx) {
                        hasChars = true
                        val charBox = layoutResult.getBoundingBox(clusterCharOffsets[cIdx])
                        minLeft = minOf(minLeft, charBox.left)
                        maxRight = maxOf(maxRight, charBox.right)
                        minTop = minOf(minTop, charBox.top)
                        maxBottom = maxOf(maxBottom, charBox.bottom)
                    }
                }

                // A word that owns no cluster draws nothing, because its box would still hold the
                // sentinel extremes.
                if (!hasChars) return@forEach

                // A finished word is fully coloured by the gradient. An active word is only partly
                // revealed, and a word not yet reached stays at the dim background.
                if (isDone) {
                    clipRect(left = minLeft, top = minTop, right = maxRight, bottom = maxBottom) {
                        // The laid-out text is drawn with the liquid shader, so every line's glyphs
                        // stay where the layout puts them, and the clip limits the fill to this word.
                        drawText(layoutResult, brush = ShaderBrush(liquidShader))
                    }
                } else if (isActive && progress > 0f) {
                    // Right-to-Left visual reveal: shift the left boundary inwards
                    val clipLeft = maxRight - (maxRight - minLeft) * progress
                    // The reveal grows leftward from the right edge. For example, with minLeft
                    // 100, maxRight 200 and progress 0.25, clipLeft is 175. Alpha moves from
                    // focusedAlpha towards 1, so focusedAlpha 0.4 at progress 0.25 gives 0.55.
                    clipRect(left = clipLeft, top = minTop, right = maxRight, bottom = maxBottom) {
                        drawText(layoutResult, color = expressiveAccent.copy(alpha = focusedAlpha + (1f - focusedAlpha) * progress))
                    }
                }
            }
        } else {
            // For each cluster, these arrays give its word index (-1 when it has none), its
            // position inside that word, and that word's cluster count.
            val (charWordIdx, charIdxInWord, wordCharCount) = charToWordData

            // Calculate rich effective progress for LTR
            val wordRichProgress = effectiveWords.map { word ->
                val isDone = smoothPosition.longValue > word.endTime
                val progress = when {
                    isDone -> 1f
                    // This uses the same progress rule as the RTL path. The word itself is kept in
                    // place of an isActive flag, because the letter progress and glow below need
                    // its times and text.
                    smoothPosition.longValue in word.startTime..word.endTime -> ((smoothPosition.longValue - word.startTime).toFloat() / (word.endTime - word.startTime).coerceAtLeast(1L)).coerceIn(0f, 1f)
                    else -> 0f
                }
                Triple(progress, word, isDone)
            }

            // The push offsets are indexed by sanitizedInputWords, not effectiveWords.
            // effectiveToOriginalIdx translates an effective index into this array.
            val wordPushOffsets = FloatArray(sanitizedInputWords.size)
            val posLtr = smoothPosition.longValue
            sanitizedInputWords.forEachIndexed { wi, w ->
                val timeMs = (posLtr - w.startTime).toFloat()
                // Short dip just before the word starts, then a push that settles over 750 ms
                val animWindow = 50f
                // progress ramps from 0 to 1 over the 50 ms before the word starts. It feeds only
                // the anticipation dip.
                val progress = ((timeMs + animWindow) / animWindow).coerceIn(0f, 1f)
                // The dip is a half sine that bottoms out at -0.38 at 25 ms before the start.
                val anticipation = if (timeMs >= -animWindow && timeMs <= 0f) {
                    sin(progress * Math.PI.toFloat()) * -0.38f
                } else 0f
                // The push rises linearly to 1 at 125 ms and then falls to 0 at 750 ms. For
                // example, at 437.5 ms the push is 1 - 312.5 / 625 = 0.5.
                val push = if (timeMs >= 0f && timeMs <= 750f) {
                    if (timeMs < 125f) timeMs / 125f
                    else ((1f - (timeMs - 125f) / 625f).coerceAtLeast(0f))
                } else 0f

                // The offset ranges from -0.38 to 1. It is later multiplied by 0.025 for width and
                // 0.015 for height, so at full push a letter is 2.5% wider.
                wordPushOffsets[wi] = anticipation + push
            }

            // Horizontal shift per line accumulated from the scaled letters drawn so far
            val lineScaleOffsets = FloatArray(layoutResult.lineCount)

            // Total extra width per line from scaling, used to re-align centered and right-aligned lines
            val lineRightPadding = FloatArray(layoutResult.lineCount)

            // Pre-pass to calculate line shifts for multi-line correctly
            for (i in 0 until clusterCount) {
                val offset = clusterCharOffsets[i]
                val lIdx = layoutResult.getLineForOffset(offset)
                // Clusters with word index -1 get no push, no progress and no hyphen growth, so
                // their scale stays 1.
                val wIdx = if (charWordIdx[i] != -1) effectiveToOriginalIdx[charWordIdx[i]] else -1
                val (progress, word, isDone) = if (charWordIdx[i] != -1) wordRichProgress[charWordIdx[i]] else Triple(0f, null, false)

                val wordPush = if (wIdx != -1) wordPushOffsets[wIdx] else 0f
                // Pre-calculate per-word hyphenation synchronized growth
                val hwordScale = (if (charWordIdx[i] != -1) hyphenGroupData[charWordIdx[i]] else null)?.let { hw ->
                    val dt = (smoothPosition.longValue - hw.groupEndMs).toFloat()
                    val fade = (dt / 600f).coerceIn(0f, 1f)
                    when {
                        fade > 0f -> {
                            val osc = exp(-3.5f * fade) * cos(5f * Math.PI.toFloat() * fade)
                            (0.06f + hw.pos * 0.012f) * osc * (1f - fade)
                        }

                        // For the last word of a hyphen group, the growth term runs from 0 at
                        // progress 0 to 1 at progress 1. So its scale settles at pos × 0.012 +
                        // 0.06.
                        hw.isLast -> hw.pos * 0.012f + (1f - exp(-3.5f * progress) * cos(
                            5f * Math.PI.toFloat() * progress
                        ) * (1f - progress)) * 0.06f

                        else -> hw.pos * 0.012f + (if (progress > 0f) (1f - progress) * 0.02f else 0f)
                    }
                } ?: 0f

                // Progress of this letter within its word
                val letterProgress = if (word != null) {
                    // Letter timing uses a 100 ms floor on duration, unlike the 1 ms floor used
                    // for word progress.
                    val wordDuration = (word.endTime - word.startTime).coerceAtLeast(100L).toDouble()
                    val wordLocalProgress = (smoothPosition.longValue.toDouble() - word.startTime) / wordDuration
                    val charPos = charIdxInWord[i].toDouble()
                    val charCount = wordCharCount[i].toDouble()
                    ((wordLocalProgress - charPos / charCount) * charCount).coerceIn(0.0, 1.0).toFloat()
                } else 0f

                // Scale punch while the word is being sung
                val isWordActive = word != null && !isDone && progress > 0f
                // The punch is zero at letter progress 0 and 1. At 0.5 it is sin(π/2) × 0.038 ×
                // e^-1.5 ≈ 0.0085.
                val activityStrength = if (isWordActive) sin(letterProgress * Math.PI.toFloat()) * 0.038f * exp(letterProgress * -3f) else 0f

                // This formula must match the one in the draw pass, or the alignment shift will
                // not cancel the real growth. For example, full push alone gives a scale of 1.025.
                val finalWordScale = wordPush * 0.025f + 1f + hwordScale + activityStrength * 0.3f

                // Shift existing line width to reflect the scale change
                lineRightPadding[lIdx] += (finalWordScale - 1f) * layoutResult.getBoundingBox(offset).width
            }

            // The draw pass repeats the pre-pass scale maths, then draws each cluster in its own
            // transformed frame.
            for (i in 0 until clusterCount) {
                val offset = clusterCharOffsets[i]
                val lineIdx = layoutResult.getLineForOffset(offset)
                val oldBox = layoutResult.getBoundingBox(offset)

                val wIdx = if (charWordIdx[i] != -1) effectiveToOriginalIdx[charWordIdx[i]] else -1

                // A centred line moves left by half its total growth and a right-aligned line by
                // all of it. Start, End and Left alignments are not shifted.
                val lineShift = when {
                    alignment == TextAlign.Center -> - lineRightPadding[lineIdx] / 2f
                    alignment == TextAlign.Right -> - lineRightPadding[lineIdx]
                    else -> 0f
                }

                val (progress, word, isDone) = if (charWordIdx[i] != -1) wordRichProgress[charWordIdx[i]] else Triple(0f, null, false)
                val wordPush = if (wIdx != -1) wordPushOffsets[wIdx] else 0f

                // Progress of this letter within its word
                val letterProgress = if (word != null) {
                    val wordDuration = (word.endTime - word.startTime).coerceAtLeast(100L).toDouble()
                    val wordLocalProgress = (smoothPosition.longValue.toDouble() - word.startTime) / wordDuration
                    val charPos = charIdxInWord[i].toDouble()
                    val charCount = wordCharCount[i].toDouble()
                    ((wordLocalProgress - charPos / charCount) * charCount).coerceIn(0.0, 1.0).toFloat()
                } else 0f

                val hGData = if (charWordIdx[i] != -1) hyphenGroupData[charWordIdx[i]] else null
                val hwordScale: Float
                val hwordVscale: Float
                if (hGData != null) {
                    val dt = (smoothPosition.longValue - hGData.groupEndMs).toFloat()
                    val fade = (dt / 600f).coerceIn(0f, 1f)
                    if (fade > 0f) {
                        val osc = exp(-3.5f * fade) * cos(5f * Math.PI.toFloat() * fade)
                        hwordScale = (0.06f + hGData.pos * 0.012f) * osc * (1f - fade)
                        hwordVscale = hwordScale
                    } else if (hGData.isLast) {
                        val growing = 1f - exp(-3.5f * progress) * cos(5f * Math.PI.toFloat() * progress) * (1f - progress)
                        hwordScale = hGData.pos * 0.012f + growing * 0.06f
                        hwordVscale = hwordScale
                    } else {
                        hwordScale = hGData.pos * 0.012f + (if (progress > 0f) (1f - progress) * 0.02f else 0f)
                        hwordVscale = hwordScale
                    }
                } else {
                    hwordScale = 0f
                    hwordVscale = 0f
                }

                // Scale punch while the word is being sung
                val isWordActive = word != null && !isDone && progress > 0f
                val activityStrength = if (isWordActive) sin(letterProgress * Math.PI.toFloat()) * 0.038f * exp(letterProgress * -3f) else 0f

                val finalWordScale = wordPush * 0.025f + 1f + hwordScale + activityStrength * 0.3f
                // Height takes the full punch while width takes only 0.3 of it, so active letters
                // stretch mostly upward from their bottom-centre pivot.
                val finalVScale = wordPush * 0.015f + 1f + hwordVscale + activityStrength
                val currentPos = smoothPosition.longValue

                val letterTextLayout = letterLayouts[i]

                // Gentle float while the hyphen group is being sung
                val floatOffsetY = if (hGData != null) {
                    // The float envelope fades in over 200 ms after the group starts and out over
                    // the last 200 ms before it ends. The sine runs on wall-clock time, with a 0.4
                    // rad phase step per cluster so neighbouring letters wave out of step, up to
                    // 3.24 px.
                    val dt = currentPos - hGData.groupStartMs
                    val fadeIn = (dt / 200f).coerceIn(0f, 1f)
                    val fadeOut = ((hGData.groupEndMs - currentPos) / 200f).coerceIn(0f, 1f)
                    val envelope = fadeIn * fadeOut
                    if (envelope > 0.01f) sin(System.currentTimeMillis() * 0.006 + i * 0.4).toFloat() * 3.24f * envelope
                    else 0f
                } else 0f

                // Each letter is placed at its laid-out box, plus the alignment shift and the
                // widening of earlier letters on the same line. Clusters without a word are moved
                // but never scaled.
                withTransform({
                    translate(
                        lineShift + lineScaleOffsets[lineIdx] + oldBox.left,
                        oldBox.top + floatOffsetY
                    )
                    // Scale around the letter's bottom centre
                    if (charWordIdx[i] != -1) {
                        scale(finalWordScale, finalVScale, Offset(oldBox.width / 2f, oldBox.height))
                    }
                }) {
                    // DRAW PETAL GLOW: colour bloom while the word is held
                    if (word != null && !isDone && progress > 0.001f) {
                        // For example, a 1200 ms, 4-letter word has a letterSpeed of 300, giving
                        // speedFactor 0.8 and lengthFactor 0.6. Its intensity is then 0.48 + 0.24
                        // = 0.72.
                        val duration = (word.endTime - word.startTime).toFloat()
                        val wordLen = word.text.length.coerceAtLeast(1)

                        // Fade the glow in at the start of the word and out near its end
                        val entryFade = (progress * 5f).coerceIn(0f, 1f)
                        val exitFade = ((1f - progress) * 8f).coerceIn(0f, 1f)
                        // The envelope is at its full value only while word progress is between
                        // 0.2 and 0.875.
                        val glowEnvelope = entryFade * exitFade

                        // Intensity grows with the time per letter and the word's total duration
                        val letterSpeed = duration / wordLen
                        val speedFactor = ((letterSpeed - 100f) / 250f).coerceIn(0f, 1f)
                        val lengthFactor = ((duration - 300f) / 1500f).coerceIn(0f, 1f)

                        val intensity = (speedFactor * 0.6f + lengthFactor * 0.4f).coerceIn(0f, 1f)
                        val finalGlowAlpha = intensity * glowEnvelope

                        if (finalGlowAlpha > 0.01f) {
                            drawContext.canvas.nativeCanvas.apply {
                                // glowPaint is reconfigured on every call, and its blur radius
                                // grows with the glow alpha up to 12 dp.
                                glowPaint.setMaskFilter(
                                    android.graphics.BlurMaskFilter(
                                        12.dp.toPx() * finalGlowAlpha,
                                        android.graphics.BlurMaskFilter.Blur.NORMAL
                                    )
                                )
                                // Use expressiveAccent for the colour bloom, capped at 0.4 alpha
                                glowPaint.setColor(expressiveAccent.copy(alpha = (0.35f * finalGlowAlpha).coerceIn(0f, 0.4f)).toArgb())
                                glowPaint.setTextSize((lyricStyle.fontSize).toPx())
                                glowPaint.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD))
                                // The glow is drawn on the native canvas after the transform, so
                                // it follows the letter's scale and float.
                                drawText(
                                    letterLayouts[i].layoutInput.text.text,
                                    0f,
                                    letterLayouts[i].firstBaseline,
                                    glowPaint
                                )
                            }
                        }
                    }

                    // LETTER-LEVEL COLOR FILL: letters transition from grey to the accent colour as they are sung.
                    val finalAlpha = when {
                        // Clusters outside any word stay dim. Letters that are done or nearly
                        // complete are fully opaque. The rest fade in with the word's progress,
                        // not the letter's own progress.
                        charWordIdx[i] == -1 -> focusedAlpha
                        isDone || letterProgress > 0.99f -> 1f // Keep fully opaque when done singing
                        else -> focusedAlpha + (1f - focusedAlpha) * progress
                    }
                    val activeColor = expressiveAccent.copy(alpha = finalAlpha)

                    // The accent-coloured letter is drawn first, so the liquid fill and edge
                    // slices below are laid over it.
                    drawText(
                        letterTextLayout,
                        color = activeColor
                    )

                    // --- MANUAL LETTER FILL ---
                    // The sung part of the letter is filled with the liquid paint, followed by a soft edge
                    // made of narrow clipped slices with decreasing alpha.
                    if (!isDone && letterProgress > 0f && letterProgress < 1f) {
                        val w = oldBox.width
                        val hRaw = oldBox.height

                        val slices = 12
                        val inset = (w * 0.45f).coerceAtLeast(1f)
                        // For example, with width 20 and letter progress 0.8, the edge is at 16
                        // and the inset is 9. The solid fill then ends at 7, and slices 0.75 px
                        // wide cover 7 to 16.
                        val movingEdgeX = letterProgress * w

                        // While the edge is still closer to the left than the inset, there is no
                        // solid part and the slices start at 0.
                        val solidW = (movingEdgeX - inset).coerceAtLeast(0f)

                        // 1. Draw the fully filled part
                        if (solidW > 0f) {
                            clipRect(left = 0f, top = 0f, right = solidW, bottom = hRaw) {
                                drawContext.canvas.nativeCanvas.drawText(
                                    letterTextLayout.layoutInput.text.text,
                                    0f,
                                    letterTextLayout.firstBaseline,
                                    liquidPaint
                                )
                            }
                        }

                        // 2. Draw the fading edge slices, each overlapping the next by 0.5px
                        for (ix in 0 until slices) {
                            // Each slice's right side is extended by 0.5 px to overlap its
                            // neighbour and capped at the moving edge. Slices that would begin
                            // past the edge are skipped.
                            val sLeft = solidW + (inset * ix / slices.toFloat())
                            val sRight = (solidW + (inset * (ix + 1) / slices.toFloat()) + 0.5f).coerceAtMost(movingEdgeX)
                            if (sRight <= sLeft) continue

                            // Slice alpha falls from 1 - 0.5/12 ≈ 0.96 down to 1 - 11.5/12 ≈ 0.04.
                            val progressAlpha = 1f - ((ix + 0.5f) / slices.toFloat()) // Fade sequence alpha
                            clipRect(left = sLeft, top = 0f, right = sRight, bottom = hRaw) {
                                drawText(
                                    letterTextLayout,
                                    color = expressiveAccent.copy(alpha = progressAlpha)
                                )
                            }
                        }
                    }
                }

                // The offset is only added after this letter is drawn, so it shifts later letters
                // on the same line and not this one. Unscaled clusters add nothing.
                lineScaleOffsets[lineIdx] += (finalWordScale - 1f) * oldBox.width
            }
        }
    }
}
