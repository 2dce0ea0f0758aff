/*
 * Fetches a `HomeBean.Issue` from a caller-given URL through ShopApi, without sending any request
 * body.
 */
package unnamed

import io.reactivex.Observable
import com.galmevex.app.mvp.model.bean.HomeBean

class IssueUrlApi {
    fun fetchIssueByUrl(apiUrl: String): Observable<HomeBean.Issue> {
        return RetrofitClient.getInstance().createService(ShopApi::class.java)
            .getIssueByUrl(apiUrl).compose(TransformerFactory.ioTransformer())
    }
}
