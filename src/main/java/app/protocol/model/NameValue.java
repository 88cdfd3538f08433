/*
 * Pairs a name with an int value as plain public fields.
 */
package app.protocol.model;

public class NameValue {
    public String name;
    public int value;
}
