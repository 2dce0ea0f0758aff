package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean

import java.util.ArrayList

class SearchApi {
    /**
     * Hot words and search results are returned unwrapped, not inside ResponseBean.
     */
    fun fetchHotWords(): cru<ArrayList<String>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).hotQueries.a(TransformerFactory.ioTransformer())

    /**
     * 获取搜索关键字搜索出来的内容列表
     */
    fun searchIssues(words: String): cru<HomeBean.Issue> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).searchVideos(words).a(TransformerFactory.ioTransformer())

    /**
     * Same request as IssueUrlApi.fetchIssueByUrl; url is passed through unchanged.
     */
    fun fetchIssue(url: String): cru<HomeBean.Issue> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).getIssueByUrl(url).a(TransformerFactory.ioTransformer())
}
