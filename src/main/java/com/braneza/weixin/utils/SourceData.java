/*
 * Keeps one WXRequest in static state shared by all callers; each set replaces the previous value.
 */
package com.braneza.weixin.utils;

import com.braneza.weixin.WXRequest;

public class SourceData {

    private static WXRequest wxRequest;

    public static WXRequest getWxRequest() {
        // Returns null until setWxRequest has run.
        return wxRequest;
    }

    public static void setWxRequest(WXRequest wxRequest) {
        SourceData.wxRequest = wxRequest;
    }
}
