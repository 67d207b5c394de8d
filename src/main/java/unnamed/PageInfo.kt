/*
 * Base for page records: referrer, title and url, all initially null.
 */
package unnamed

abstract class PageInfo {
    /**
     * 来源页
     */
    var referrer: String? = null

    /**
     * 页面标题
     */
    var title: String? = null

    /**
     * 页面url
     */
    var url: String? = null
}
