package unnamed

import com.galmevex.app.mvp.model.bean.TabInfoBean

class TabApi {
    fun fetchTabs(): cru<TabInfoBean> {
        // rankList is read as a property, and the result is not wrapped in ResponseBean.
        return RetrofitClient.getInstance().createService(ShopApi::class.java).rankList.a(TransformerFactory.ioTransformer())
    }
}
