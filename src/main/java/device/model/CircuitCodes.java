/*
 * Maps a circuit code string to a pair of number strings, and separately carries a sequence number
 * and a label through plain accessors.
 */
package device.model;

public class CircuitCodes {
    private int sequence; // 序号
    private String label; // 标签

    /**
     * Matching ignores case and checks the groups in order, so "htd" returns {"2", "4"} and a code
     * in no group returns two empty strings. The result is always a two-element array of Strings
     * typed as Object, so callers must cast each element.
     */
    public static Object[] resolveCodes(String code) {
        String serialNo = "";
        String showPicNo = "";
        if (code.equalsIgnoreCase("ZPW")) {
            serialNo = "1";
            showPicNo = "1";
        } else if (code.equalsIgnoreCase("ZIT") || code.equalsIgnoreCase("PTE")
                || code.equalsIgnoreCase("PIT")) {
            serialNo = "1";
            showPicNo = "2";
        } else if (code.equalsIgnoreCase("HT") || code.equalsIgnoreCase("HTD")) {
            serialNo = "2";
            showPicNo = "4";
        } else if (code.equalsIgnoreCase("R65") || code.equalsIgnoreCase("ZRW") ||
                   code.equalsIgnoreCase("R66") || code.equalsIgnoreCase("R80") ||
                   code.equalsIgnoreCase("801") || code.equalsIgnoreCase("650")) {
            serialNo = "3";
            showPicNo = "5";
        }

        return new Object[]{serialNo, showPicNo};
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
