package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean

class IssueUrlApi {
    /**
     * apiUrl is passed unchanged to getIssueByUrl, the same call SearchApi.fetchIssue makes.
     */
    fun fetchIssueByUrl(apiUrl: String): cru<HomeBean.Issue> {
        return RetrofitClient.getInstance().createService(ShopApi::class.java)
            .getIssueByUrl(apiUrl).a(TransformerFactory.ioTransformer())
    }
}
