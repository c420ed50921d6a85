/*
 * Builds styled text for views: a colour or absolute size over a character range, or a colour on
 * every literal occurrence of a search keyword.
 */
package com.fenreren.cloud.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.fenreren.cloud.core.common.CommonUtils
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object SpanUtil {
    /**
     * JvmOverloads gives Java callers a variant without count. By default the span runs from start
     * to the end of the text.
     */
    @JvmOverloads
    @JvmStatic
    fun getChangeColorText(text: CharSequence, color: Int, start: Int, count: Int = text.length - start): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The end index is start + count. For "Hello" with start 1 and the default count 4, the
        // span covers indices 1 to 5.
        spannableStringBuilder.setSpan(ForegroundColorSpan(color), start, count + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    @JvmOverloads
    @JvmStatic
    fun getChangeSizeText(text: CharSequence, size: Int, start: Int, count: Int = text.length - start): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        // size is taken in sp and converted to pixels before the span is built.
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(CommonUtils.sp2px(size.toFloat())), start, count + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    fun matcherSearchText(color: Int, text: String, keyword: String): SpannableString {
        val spanString = SpannableString(text)
        try {
            // 关键字按原文匹配，不作为正则解析
            val p: Pattern = Pattern.compile(Pattern.quote(keyword))
            val matcher: Matcher = p.matcher(text)
            while (matcher.find()) {
                val start: Int = matcher.start()
                val end: Int = matcher.end()
                spanString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: java.lang.Exception) {
            // Any failure is logged, and the text is returned with whatever spans were already
            // set.
            e.printStackTrace()
        }
        return spanString
    }
}
