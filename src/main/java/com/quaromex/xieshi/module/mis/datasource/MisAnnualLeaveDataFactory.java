/*
 * Paging factory that builds a new annual-leave data source on each create() call, using the
 * current year and state filters. It also publishes that source through a LiveData so observers
 * can reach the live instance. The setters only affect the next create(); a source already built
 * keeps the filters it was given.
 */
package com.quaromex.xieshi.module.mis.datasource;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.alibaba.fastjson.JSON;
import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData;

import java.util.Calendar;

public class MisAnnualLeaveDataFactory extends DataSource.Factory<Integer , MisAnnualLeaveData.AnnualLeaveBean> {

    private MutableLiveData<MisAnnualLeaveDataSource> annualLeaveDataSource = new MutableLiveData<>();

    Calendar calendar = Calendar.getInstance();
    /**
     * Defaults to the current calendar year, read once when the factory is constructed; state
     * starts as an empty string.
     */
    private String year = String.valueOf(calendar.get(Calendar.YEAR));
    private String state = "";

    public MutableLiveData<MisAnnualLeaveDataSource> getAnnualLeaveDataSource() {
        return annualLeaveDataSource;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public DataSource<Integer, MisAnnualLeaveData.AnnualLeaveBean> create() {

        MisAnnualLeaveDataSource detailSource = new MisAnnualLeaveDataSource(year , state);

        Log.d("TAG_VALVIREL", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ create: " + year + " " + state + " data " + JSON.toJSONString(detailSource));

        // postValue works from any thread, which matters because the paging library may call
        // create() off the main thread.
        annualLeaveDataSource.postValue(detailSource);

        return detailSource;
    }
}
