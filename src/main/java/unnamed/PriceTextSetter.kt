/*
 * Puts yuan-prefixed prices into a TextView, either as plain text or with a "/unit" suffix, where
 * the sign is shrunk and the unit greyed.
 */
package unnamed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

class PriceTextSetter {
    companion object {
        fun setPriceText(priceText: TextView, price: String?) {
            // A null price becomes the text "null" under Kotlin string concatenation.
            priceText.text = "\u00A5" + price
        }

        fun setPriceWithUnit(priceText: TextView, price: String?, unit: String?) {
            // Used only for its length, which marks where the "/unit" suffix begins.
            val priceStr = "\u00A5" + price
            val spannableString = SpannableString("\u00A5" + price + "/" + unit)
            // Shrinks only the leading yuan sign (index 0 to 1) to 0.6 size.
            spannableString.setSpan(
                RelativeSizeSpan(0.6f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Greys everything from the slash on; e.g. price "9.9" and unit "kg" greys 4 to 7,
            // which is "/kg".
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#B2B2B2")),
                priceStr.length,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            priceText.text = spannableString
        }
    }
}
