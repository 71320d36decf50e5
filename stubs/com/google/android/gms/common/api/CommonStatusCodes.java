// Stand-in for Play services' CommonStatusCodes: the status codes the stand-ins give, and their names (not the real library).
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;

    public static String getStatusCodeString(int statusCode) {
        return statusCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "unknown status code: " + statusCode;
    }
}
