/*
 * Keeps a single static reference, volatile so that a page set on one thread is seen by readers on
 * other threads.
 */
package unnamed;

/** The page on screen: a page makes itself current when it shows; null while none is shown. */
public final class PageManager {
    private static volatile Object currentPage;

    private PageManager() {
    }

    public static Object getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(Object page) {
        currentPage = page;
    }
}
