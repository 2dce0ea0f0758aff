/*
 * Builds home issue requests through a newly created ShopApi service, one through getFollowTab
 * with no arguments and one for a given url. Each is composed with SchedulerUtils.ioToMain()
 * before being returned.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean
import io.reactivex.Observable

class HomeRepository {
    fun getHomeIssue():Observable<HomeBean.Issue> {
        return RetrofitManager.getInstance()
            .createService(ShopApi::class.java)
            .getFollowTab()
            .compose(SchedulerUtils.ioToMain())
    }

    fun getIssueByUrl(url: String):Observable<HomeBean.Issue>{
        return RetrofitManager.getInstance()
            .createService(ShopApi::class.java)
            .getIssueByUrl(url)
            .compose(SchedulerUtils.ioToMain())   //运行线程的跳转
    }
}
