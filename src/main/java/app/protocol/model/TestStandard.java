/*
 * Holds per-standard test parameters such as length, cycles, stage, modulus, thickness, area and
 * depth.
 */
package app.protocol.model;

public class TestStandard {
    public int pileLength;
    public int cycleCount;
    public int stage;
    public int    sampleNo;
    public int grade;
    public float modulus;      // 变形模量
    public float thickness;       // 地坪厚度
    public float area;
    public float depth;                    // 加固深度
    public String getStandardCode(int standardIndex) {
        // Rebuilds a five-code table on each call; any index outside 0 to 4, negative ones
        // included, returns an empty string.
        String[] standardCode = {"JGJ106-2014", "GB50007-2011", "JGJ79-2012", "JGJ340-2015", " DBJ11-501-2009" };
        if(standardIndex < standardCode.length && standardIndex >= 0) return standardCode[standardIndex];
        else return "";
    }

}
