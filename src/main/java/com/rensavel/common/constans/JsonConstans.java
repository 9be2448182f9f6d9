/*
 * Holds JSON key names and the load flag value 1 as public static final constants, which the Java
 * compiler inlines into every caller.
 */
package com.rensavel.common.constans;

public class JsonConstans {
    public static final String REQUEST_RSG = "rsg";
    public static final String REQUEST_DATA = "data";
    public static final String REQUEST_STATUS = "status";
    public static final String REQUEST_MSG = "msg";
    public static final String REQUEST_FINISH = "finish";

    public static final int REQUEST_CAN_LOAD = 1;
}
