/*
 * Supplies a fixed JSON error body; errorJsonFor ignores the URL.
 */
package app.model;

public class ErrorResponse {

    public String errorJson() {
        return "{\"result\":\"error\"}";
    }

    public String errorJsonFor(String url) {
        return errorJson();
    }

}
