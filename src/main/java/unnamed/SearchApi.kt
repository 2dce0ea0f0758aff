/*
 * Wraps the search-related ShopApi calls and returns their Observables after composing them with
 * the shared transformer.
 */
package unnamed

import io.reactivex.Observable
import com.galmevex.app.mvp.model.bean.HomeBean

import java.util.ArrayList

class SearchApi {
    /**
     * `hotQueries` is a property on ShopApi, so it takes no arguments.
     */
    fun fetchHotWords(): Observable<ArrayList<String>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).hotQueries.compose(TransformerFactory.ioTransformer())

    /**
     * 获取搜索关键字搜索出来的内容列表
     */
    fun searchIssues(words: String): Observable<HomeBean.Issue> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).searchVideos(words).compose(TransformerFactory.ioTransformer())

    /**
     * Uses the same `getIssueByUrl` call as IssueUrlApi.
     */
    fun fetchIssue(url: String): Observable<HomeBean.Issue> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).getIssueByUrl(url).compose(TransformerFactory.ioTransformer())
}
