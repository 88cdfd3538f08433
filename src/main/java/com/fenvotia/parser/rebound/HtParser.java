/*
 * Parses a binary .ht file into a Component. parseFile opens the stream and hands it to
 * parseRecord. parseRecord reads a fixed header field by field, decoding text through bcdToString
 * and unpack, then reads a carbonization depth table and one fixed-length record per area. Read
 * failures surface as a ComponentException, and the stream is closed in every case.
 */
package com.fenvotia.parser.rebound;

import com.fenvotia.parser.codec.ByteConverter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HtParser {
	/**
	 * Indexed by the one-digit angle code, 0 to 8.
	 */
	private static int[] degrees = new int[]{90, 60, 45, 30, 0, -30, -45, -60, -90};

	/**
	 * Every read is in file order with fixed sizes, so changing one buffer length shifts all later
	 * fields. readFully throws EOFException on a short file, which is rewrapped below.
	 */
	private Component parseRecord(DataInputStream dis) throws ComponentException {
		Component comp = new Component();
		DetectionDetail detailInfo = new DetectionDetail();
		comp.setDetail(detailInfo);
		List<DetectionArea> areaList = new ArrayList<DetectionArea>();
		byte[] buffer;
		
		try {
			//2Bytes, 跳过
			buffer = new byte[2];
			dis.readFully(buffer); 
			//3Bytes, 跳过
			buffer = new byte[3];
			dis.readFully(buffer); 
			//6Bytes 名称
			buffer = new byte[6];
			dis.readFully(buffer); 
			comp.setName(bcdToString(buffer).trim());
			//4Bytes, 跳过
			buffer = new byte[4];
			dis.readFully(buffer);
			//2Bytes, 跳过
			buffer = new byte[2];
			dis.readFully(buffer);
			//1 Byte, 跳过
			buffer = new byte[1];
			dis.readFully(buffer);
			//4 Bytes, 跳过
			buffer = new byte[4];
			dis.readFully(buffer);
			//10Bytes 编号
			buffer = new byte[10];
			dis.readFully(buffer);
			comp.setNo(bcdToString(buffer).trim());
			//检测日期
			buffer = new byte[7];
			dis.readFully(buffer);
			// The year is a two-byte big-endian value. Date takes years since 1900 and a 0-based
			// month, so the month byte (1-12) is taken down by one.
			int millennium = (buffer[0] << 8) + (buffer[1] & 0xFF);
			int year =  millennium - 1900;
			int month = buffer[2] - 1;
			int date = buffer[3];
			int hrs = buffer[4];
			int min = buffer[5];
			int sec = buffer[6];
			comp.setDetectionDate(new Date(year, month, date, hrs, min, sec));
			//1 Byte, 跳过
			buffer = new byte[1];
			dis.readFully(buffer);
			//单字节数据 - 每条记录数据字节数
			buffer = new byte[1];
			dis.readFully(buffer);
			// Byte length of each area record. toIntArray has 16 slots, so a shorter record leaves
			// trailing zeros.
			final byte recordLen = buffer[0];
			//单字节数据 - 测试面
			buffer = new byte[1];
			dis.readFully(buffer);
			// Codes 0, 1 and 2 map to side, top and bottom; any other code leaves the pouring side
			// unset.
			String s = bcdToString(buffer);			
			if ("0".equalsIgnoreCase(s)) {
				comp.setPouringSide(Component.PouringSide.SIDE);
			} else if("1".equalsIgnoreCase(s)) {
				comp.setPouringSide(Component.PouringSide.TOP);
			} else if("2".equalsIgnoreCase(s)) {
				comp.setPouringSide(Component.PouringSide.BOTTOM);
			}
			
			//测试角度
			buffer = new byte[1];
			dis.readFully(buffer);
			// The angle code indexes degrees, so code 3 gives 30. A code outside 0 to 8 leaves the
			// angle unset, and a non-digit code makes parseInt throw.
			Integer id = Integer.parseInt(bcdToString(buffer));
			if (id != null && id.intValue() >= 0 && id.intValue() < degrees.length) {
				comp.setDetectionAngle(degrees[id.intValue()]);
			}
			//泵送标识
			buffer = new byte[1];
			dis.readFully(buffer);
			boolean isPump = "1".equals(bcdToString(buffer).trim());
			comp.setIsPump(isPump);
			//跳过一些字段
			byte[] g;
			float carbonizeLen;
			buffer = new byte[36];
			dis.readFully(buffer);
			//混凝土强度等级
			g = new byte[1];
			dis.readFully(g);
			// The nibbles form a two-digit code, so 0x07 gives 7 and then 40.
			comp.setStrengthGrade(toAgeValue(unpack(g[0])[0] * 10 + unpack(g[0])[1]));
			//检测区数
			byte[] r = new byte[1];
			// Number of area records that follow, read as a signed byte.
			dis.readFully(r);
			//最小强度值
			g = new byte[2];
			dis.readFully(g);
			// Values are stored scaled: strengths in tenths, so 325 gives 32.5, and the deviation
			// below in hundredths.
			comp.setMinStrength(ByteConverter.readShort(g, false)/10.0f);
			//平均强度值
			g = new byte[2];
			dis.readFully(g);
			comp.setAvgStrength(ByteConverter.readShort(g, false)/10.0f);
			//标准差
			g = new byte[2];
			dis.readFully(g);
			comp.setStandardDeviation(ByteConverter.readShort(g, false)/100.0f);
			//检测强度值
			g = new byte[2];
			dis.readFully(g);
			comp.setCalcStrength(ByteConverter.readShort(g, false)/10.0f);
			
			//碳化深度 - 2Bytes * 120
			buffer = new byte[240];
			dis.readFully(buffer);
			// Reads 120 unsigned big-endian 16-bit values. Area n uses entries 3n to 3n+2, each
			// divided by 100.
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < 120; i++) {
				int k = i << 1;
				int value = ((buffer[k] & 0xff) << 8) + (buffer[++k] & 0xff);
				list.add(value);
			}
			
			for (int rgi = 0; rgi < r[0]; rgi++) {
				DetectionArea area = new DetectionArea();
				buffer = new byte[recordLen];
				dis.readFully(buffer);
				
				int[] buff = toIntArray(buffer);
				//反弹值
				List<Integer> reboundVals = new ArrayList<Integer>();
				area.setReboundVals(reboundVals);
				//原始碳化深度
				List<Float> srcLens = new ArrayList<Float>();
				for (int i = 0; i < 3; i++) {
					carbonizeLen = list.get(rgi*3 + i) / 100.0f;
					srcLens.add(carbonizeLen);
				}
				area.setSrcCarbonizeLens(srcLens);
				boolean isEnd = true;
				int k, rv;
				// Values from 20 to 86 count as rebound readings; the first value outside that
				// range stops the scan and marks the record as not clean.
				for (k = 0; k < buff.length; k++) {
					rv = buff[k];
					if (rv > 86 || rv < 20) {
						isEnd = false;
						break;
					}
					
					reboundVals.add(rv);
				}
				// Keeps fully in-range records and records with at least one in-range value before
				// the stop. A record whose first value is out of range is dropped.
				if (isEnd || (!isEnd && k != 0)) {
					areaList.add(area);
				}
				
				if (!isEnd && k != 0) {
					// A partly valid record keeps all 16 raw values, out-of-range ones included.
					// With a 10-byte record of valid readings, slots 10 to 15 are zero, so k is 10
					// and the area keeps 16 values.
					reboundVals.clear();
					for (int cnt = 0; cnt < buff.length; cnt++) {
						reboundVals.add(buff[cnt]);
					}
					r[0]+=1;
				}
				
				// Reading stops at the first record that is not clean, so later records in the
				// file are not read.
				if (!isEnd) {
					break;
				}
			}
			
			comp.getDetail().setDetectionAreas(areaList);
		} catch (IOException e) {
			throw new ComponentException("数据解析错误:" + e.getMessage());
		}
		
		return comp;
	}

	/**
	 * 混凝土强度等级代码转换为等级数值
	 */
	private Integer toAgeValue(Integer g) {
		int age = 0;
		switch(g.intValue()) {
		case 0: age=5;break;
		case 1: age=10;break;
		case 2: age=15;break;
		case 3: age=20;break;
		case 4: age=25;break;
		case 5: age=30;break;
		case 6: age=35;break;
		case 7: age=40;break;
		case 8: age=45;break;
		case 9: age=50;break;
		case 10: age=55;break;
		case 11: age=60;break;
		case 12: age=65;break;
		case 13: age=70;break;
		case 14: age=75;break;
		case 15: age=80;break;
		}
		
		return age;
	}

	/**
	 * Parses one fixed path and prints the result; failures are printed, not thrown.
	 */
	public static void printSample(String[] args) {
		try {
			Component component = new HtParser().parseFile(new File("C:\\Users\\tester\\Desktop\\ht\\48053_000263_22503.ht"));
			System.out.println(component);
		} catch (ComponentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies sign-extended bytes into a fixed 16-slot array. More than 16 bytes throws
	 * ArrayIndexOutOfBoundsException, and fewer leave zeros.
	 */
	public static int[] toIntArray(byte[] bytes) {
		int[] result = new int[16];
		for (int i = 0; i < bytes.length; i++) {
			result[i] = bytes[i];
		}
		
		return result;
	}
	
	/**
	 * Splits a byte into its high and low nibbles, so 0x47 gives {4, 7}.
	 */
	public static short[] unpack(byte b) {
		short high = (short) ((b & 0xF0) >> 4);
		short low = (short) (b & 0x0F);
		
		return new short[]{high,low};
	}
	
	/**
	 * Catches every Exception, including a missing file or a runtime decode failure, and rethrows
	 * it as ComponentException; a failed close is only printed.
	 */
	public Component parseFile(File file) throws ComponentException {
        Component component = null;
        DataInputStream dis = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            dis = new DataInputStream(fis);
            component = parseRecord(dis);
        } catch (Exception e) {
            throw new ComponentException("数据解析错误:" + e.getMessage());
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return component;
    }

    /**
     * Each byte's nibbles form high*10+low. Values 0..9 give '0' plus the value; 10..35 give 'A'
     * plus value minus 10, so 0x25 gives 'P'. 36..39 give + - # /, and anything else appends a
     * zero char.
     */
    public static String bcdToString(byte[] bytes) {
        StringBuffer text = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            short high = unpack(bytes[i])[0];
            short low = unpack(bytes[i])[1];
            // Nibbles above 9 still combine, so 0xA0 gives 100 and falls through to the zero char.
            int dec = high*10 + low;
            char character = 0;
            int ch = 0;
            if (dec >= 10) {
                if (dec <= 35) {
                	ch = 65 + (dec - 10);
                	character = (char) ch;
                } else {
                    switch (dec) {
                        case 36: character = '+'; break;
                        case 37: character = '-'; break;
                        case 38: character = '#'; break;
                        case 39: character = '/'; break;
                        default: break;
                    }
                }
            } else {
                ch = 48 + dec;
                character = (char) ch;
            }

            text.append(character);
        }
        return text.toString();
    }

}
