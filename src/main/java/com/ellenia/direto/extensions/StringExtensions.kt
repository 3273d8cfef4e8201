package com.ellenia.direto.extensions

import android.graphics.Color
import com.ellenia.direto.utils.TimeFrame
import java.text.Normalizer

/** Lower case without accents, for searching: "Pão de Açúcar" gives "pao de acucar". */
fun String.normalize(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{M}+".toRegex(), "").lowercase()

/** Without surrounding blanks; null stays null. */
fun String?.trimmed(): String? = this?.trim()

/** A stable placeholder colour for a name, so each store keeps its own. */
fun String.toColorInt(): Int {
    // floorMod keeps the hue in 0..359 even for a negative hash; String.hashCode is fixed by the
    // language, so a name keeps its colour across runs.
    val hue = Math.floorMod(hashCode(), 360).toFloat()
    return Color.HSVToColor(floatArrayOf(hue, 0.35f, 0.85f))
}

/**
 * An order's time estimate in minutes, "30-45" or "40", in words (see [TimeFrame]); null when it
 * holds no minutes.
 */
fun String?.formatEstimate(): CharSequence? {
    // Pieces that are not numbers are dropped: "30-abc" acts as "30". Three or more numbers give
    // null.
    val minutes = this?.split("-")?.mapNotNull { it.trim().toIntOrNull() } ?: return null
    return when (minutes.size) {
        1 -> TimeFrame(minutes[0], minutes[0]).describe()
        2 -> TimeFrame(minutes[0], minutes[1]).describe()
        else -> null
    }
}
