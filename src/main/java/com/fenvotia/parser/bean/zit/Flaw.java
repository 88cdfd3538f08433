package com.fenvotia.parser.bean.zit;

/**
 * One flaw slot of a .ZIT header: type, position and grade, in that file order.
 */
public class Flaw {
    public short FlawType;	//缺陷类型，-1 为空位
    public float FlawPos;	//缺陷位置
    public short FlawGrade;	//缺陷程度
}
