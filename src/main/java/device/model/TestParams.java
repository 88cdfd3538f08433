/*
 * Test settings. The project and device fields are public. Channel, sample rate and the text
 * fields are private and start at zero or empty strings rather than null.
 */
package device.model;

/**
 * 测试参数
 */
public class TestParams {
    public String projectName;
    public String deviceCode;
    public String deviceModel;
    private int channel = 0;
    private int sampleRate = 0;
    private String deviceName = "";
    private String serialNo = "";
    private String comment = "";

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * A caller can pass null here, which replaces the empty-string default.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getComment() {
        return comment;
    }
}
