/*
 * Makes TextViews open in-app web pages when tapped. applyUserAgreement puts two clickable spans
 * on a fixed consent sentence, and each span routes to its own agreement page through the
 * "/dsbridge/webview" route. buildLinkedText parses HTML and swaps each URLSpan for a span that
 * routes that URL the same way, replacing URLSpan's own click handling. The two agreement spans
 * draw without underline in the app's main green, while the redirect span keeps the default link
 * look.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

class UserAgreementSpans {
    companion object {
        fun applyUserAgreement(text: TextView) {
            val content: SpannableString = SpannableString("我已认真阅读并同意蓝湾坊《服务协议》和《隐私政策》")
            // Offsets count characters of the fixed sentence: 12 to 18 covers the first bracketed
            // title and 19 to the end covers the second, so changing the sentence means recounting
            // them.
            content.setSpan(UserProtoClickSpan(), 12, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            content.setSpan(PrivateProtoClickSpan(), 19, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // ClickableSpan clicks only reach onClick when the TextView uses LinkMovementMethod.
            text.movementMethod = LinkMovementMethod.getInstance()
            text.text = content
        }

        fun buildLinkedText(context: Context, text: String?): SpannableStringBuilder {
            // Null or empty text skips parsing and returns an empty builder.
            if (!text.isNullOrEmpty()) {
                val richText = ResourceUtils.fromHtml(text)
                // Only a SpannableStringBuilder result is rewritten, and any other result falls
                // through to a builder holding the raw text, markup included.
                if (richText is SpannableStringBuilder) {
                    val spans = richText.getSpans(0, richText.length, URLSpan::class.java)
                    if (!spans.isNullOrEmpty()) {
                        spans.forEach {
                            // Positions are read before removeSpan, because a removed span no
                            // longer has a start or end.
                            val start = richText.getSpanStart(it)
                            val end = richText.getSpanEnd(it)
                            if (it is URLSpan) {
                                richText.removeSpan(it)
                                richText.setSpan(UrlRedirectSpan(it), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    return richText
                }
            }
            return SpannableStringBuilder(text ?: "")
        }

        //协议点击事件
        private class UserProtoClickSpan : ClickableSpan() {
            /**
             * Sets the tap highlight to transparent before navigating, and the cast assumes the
             * span sits in a TextView.
             */
            override fun onClick(widget: View) {
                (widget as TextView).highlightColor = ResourceUtils.getAppColor(android.R.color.transparent)
                RouteBuilder.route("/dsbridge/webview").addParam("url", "https://www.app.example/dist/user-proto.html").navigate()
            }

            /**
             * Replaces the default link look with no underline, the main green colour and no
             * shadow.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getAppColor(R.color.common_main_green_color)
                ds.clearShadowLayer()
            }
        }


        /**
         * Behaves like the user-agreement span but routes to the privacy page.
         */
        private class PrivateProtoClickSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).highlightColor = ResourceUtils.getAppColor(android.R.color.transparent)
                RouteBuilder.route("/dsbridge/webview").addParam("url", "https://www.app.example/dist/private-proto.html").navigate()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getAppColor(R.color.common_main_green_color)
                ds.clearShadowLayer()
            }
        }


        /**
         * Keeps the original URLSpan only for its url and keeps ClickableSpan's default underline
         * and link colour.
         */
        private class UrlRedirectSpan : ClickableSpan {
            private val span: URLSpan

            constructor(span: URLSpan) : super() {
                this.span = span;
            }

            /**
             * Routes the url to the in-app webview page instead of URLSpan's default of opening it
             * by intent.
             */
            override fun onClick(widget: View) {
                RouteBuilder.route("/dsbridge/webview")
                    .addParam("url", span.url)
                    .navigate()
            }
        }
    }
}
