package unnamed

/**
 * Desc: 加载的接口
 */
interface Loadable<IT, SL> {

    /**
     * Only load() is declared, and IT and SL do not appear in it.
     */
    fun load()
}
