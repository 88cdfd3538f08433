/*
 * A checked exception that carries only a message text.
 */
package app.concrete.rebound;

public class CurveException extends Exception {
    public CurveException(String message) {super(message);}
}
