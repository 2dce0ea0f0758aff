/*
 * Builds a group-buy price label made of a prefix chosen by type, a yuan sign and the price, with
 * the price's integer part enlarged to 1.4 times.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

class PriceSpanFormatter {
    companion object {
        fun buildPriceSpannable(type: Int, price: String?): SpannableString {
            // Null, empty or blank prices give an empty span, so no prefix or sign is shown.
            if (price.isNullOrBlank()) {
                return SpannableString.valueOf("")
            }

            val prefix: String
            // Types 1 and 2 have their own prefixes, and any other value gets the generic one.
            if (type == 1) {
                prefix = "普通拼团 "
            } else if (type == 2) {
                prefix = "人气拼团 "
            } else {
                prefix = "拼团价 "
            }
            val value: String = prefix + "\u00A5" + price

            val spannableString: SpannableString = SpannableString(value)

            // 放大 "¥" 之后的价格整数部分
            if (price.contains(".")) {
                // The span starts right after the prefix and the yuan sign, hence prefix.length +
                // 1; e.g. price "12.50" with the 5-char type-1 prefix spans 6 to 8, covering "12".
                spannableString.setSpan(
                    RelativeSizeSpan(1.4f),
                    prefix.length + 1,
                    prefix.length + 1 + price.indexOf("."),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // With no dot, everything from the first digit to the end of the text is enlarged.
                spannableString.setSpan(
                    RelativeSizeSpan(1.4f),
                    prefix.length + 1,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return spannableString
        }
    }
}
