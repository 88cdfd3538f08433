/*
 * Holds a calculation's results and writes them into a fixed-layout binary file. Callers set
 * areas, strength statistics, pouring side, model code and title through the setters. writeToFile
 * then emits, in order: header fields cut from content, the current date, the area count, pouring
 * side, the model code's position in the shared knownCodes table, title bytes, the four
 * statistics, per-area samples and per-area rebound codes. Multi-byte numbers are big-endian via
 * shortToBytes, and 40 area slots are always written. Static helpers convert between bytes, hex
 * text and integers.
 */
package com.fenvotia.parser.curve;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

public abstract class ResultFileWriter {
	/**
	 * Shared by every writer; writeModelCode writes a model code's position in this table rather
	 * than the code itself.
	 */
	private static Integer[] knownCodes = {};
	
    protected boolean enabled = false;
    protected List<Measurement> areas;
    protected String modelCode;
    protected String pouringSide;
    public Float avgStrength;
    public Float minStrength;
    public Float standardDeviation;
    public Float calcStrength;
    protected String extraInfo;
    protected ParamLookup ruleProvider;
    
    private String title = "";

    /**
     * Reads four bytes big-endian starting at offset; for example, 00 00 01 02 gives 258. offset+3
     * must lie within the array.
     */
    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset + 3] & 255) | ((0xFF000000 & (bytes[offset + 0] << 24)) | (16711680 & (bytes[offset + 1] << 16)) | (65280 & (bytes[offset + 2] << 8)));
    }

	/**
	 * Writes 40 slots of reboundValMaxLen bytes each. Areas beyond the list, null codes and
	 * positions past a code array become 0xff, extra codes are dropped, and each code keeps only
	 * its low 8 bits.
	 */
	private void writeReboundValues(OutputStream outputStream, int reboundValMaxLen) throws IOException {
		for (int i = 0; i < 40; ++i) {
			Integer[] codes = null;
			if (areas.size() > i) codes = areas.get(i).getCodes();
			if (codes == null) codes = new Integer[] {0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff};
			
	    	for (int j = 0; j < reboundValMaxLen; ++j) {
	    		byte[] c = new byte[] {
	    			(byte) (codes.length > j ? (int) codes[j] : 0xff)
	    		};
	    		outputStream.write(c);
	    	}
		}
		
		for (int i = 0; i < 69; ++i) {
    		outputStream.write(new byte[] { });
    	}
	}
	
	/**
	 * For each of 40 slots, up to three samples are written as big-endian shorts of value×100,
	 * truncated; for example, 1.57 → 157 → 00 9D.
	 */
	private void writeStrengthValues(OutputStream outputStream, List<Measurement> measurements) throws IOException {
		for (int i = 0; i < 40; ++i) {
			List<Float> samples = null;
			if (areas.size() > i) samples = areas.get(i).getSamples();
			
	    	for (int j = 0; j < 3; ++j) {
	    		if (samples == null || samples.size() <= j) outputStream.write(hexToBytes(""));
	    		else outputStream.write(shortToBytes((short) (samples.get(j) * 100), false));
	    	}
		}
	}
	
	/**
	 * Stores the caller's array reference, so later edits to that array are seen by every writer.
	 */
	public static void setKnownCodes(Integer[] codes) {
		knownCodes = codes;
	}
    
    /**
     * With reverse true the order is little-endian: 0x01020304 gives 04 03 02 01, and otherwise 01
     * 02 03 04.
     */
    private byte[] intToBytes(int value, boolean reverse) {
    	byte[] bytes = new byte[4];
    	
    	if (reverse) {
    		bytes[0] = (byte)  (value & 0x000000FF);
    		bytes[1] = (byte) ((value & 0x0000FF00) >> 8);
    		bytes[2] = (byte) ((value & 0x00FF0000) >> 16);
    		bytes[3] = (byte) ((value & 0xFF000000) >> 24);
    	} else {
    		bytes[0] = (byte) ((value & 0xFF000000) >> 24);
    		bytes[1] = (byte) ((value & 0x00FF0000) >> 16);
    		bytes[2] = (byte) ((value & 0x0000FF00) >> 8);
    		bytes[3] = (byte)  (value & 0x000000FF);
    	}
    	
    	return bytes;
    }
    
    private void writeZeros(OutputStream os, int len) throws IOException {
    	byte[] zero = new byte[len];
    	
    	for (int i = 0; i < len; ++i)
    		zero[i] = 0;
    	
    	os.write(zero);
    }
    
    /**
     * Seven bytes in local time: the year as a big-endian short, then month (1–12 after adding 1
     * to Date's zero-based month), day, hour, minute and second.
     */
    private void writeDate(OutputStream os) throws IOException {
    	Date now = new Date();
    	byte[] dateBuffer = new byte[7];
    	byte[] yearBuf = shortToBytes((short) (now.getYear() + 1900), false);
    	
    	dateBuffer[0] = yearBuf[0];
    	dateBuffer[1] = yearBuf[1];
    	dateBuffer[2] = (byte) (now.getMonth() + 1);
    	dateBuffer[3] = (byte) (now.getDate());
    	dateBuffer[4] = (byte) (now.getHours());
    	dateBuffer[5] = (byte) (now.getMinutes());
    	dateBuffer[6] = (byte) (now.getSeconds());
    	
    	os.write(dateBuffer);
    }

    /**
     * Each pair of hex digits becomes one byte, for example "0A1F" → 0x0A, 0x1F; a non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexStr) {
        byte[] buffer = null;
        int cursor = 0;

        int loopCount = hexStr.length();
        if (loopCount % 2 == 1) {
        	buffer = new byte[(loopCount + 1) / 2];
        	hexStr = "" + hexStr;
        	loopCount += 1;
        } else {
        	buffer = new byte[loopCount / 2];
        }
        
        for (int i = 0; i < loopCount; i += 2) {
            buffer[cursor++] = (byte) Integer.parseInt(hexStr.substring(i, i + 2), 16);
        }

        return buffer;
    }

    public static Integer[] getKnownCodes() {
        return knownCodes;
    }

    public void setRuleProvider(ParamLookup ruleProvider) {
        this.ruleProvider = ruleProvider;
    }

    /**
     * modelCode must be numeric text or parseInt throws. The first matching position is written as
     * one byte, or a single zero byte when the code is absent from knownCodes.
     */
    public void writeModelCode(OutputStream outputStream) throws IOException {
        Integer mCode = Integer.parseInt(this.modelCode);
        int index = -1;
        
        for (int i = 0; i < knownCodes.length; ++i) {
        	if (mCode.equals(knownCodes[i])) {
        		index = i;
        		break;
        	}
        }
        if (index != -1) {
        	outputStream.write(new byte[] {
        		(byte) index
        	});
        } else {
        	writeZeros(outputStream, 1);
        }
    }

    public void setAvgStrength(Float avgStrength) {
        this.avgStrength = avgStrength;
    }

    /**
     * False when writing failed; the partly written file is then deleted.
     */
    public boolean writeToFile(String content, File file) {
        FileOutputStream fileOutputStream = null;
        try {
        	// Opening the stream truncates any existing file of that name.
        	fileOutputStream = new FileOutputStream(file);
        	
        	final OutputStream os = fileOutputStream;

        	os.write(new byte[] {});
        	
        	os.write(hexToBytes(""));
        	// toFixedBytes pads with zeros or truncates, so these fields are exactly 6 and 10
        	// bytes wide.
        	os.write(toFixedBytes(content, 6, 1));
        	os.write(hexToBytes("".replaceAll(" ", "")));
        	os.write(new byte[] {});
        	os.write(new byte[] {});
        	os.write(new byte[] {});
        	
        	os.write(toFixedBytes(content, 10, 1));
        	
        	// 8, 日期
        	writeDate(os);
        	
        	// 9, 测区数
        	byte areasCount = (byte) areas.size();
        	// The count is cast to a byte, so counts above 255 wrap (300 areas → 44); a null areas
        	// list throws here.
        	os.write(new byte[] { areasCount });
        	
        	os.write(new byte[] {});
        	
        	// 11, 浇筑面
        	writePouringSide(os);
        	
        	// 12, 模块型号
        	writeModelCode(os);
        	
        	os.write(new byte[] {});
        	
        	// Spaces are stripped and the stripped title is kept in the field; what remains is
        	// decoded as hex.
        	title = title.replaceAll(" ", "");
        	os.write(hexToBytes(title));
        	
    		// The count is written again before the statistics. Each non-null statistic is stored
    		// as a big-endian short of value×10, truncated; for example, 25.37 → 253 → 00 FD.
    		os.write(new byte[] { areasCount });
    		
    		// 16, 构件强度推定值
    		os.write(minStrength == null ? new byte[] { } : shortToBytes((short) (minStrength * 10), false));
    		// 17, 测区平均值
    		os.write(avgStrength == null ? new byte[] { } : shortToBytes((short) (avgStrength * 10), false));
    		// 18, 标准差
    		os.write(standardDeviation == null ? new byte[] { } : shortToBytes((short) (standardDeviation * 10), false));
    		// 19, 换算强度
    		os.write(calcStrength == null ? new byte[] { } : shortToBytes((short) (calcStrength * 10), false));
    		
    		writeStrengthValues(os, areas);
    		// 21, 测区回弹值
    		writeReboundValues(os, 16);
    		
    		os.write(new byte[] {});
    		os.write(new byte[] {});
    		return true;
        } catch(Exception e) {
            // Runtime exceptions are caught too, so a bad modelCode or title also returns false.
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setAreas(List<Measurement> areas) {
        this.areas = areas;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public byte[] floatToBytes(float num, boolean reverse) {
        int transfer = Float.floatToIntBits(num);
        return new byte[]{};
    }

    /**
     * Returns exactly len bytes: the encoded content is copied up to len, the rest stays zero, and
     * a rejected encoding leaves all zeros.
     */
    public byte[] toFixedBytes(String content, int len, int encodeType) {
        int i;
        byte[] dst = new byte[len];
        for (i = 0; i < len; i++) {
            dst[i] = (byte) 0;
        }
        try {
            byte[] src = content.getBytes(encodeType == 1 ? "" : "");
            int copyLen = src.length;
            for (i = 0; i < len && i < copyLen; i++) {
                dst[i] = src[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return dst;
    }

    /**
     * Keeps the low 16 bits; with reverse true the low byte comes first (253 → FD 00), otherwise
     * 00 FD.
     */
    public byte[] shortToBytes(short value, boolean reverse) {
        byte[] bytes = new byte[2];
        if (reverse) {
            bytes[0] = (byte) (value & 255);
            bytes[1] = (byte) (255 & (value >> 8));
        } else {
            bytes[0] = (byte) (255 & (value >> 8));
            bytes[1] = (byte) (value & 255);
        }
        return bytes;
    }

    public List<Measurement> getAreas() {
        return areas;
    }
    
    public void writePouringSide(OutputStream outputStream) throws IOException {
    	// The exact, case-sensitive match against "TOP" picks the first branch.
    	if ("TOP".equals(pouringSide)) {
    		outputStream.write(new byte[] {});
    	} else if ("".equals(pouringSide)) {
    		outputStream.write(new byte[] {});
    	} else {
    		outputStream.write(new byte[] {});
    	}
    }

    public void setMinStrength(Float minStrength) {
        this.minStrength = minStrength;
    }

    public void setStandardDeviation(Float standardDeviation) {
        this.standardDeviation = standardDeviation;
    }

    public void setCalcStrength(Float calcStrength) {
        this.calcStrength = calcStrength;
    }
    
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setPouringSide(String pouringSide) {
        this.pouringSide = pouringSide;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
	
    public String getModelCode() {
    	return this.modelCode;
    }
    
    public String getPouringSide() {
    	return this.pouringSide;
    }
    
    public Float getAvgStrength() {
    	return this.avgStrength;
    }
    
    public Float getMinStrength() {
    	return this.minStrength;
    }
    
    public Float getStandardDeviation() {
    	return this.standardDeviation;
    }
    
    public Float getCalcStrength() {
    	return this.calcStrength;
    }
    
    public String getExtraInfo() {
    	return this.extraInfo;
    }
    
	public ParamLookup getRuleProvider() {
		return this.ruleProvider;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
	
	public String getTitle() {
		return this.title;
	}
}
