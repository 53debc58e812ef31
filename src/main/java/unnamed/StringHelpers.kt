/*
 * Gathers stateless helpers: string concatenation and StringBuilder chaining, filling maps and
 * SharedPreferences, per-element transforms over unsigned arrays, small arithmetic, visibility
 * helpers that return a fragment's root view, and log calls into several ad and player libraries.
 * The object holds no fields, so calls can come in any order. State is shared only through a
 * StringBuilder the caller passes in, which keeps every append made to it.
 */
package unnamed

import android.content.SharedPreferences
import android.graphics.Canvas
import android.net.Uri
import android.util.JsonReader
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.applovin.mediation.adapters.ByteDanceMediationAdapter
import com.evveria.mainapp.main.detail.DetailFragment
import com.evveria.mainapp.main.home.HomeFragment
import com.google.android.exoplayer2.util.Log
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.sdk.utils.Logger
import java.io.IOException
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Intrinsics

internal object StringHelpers {
    fun concat5(
        a: String,
        b: String,
        c: String,
        d: String,
        e: String
    ) = a + b + c + d + e
    /**
     * The builder-taking helpers change the builder passed in and return its whole content, not
     * just the new part: a builder holding "x=" given to appendIntChar(b, 5, ';') returns "x=5;"
     * and keeps that text.
     */
    fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String =
        builder.append(value).append(suffix).toString()
    fun appendIntString(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()
    fun appendLongString(builder: StringBuilder, value: Long, suffix: String): String =
        builder.append(value).append(suffix).toString()
    /**
     * A null value is appended as the four letters null, so null with ',' adds "null,".
     */
    fun appendNullableStringChar(
        builder: StringBuilder,
        value: String?,
        suffix: Char
    ): String =
        builder.append(value).append(suffix).toString()
    fun appendStringChar(builder: StringBuilder, value: String, suffix: Char): String =
        builder.append(value).append(suffix).toString()

    fun appendTwo(builder: StringBuilder, a: String, b: String) =
        builder.append(a).append(b).toString()

    fun appendThree(builder: StringBuilder, a: String, b: String, c: String) =
        builder.append(a).append(b).append(c).toString()

    /**
     * Unsigned addition wraps modulo 2^32, and a negative amount converts by two's complement, so
     * addUInt(5u, -1) yields 4u.
     */
    fun addUInt(base: UInt, amount: Int) = base + amount.toUInt()
    fun appendFour(
        base: StringBuilder,
        first: String,
        second: String,
        third: String,
        fourth: String
    ): String =
        base
            .append(first)
            .append(second)
            .append(third)
            .append(fourth)
            .toString()
    /**
     * localizedMessage can be null, and then the word null is appended as text.
     */
    fun appendErrorMessage(e: Throwable, base: StringBuilder): String =
        base.append(e.localizedMessage).toString()
    fun newCharBuilder(char: Char): StringBuilder = StringBuilder().append(char)
    fun newStringBuilder(value: String): StringBuilder = StringBuilder().append(value)
    fun newBuilderIntString(
        prefix: String,
        value: Int,
        suffix: String
    ): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)
    fun newBuilderLongString(
        prefix: String,
        value: Long,
        suffix: String
    ): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)
    fun newBuilderTwo(a: String, b: String) = StringBuilder().append(a).append(b)
    fun newBuilderThree(a: String, b: String, c: String) =
        StringBuilder().append(a).append(b).append(c)
    fun newBuilderFour(
        a: String,
        b: String,
        c: String,
        d: String,
        e: String
    ): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)
    /**
     * Stores a fresh empty list under key, replacing any list already there, and returns it for
     * the caller to fill.
     */
    fun <K : Any, V : Any> putNewList(
        map: LinkedHashMap<K, ArrayList<V>>,
        key: K
    ): ArrayList<V> =
        ArrayList<V>().also { map[key] = it }
    /**
     * bufferSize is only the starting capacity; the builder grows past it, and a negative size
     * throws.
     */
    fun buildStringInt(bufferSize: Int, a: String, value: Int) =
        StringBuilder(bufferSize).append(a).append(value).toString()
    fun buildMixedInts(
        bufferSize: Int,
        first: String,
        second: Int,
        third: String,
        fourth: Int
    ): String =
        StringBuilder(bufferSize)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth)
            .toString()
    /**
     * Milliseconds since the epoch for the instant Date() captures.
     */
    fun currentTimeMillis(): Long = Date().time
    /**
     * Does the same for any MutableMap; for a LinkedHashMap argument, Kotlin picks the more
     * specific overload above.
     */
    fun <K : Any, V : Any> putNewList(
        map: MutableMap<K, ArrayList<V>>,
        key: K
    ): ArrayList<V> =
        java.util.ArrayList<V>().also { map[key] = it }
    /**
     * Returns a mutable HashMap, so more entries can be added later.
     */
    fun singletonHashMap(key: String, value: String) =
        hashMapOf<String, String>().apply {
            put(key, value)
        }
    /**
     * Throws if iterable or block is null, naming name or other in the message; otherwise it
     * returns the iterable's iterator.
     */
    fun iteratorOfIterable(iterable: Iterable<*>?, name: String, block: Function1<*, *>?, other: String): Iterator<*> {
        Intrinsics.checkNotNullParameter(iterable, name)
        Intrinsics.checkNotNullParameter(block, other)
        return iterable!!.iterator()
    }

    /**
     * Makes the same null checks as iteratorOfIterable, for a sequence.
     */
    fun iteratorOfSequence(sequence: Sequence<*>?, name: String, block: Function1<*, *>?, other: String): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, name)
        Intrinsics.checkNotNullParameter(block, other)
        return sequence!!.iterator()
    }
    /**
     * Copies first, so later changes to map don't show through, and the returned view rejects
     * writes.
     */
    fun unmodifiableCopy(map: HashMap<Any, Any>) =
        Collections.unmodifiableMap(HashMap(map))
    /**
     * Pops the canvas save stack back to count, the value that an earlier save returned.
     */
    fun restoreCanvas(any: Int, canvas: Canvas, count: Int, unit: Int) {
        canvas.restoreToCount(count)
    }
    /**
     * Linear remap, for example (15 - 10) * 2 + 1 gives 11.
     */
    fun scaleAndOffset(value: Float, base: Float, scale: Float, offset: Float) =
        (value - base) * scale + offset
    /**
     * Each value comes before the key it goes to; a repeated key keeps the later value, so
     * putFour(1, m, "x", 2, "x", ...) leaves x = 2.
     */
    inline fun putFour(
        first: Int,
        map: HashMap<String, Int>,
        a: String,
        second: Int,
        b: String,
        third: Int,
        c: String,
        fourth: Int,
        d: String
    ) {
        map[a] = first
        map[b] = second
        map[c] = third
        map[d] = fourth
    }
    /**
     * Multiplies before dividing and truncates toward zero: (7 * 3) / 2 + 1 = 11. A zero c throws
     * ArithmeticException, and a large a * b wraps.
     */
    fun scaledDivide(a: Int, b: Int, c: Int, offset: Int) =
        (a * b) / c + offset
    /**
     * apply() updates the in-memory values at once and writes to disk in the background, reporting
     * no success or failure.
     */
    inline fun putStringPref(
        preferences: SharedPreferences,
        key: String,
        value: String
    ) {
        preferences.edit().putString(key, value).apply()
    }
    /**
     * Applies transform to the char at index; an index outside 0 until length throws.
     */
    fun mapChar(source: CharSequence, index: Int, transform: (Char) -> Any?) =
        transform(source[index])
    inline fun putBooleanPref(
        preferences: SharedPreferences,
        key: String,
        value: Boolean
    ) {
        preferences.edit().putBoolean(key, value).apply()
    }
    /**
     * The unsigned-array variants follow the same pattern, with the usual array bounds checks.
     */
    fun mapUByte(source: UByteArray, index: Int, transform: (UByte) -> Any?) =
        transform(source[index])

    fun mapUInt(source: UIntArray, index: Int, transform: (UInt) -> Any?) =
        transform(source[index])

    /**
     * Throws if contentView is null, using tag in the message, and container must not be null.
     * Returns the fragment's root view, which is null once the fragment has no view.
     */
    inline fun showDetailViewAndGetRoot(
        contentView: View?,
        tag: String,
        container: View?,
        gone: Boolean,
        fragment: DetailFragment
    ): View? {
        Intrinsics.checkNotNullExpressionValue(contentView, tag)
        ViewUtils.setGone(container!!, gone)
        return fragment.view
    }
    fun mapULong(source: ULongArray, index: Int, transform: (ULong) -> Any?) =
        transform(source[index])
    fun mapUShort(source: UShortArray, index: Int, transform: (UShort) -> Any?) =
        transform(source[index])
    /**
     * Stores adUnitData.a(index, key) under unitId, replacing any earlier entry for that id.
     */
    inline fun putAdUnitEntry(
        adUnitData: com.ironsource.mediationsdk.adunit.b.d,
        index: Int,
        key: Int,
        map: MutableMap<Any?, Any?>,
        unitId: com.ironsource.mediationsdk.adunit.b.b
    ) {
        map[unitId] = adUnitData.a(index, key)
    }

    /**
     * nextName throws if the next token isn't a property name, and it consumes the name from the
     * stream.
     */
    @Throws(IOException::class)
    fun readName(reader: JsonReader): String {
        val s = reader.nextName()
        s.hashCode()
        return s
    }

    /**
     * message goes first and tag plus value second, so logStringInt("code=", 3, "Net") passes
     * "Net" and "code=3".
     */
    fun logStringInt(tag: String, value: Int, message: String) {
        com.applovin.exoplayer2.l.q.c(message, tag + value)
    }

    /**
     * As in logStringInt, message becomes the Log tag and tag + value the logged text.
     */
    fun logWarnInt(tag: String, value: Int, message: String) {
        Log.w(message, tag + value.toString())
    }

    fun appendSimpleName(
        clazz: Class<*>,
        builder: StringBuilder,
        message: String
    ): String =
        builder.append(clazz.simpleName).append(message).toString()

    /**
     * Makes the same null checks as iteratorOfIterable, then returns the length of chars.
     */
    fun lengthOfChars(chars: CharSequence?, name: String, block: Function1<*, *>?, other: String): Int {
        Intrinsics.checkNotNullParameter(chars, name)
        Intrinsics.checkNotNullParameter(block, other)
        return chars!!.length
    }

    fun logPairSecond(tag: String, message: String, context: String) {
        com.applovin.exoplayer2.l.q.c(context, tag + message)
    }

    fun concatInt(prefix: String, value: Int): String {
        return prefix + value
    }

    /**
     * context becomes the Log tag, and message is appended to tag as the text.
     */
    fun logWarnPair(tag: String, message: String, context: String) {
        Log.w(context, tag + message)
    }

    fun concat3Mixed(prefix: String, middle: Int, suffix: String): String {
        return prefix + middle + suffix
    }

    /**
     * Logs context + prefix + second under tag through Logger.i.
     */
    fun logIronSource(context: String, prefix: String, second: String, tag: String) {
        Logger.i(tag, StringBuilder(context).append(prefix).append(second).toString())
    }

    /**
     * Works like showDetailViewAndGetRoot, for HomeFragment; HomeWatchlistObserver passes the same
     * view as contentView and container.
     */
    fun showHomeViewAndGetRoot(
        contentView: View?,
        tag: String,
        container: View?,
        gone: Boolean,
        fragment: HomeFragment
    ): View? {
        Intrinsics.checkNotNullExpressionValue(contentView, tag)
        ViewUtils.setGone(container!!, gone)
        return fragment.view
    }

    fun concat4Mixed(prefix: String, first: Int, middle: String, second: Int): String {
        return prefix + first + middle + second
    }

    /**
     * Ints render in decimal, so concat5Mixed("a", 1, "-", 2, "b") gives "a1-2b".
     */
    fun concat5Mixed(prefix: String, first: Int, middle: String, second: Int, suffix: String): String {
        return prefix + first + middle + second + suffix
    }

    fun concatLong(prefix: String, value: Long) = prefix + value

    /**
     * Returns nothing; the appended text stays in builder for the caller to read.
     */
    fun appendStringCharString(
        builder: StringBuilder,
        first: String,
        middle: Char,
        suffix: String
    ) {
        builder.append(first).append(middle).append(suffix)
    }

    /**
     * The Uri is rendered through its toString.
     */
    fun concatUri(prefix: String, uri: Uri): String {
        return prefix + uri
    }

    fun logAdapter(
        builder: StringBuilder,
        message: String,
        adapter: ByteDanceMediationAdapter
    ) {
        adapter.log(builder.append(message).toString())
    }

    /**
     * The fragment is rendered through its toString.
     */
    fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String {
        return prefix + fragment + suffix
    }

    fun logIron(
        builder: StringBuilder,
        prefix: String,
        suffix: String,
        log: IronLog
    ) {
        log.verbose(builder.append(prefix).append(suffix).toString())
    }

    /**
     * Class.toString puts the kind first, so concatClass("x=", String::class.java) gives "x=class
     * java.lang.String".
     */
    fun concatClass(prefix: String, clazz: Class<*>): String {
        return prefix + clazz
    }

    fun appendThreeStrings(
        builder: StringBuilder,
        first: String,
        second: String,
        third: String
    ) {
        builder.append(first).append(second).append(third)
    }

    fun concatBuilder(base: String, value: String): String {
        return StringBuilder(base).append(value).toString()
    }

    fun appendFourStrings(
        builder: StringBuilder,
        first: String,
        second: String,
        third: String,
        fourth: String
    ) {
        builder.append(first).append(second).append(third).append(fourth)
    }

    fun concatTwo(prefix: String, value: String): String {
        return prefix + value
    }

    /**
     * Whitespace-only text counts as blank.
     */
    fun isTextBlank(text: EditText): Boolean {
        return text.text.toString().isBlank()
    }

    /**
     * Int arithmetic wraps on overflow; String.hashCode is fixed for a given string, so results
     * repeat across runs.
     */
    fun hashMix(source: String, base: Int, multiplier: Int): Int {
        return (source.hashCode() + base) * multiplier
    }

    fun equalsLowerLocale(
        tag: String,
        locale: String,
        message: String,
        other: String
    ): Boolean {
        return other == locale.lowercase(Locale.getDefault())
    }

    /**
     * Lowercases message under the default locale, with the same locale dependence as
     * equalsLowerLocale.
     */
    fun toLowerLocale(tag: String, message: String, context: String): String {
        return message.lowercase(Locale.getDefault())
    }

    fun concat3Plain(prefix: String, middle: String, suffix: String): String {
        return prefix + middle + suffix
    }

}
