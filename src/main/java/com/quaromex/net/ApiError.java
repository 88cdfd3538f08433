/*
 * Mutable error record holding a domain, numeric code and message, plus constants naming the
 * domains an API failure can belong to.
 */
package com.quaromex.net;

public class ApiError {

    public static final String ApiConnectionErrorDomain = "ApiConnectionErrorDomain";

    public static final String ApiServerResponseErrorDomain = "ApiServerResponseErrorDomain";

    public static final String ApiResponseNotSuccessErrorDomain = "ApiResponseNotSuccessErrorDomain";

    public static final String ApiNotStandartErrorDomain = "ApiNotStandartErrorDomain";

    public String errorDomain = "error";
    public int errorCode = 0;
    public String errorMeesage = "";
}
