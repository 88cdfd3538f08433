package com.fenvotia.parser.bean.zit;

import java.util.ArrayList;

/**
 * The curve record of one blow, as ZitFileReader.readPostData reads it from a .ZIT file or fills
 * it from a .PTE trace. data holds SaveLen samples; readers of files older than P8WV3.00 leave it
 * null.
 */
public class ZitPostDataJson {
    public short DataFlag;
    public short SaveLen;	//采样点数
    public float CursorOfPileHead;	//桩头游标
    public short CursorX;	//当前游标
    public short Snap;
    public float PileToe;	//桩底游标
    public short DelFlag;	//删除标志
    public short Amplify;	//放大
    public float DispNap;
    public float Base;
    public short ChnGain;	//通道增益
    public float MaxDataPercent;
    public ArrayList<Float> data;	//波形数据

    /**
     * The samples joined with ",", for example "1.0,-2.5"; "" when there are none.
     */
    public String data2Str() {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i > 0) sb.append(',');
                sb.append(data.get(i));
            }
        }
        return sb.toString();
    }
}
