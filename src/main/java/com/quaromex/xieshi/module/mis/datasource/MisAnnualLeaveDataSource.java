package com.quaromex.xieshi.module.mis.datasource;

import androidx.lifecycle.MutableLiveData;

import com.quaromex.xieshi.module.mis.bean.MisAnnualLeaveData;
import com.quaromex.xieshi.module.mis.model.MisAnnualLeaveRepository;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * 年假管理: the annual-leave records of one year and state ("" for every state), a page at a time.
 * canApprove tells, from each page, whether the signed-in user approves applications.
 */
public class MisAnnualLeaveDataSource extends MisPagedDataSource<MisAnnualLeaveData, MisAnnualLeaveData.AnnualLeaveBean> {

    private final MisAnnualLeaveRepository repository = new MisAnnualLeaveRepository();
    private final MutableLiveData<Boolean> canApprove = new MutableLiveData<>();
    private final String year;
    private final String state;

    public MisAnnualLeaveDataSource(String year, String state) {
        this.year = year;
        this.state = state;
    }

    public MutableLiveData<Boolean> getCanApprove() {
        return canApprove;
    }

    @Override
    protected void request(int page, ResponseObserver<MisAnnualLeaveData> observer) {
        repository.getAnnualLeaveData(Constants.User.GET_TOKEN(), year, state, page, PAGE_SIZE, observer);
    }

    @Override
    protected void onPage(MisAnnualLeaveData data) {
        canApprove.postValue(data.isCanApprove());
    }
}
