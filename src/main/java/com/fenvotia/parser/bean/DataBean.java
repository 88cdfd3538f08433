package com.fenvotia.parser.bean;

import com.fenvotia.model.DataJson;

import java.io.Serializable;

/**
 * 数据基类实现类
 */
public abstract class DataBean extends DataJson implements Serializable{
    /**
     * 数据ID
     */
    public abstract Integer getId();

    /**
     * 获取数据个数
     */
    public abstract Integer getDataNums();

    /**
     * 获取有效数据个数
     */
    public abstract Integer getValidDataNums();
}
