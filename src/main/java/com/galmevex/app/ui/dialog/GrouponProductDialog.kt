/*
 * Shows a centered group-buy invitation dialog filled from a GrouponBean, with the leader's name
 * and member count, a formatted price, the product name and a rounded cover image. The companion
 * show() builds and shows the dialog only while the host activity is alive. In onCreate the window
 * is set up first, then the layout is inflated, then initViews fills it. Pressing the button shows
 * the bean's tipMsg as a toast when it is non-empty. Otherwise it opens the React detail page with
 * a JSON payload and closes the dialog.
 */
package com.galmevex.app.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.GrouponBean
import org.json.JSONObject
import unnamed.ImageLoader
import unnamed.RoundedTransformation.ImageScaleType
import unnamed.PriceSpanFormatter
import unnamed.RouteBuilder
import unnamed.ScreenUtils
import unnamed.ToastUtil
import unnamed.onClick

class GrouponProductDialog(private val mContext: Context, grouponBean: GrouponBean) : AlertDialog(mContext) {

    private var mView: View? = null
    private var mGrouponBean: GrouponBean = grouponBean

    /**
     * initViews must run after mView is inflated, because it dereferences mView with !! and would
     * throw on null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        mView = View.inflate(mContext, R.layout.dialog_groupon_product, null)
        mView!!.findViewById<View>(R.id.iv_close).onClick {
            dismiss()
        }
        initViews()
        setContentView(mView!!)

    }

    fun getGrouponBean(): GrouponBean {
        return mGrouponBean
    }

    private fun initViews() {
        // A null leader name or member count appears as the text "null" through the string
        // template.
        mView?.findViewById<TextView>(R.id.mTitle)!!.text = "${mGrouponBean.grouponInfo?.grouponLeaderName},给你分享了${mGrouponBean.grouponInfo?.totalMember}人拼团"
        // The group type falls back to 0 when grouponInfo or its type is null.
        mView?.findViewById<TextView>(R.id.tv_price)!!.text = PriceSpanFormatter.buildPriceSpannable(mGrouponBean.grouponInfo?.grouponType
                ?: 0, mGrouponBean.price)
        mView?.findViewById<TextView>(R.id.tv_product_name)!!.text = mGrouponBean.productName
        // getOrNull(0) passes null for a missing or empty image list instead of throwing.
        ImageLoader.loadRoundedImage(mContext, mGrouponBean.rotationImgList?.getOrNull(0), mView!!.findViewById(R.id.mImgCover), 8, ImageScaleType.ALL)
        mView?.findViewById<TextView>(R.id.btn)!!.onClick {
            // A non-empty tipMsg blocks joining, so the user only sees the toast and the dialog
            // stays open.
            if (TextUtils.isEmpty(getGrouponBean().tipMsg)) {
                val json = JSONObject()

                // grouponSurNum is the number of remaining slots, totalMember minus curMember, for
                // example 5 - 3 = 2. It is null when either count is missing, and JSONObject.put
                // with a null value leaves that key out.
                json.put("productId", getGrouponBean().productId)
                    .put("specificationsId", getGrouponBean().specificationsId)
                    .put("isGroupBuying", true)
                    .put("isJionGroupBuying", true)
                    .put("grouponRuleId", getGrouponBean().grouponInfo?.grouponRuleId)
                    .put("grouponLinkId", getGrouponBean().grouponInfo?.grouponLinkId)
                    .put("grouponLeaderName", getGrouponBean().grouponInfo?.grouponLeaderName)
                    .put("grouponSurNum", getGrouponBean().grouponInfo?.run { if (totalMember != null && curMember != null) totalMember!! - curMember!! else null })

                RouteBuilder.route("/galmevex/react")
                        .addParam("moduleName", "GoodDetailPage")
                        .addParam("data", json.toString())
                        .navigate()

                dismiss()
            } else ToastUtil.showToast(getGrouponBean().tipMsg)
        }
    }

    private fun initWindow() {
        // Back presses and outside taps cannot close the dialog, so it closes only through
        // iv_close or a successful join.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        val dm = DisplayMetrics()
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        // The width leaves a 78dp margin in total, for example 1080px - 234px = 846px when
        // dpToPx(78f) returns 234.
        params.width = dm.widthPixels - ScreenUtils.dpToPx(78f)!!

    }

    companion object {
        fun show(activity: Activity?, grouponBean: GrouponBean): GrouponProductDialog? {
            // Returns null and shows nothing when the activity is null or finishing, which avoids
            // attaching a dialog to a dead window.
            if (activity != null && !activity.isFinishing) {
                val dialog = GrouponProductDialog(activity, grouponBean)
                dialog.show()
                return dialog
            }
            return null
        }
    }
}
