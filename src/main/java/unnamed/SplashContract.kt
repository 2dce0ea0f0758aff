/*
 * Declares splash screen callbacks; the advert passed in may be null.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.SplashAdvertBean

interface SplashContract {
    interface View : BaseView {
        fun updateLikeNumber()
        fun bandSplashAdvert(adInfo: SplashAdvertBean?)
    }

}
