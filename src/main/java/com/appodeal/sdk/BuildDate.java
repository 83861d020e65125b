/*
 * Holds a fixed moment in epoch milliseconds as a shared Date constant.
 */
package com.appodeal.sdk;

import java.util.Date;

public final class BuildDate {
    public static final Date BUILD_DATE = new Date(1592476823081L);
}
