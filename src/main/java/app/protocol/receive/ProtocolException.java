/*
 * Checked exception that carries only a message string.
 */
package app.protocol.receive;

public class ProtocolException extends Exception {
    public ProtocolException(String s) {
        super(s);
    }
}
