/*
 * Wraps one ZitCurve so that curve lists store wrapper objects.
 */
package app.inspection.payload.zit;

public class ZitWrapper {
    public ZitCurve curve;
}
