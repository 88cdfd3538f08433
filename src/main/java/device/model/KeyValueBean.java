/*
 * Mutable pair of key and value strings with no checks; both are null until their setters run.
 */
package device.model;

public class KeyValueBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
