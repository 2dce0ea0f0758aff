/*
 * Fetches the tab list through the `rankList` property of ShopApi and returns the composed
 * Observable.
 */
package unnamed

import io.reactivex.Observable
import com.galmevex.app.mvp.model.bean.TabInfoBean

class TabApi {
    fun fetchTabs(): Observable<TabInfoBean> {
        return RetrofitClient.getInstance().createService(ShopApi::class.java).rankList.compose(TransformerFactory.ioTransformer())
    }
}
