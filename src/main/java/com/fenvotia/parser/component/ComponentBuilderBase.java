/*
 * Shared helpers for the component builders: random ids, conversion of Chinese-style dates, comma
 * joining and date formatting, all producing strings.
 */
package com.fenvotia.parser.component;

import com.fenvotia.protocol.device.ZBLRecvDevMsgListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ComponentBuilderBase {
	public String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	public String chineseDateFormat = "yyyy年MM月dd";
	
	private ZBLRecvDevMsgListener listener;

	
	/**
	 * Yields 32 lowercase hex characters with the dashes removed.
	 */
	public static String randomUuid() {
		String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
		return uuid;
	}
	
	public static String parseChineseDate(String dateStr) {
		// The input must contain 年, 月 and 日 in that order, otherwise substring throws; no time
		// part is read, so the result always ends in 00:00:00.
		String yearCh = dateStr.substring(0,dateStr.indexOf("年"));
		String monthCh = dateStr.substring(dateStr.indexOf("年")+1,dateStr.indexOf("月"));
		String dayCh = dateStr.substring(dateStr.indexOf("月")+1,dateStr.indexOf("日"));
		
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat timeFormat = new SimpleDateFormat(format);
		
		int year = Integer.parseInt(yearCh);
		// Converts the year into the Date constructor's offset from 1900: "2021年3月5日" gives 121
		// and then "2021-03-05 00:00:00", and a two-digit 21 also becomes 121.
		int year2 = year > 1900 ? year-1900 : year;
		year2 = year2 < 100 ? year2+100 : year2;
		int month = Integer.parseInt(monthCh);
		int day = Integer.parseInt(dayCh);
		
		// The deprecated constructor takes a zero-based month, hence month-1.
		Date date = new Date(year2,month-1,day,0,0,0);
		
		
		return timeFormat.format(date);
	}
	
	/**
	 * 将列表转换为逗号分隔的字符串。
	 */
	public static String joinList(List<String> idarray){
		String keysStr = "";
		// Null or empty input gives ""; ["a","b"] gives "a,b" with no trailing comma.
		if(null != idarray && idarray.size() > 0){
			for(int i = 0 ; i<idarray.size();i++){
				if(i<idarray.size()-1){
					keysStr += idarray.get(i)+",";
				}else{
					keysStr += idarray.get(i);
				}
			}
		}
		return keysStr;
	}
	
	public String formatDate(String str,String dateFormat){
		String result = "";
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(chineseDateFormat);
			// Parses with chineseDateFormat and reformats with the caller's pattern; a parse
			// failure is printed and yields "".
			Date date = sdf1.parse(str);
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			result = sdf.format(date);
		} catch (ParseException e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}
	public String formatDateTime(Date date){
		SimpleDateFormat sdf1 = new SimpleDateFormat(dateTimeFormat);
		return sdf1.format(date);
	}

	public void setListener(ZBLRecvDevMsgListener listener) {
		this.listener = listener;
	}
	
	
	
}
