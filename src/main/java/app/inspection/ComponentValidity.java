/*
 * A two-state validity flag. Each state holds a Chinese label that has no accessor.
 */
package app.inspection;

public enum ComponentValidity {

    INVALID("无效的构件"),
    VALID("有效的构件");

    private String name = null;

    ComponentValidity(String name) {
        this.name = name;
    }
}
