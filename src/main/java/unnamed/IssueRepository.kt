/*
 * Loads an issue either by id, through ShopApi.getVideoList, or by url. Each call creates the
 * service and composes the result with SchedulerUtils.ioToMain() before returning it.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean
import io.reactivex.Observable

class IssueRepository {
    fun getIssueById(id: Long): Observable<HomeBean.Issue> {
        return RetrofitManager.getInstance()
            .createService(ShopApi::class.java)
            .getVideoList(id)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getIssueByUrl(url: String): Observable<HomeBean.Issue> {
        return RetrofitManager
            .getInstance()
            .createService(ShopApi::class.java)
            .getIssueByUrl(url)
            .compose(SchedulerUtils.ioToMain())

    }
}
