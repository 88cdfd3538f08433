/*
 * Pairs a code string with an int index as plain public fields.
 */
package app.protocol.model;

public class NameCode {
    public String code;
    public int index;
}
