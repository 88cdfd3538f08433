/*
 * Extends RecordBlock with a single public short field named code.
 */
package app.pile.parse;

public class PileSettings extends RecordBlock {
    public short code;
}
