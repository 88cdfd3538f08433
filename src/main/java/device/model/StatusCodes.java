/*
 * Holds shared integer status constants, where zero means success.
 */
package device.model;

public class StatusCodes {
    public static final int SUCCESS = 0; // 成功
}
