package com.valdevia.router.generated;

import unnamed.au;
import unnamed.bu;

public class ServiceLoaderInit {

    /**
     * Calls the two a() methods in a fixed order: bu first, then au.
     */
    public static void init() {
        bu.a();
        au.a();
    }
}
