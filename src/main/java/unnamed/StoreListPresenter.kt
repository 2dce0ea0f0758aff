/*
 * Loads stores by keyword, store type and sort order, passing successful data to the view, and
 * builds a sort popup that drops down below an anchor view. The anchor's tag holds the current
 * sort choice: 0 for popularity and 1 for distance. The popup reads the tag to highlight that item
 * and writes it when an item is chosen. Each choice reloads the stores with that sort.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * 门店列表
 *
 * 1. [StoreListPresenter.loadStores]         — 获取门店列表
 * 2. [StoreListPresenter.showSortPopup]      — 排序弹窗
 */
class StoreListPresenter : BasePresenter<StoreListContract.View>() {

    private val api: StoreSearchApi by lazy { StoreSearchApi() }
    /**
     * Replaced with a newly built popup on every showSortPopup call.
     */
    private var popupWindow: CustomPopupWindow? = null

    fun loadStores(keywords: String?, storeType: String?, sort: String?) {
        view?.showLoading()
        val disposable = api.searchStores(keywords = keywords, storeType = storeType, sort = sort)
            .subscribe({ response ->
                view?.let {
                    it.dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        it.handleStoreData(response.data)
                    }
                }
            }, {
                // A failed search only hides the loading, and the view gets no error call.
                view?.let { it.dismissLoading() }
            })
        addDisposable(disposable)
    }

    fun showSortPopup(context: Activity, locationView: View) {
        // Inflated with a null parent, so the layout's root layout params are not applied.
        val sortView = LayoutInflater.from(context).inflate(R.layout.common_locate_sort, null)
        popupWindow = CustomPopupWindow.Builder(context)
            .setAnchor(sortView)
            .setDimAmount(1.0f)
            .setFocusable(true)
            .setListener(object : PopupCreatedListener {
                override fun onCreated(contentView: View?, layoutId: Int, popup: CustomPopupWindow) {
                    // contentView is asserted non-null, so a null one throws here.
                    val tvPopular = contentView!!.findViewById<TextView>(R.id.sort_popular)
                    // 当前排序项高亮
                    if (locationView.tag != null && locationView.tag == 0) {
                        // Tag 0 means popularity was chosen in an earlier popup.
                        tvPopular.setTextColor(context.resources.getColor(R.color.default_main_cyc))
                    }
                    tvPopular.onClick {
                        // Re-sorting passes empty strings, so any keyword or store type from an
                        // earlier search is not sent.
                        loadStores("", "", "popularity")
                        // The tag is set after the reload starts, so the next popup highlights
                        // popularity.
                        locationView.setTag(0)
                        popup.dismiss()
                    }

                    val tvDistance = contentView.findViewById<TextView>(R.id.sort_distance)
                    // Same check for tag 1, the distance sort.
                    if (locationView.tag != null && locationView.tag == 1) {
                        tvDistance.setTextColor(context.resources.getColor(R.color.default_main_cyc))
                    }
                    tvDistance.onClick {
                        loadStores("", "", "distance")
                        locationView.setTag(1)
                        popup.dismiss()
                    }
                }
            })
            .setOffset(ScreenUtils.dpToPx(54.0f)!!, ViewGroup.LayoutParams.WRAP_CONTENT)
            .build()
        if (popupWindow!!.isShowing) return
        // Drops down from locationView with zero x and y offsets.
        popupWindow!!.showAsDropDown(locationView, 0, 0, Gravity.BOTTOM)
    }
}
