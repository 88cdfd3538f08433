/*
 * Member-search version of the same paging pattern: each create() builds a source for the current
 * query and posts it to a LiveData for observers.
 */
package com.quaromex.xieshi.module.mis.datasource;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData;

public class MisMemberSearchDataFactory extends DataSource.Factory<Integer , MisMemberSearchResultData.ListContentBean> {

    private MutableLiveData<MisMemberSearchDataSource> dataSourceLiveData = new MutableLiveData<>();
    /**
     * Stays null until setQuery is called, and a change only reaches sources created afterwards.
     */
    private String query;

    public MutableLiveData<MisMemberSearchDataSource> getDataSourceLiveData() {
        return dataSourceLiveData;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public DataSource<Integer, MisMemberSearchResultData.ListContentBean> create() {

        MisMemberSearchDataSource searchDataSource = new MisMemberSearchDataSource(query);
        dataSourceLiveData.postValue(searchDataSource);
        return searchDataSource;
    }
}
