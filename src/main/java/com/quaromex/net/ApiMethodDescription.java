package com.quaromex.net;

/**
 * One method of the .asmx services: the HTTP method and the path under the services' base address
 * (for example "/ServiceUST.asmx/User_ChangePassWordWithoutOldPwd").
 */
public class ApiMethodDescription {

    public static final String GET = "GET";
    public static final String POST = "POST";

    public final String httpMethod;
    public final String path;

    private ApiMethodDescription(String httpMethod, String path) {
        this.httpMethod = httpMethod;
        this.path = path;
    }

    /** Parameters go in the query string. */
    public static ApiMethodDescription get(String path) {
        return new ApiMethodDescription(GET, path);
    }

    /** Parameters go in a form body. */
    public static ApiMethodDescription post(String path) {
        return new ApiMethodDescription(POST, path);
    }
}
