package com.valdevia.router.generated;

import unnamed.AppServiceInit;
import unnamed.LocationServiceInit;

public class ServiceLoaderInit {

    /**
     * Runs the two registrations in a fixed order: AppServiceInit first, then LocationServiceInit.
     */
    public static void init() {
        AppServiceInit.init();
        LocationServiceInit.init();
    }
}
