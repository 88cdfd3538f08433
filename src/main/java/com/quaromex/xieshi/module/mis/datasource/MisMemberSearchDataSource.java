package com.quaromex.xieshi.module.mis.datasource;

import com.quaromex.xieshi.module.mis.bean.MisMemberSearchResultData;
import com.quaromex.xieshi.module.mis.model.MisMemberSearchRepository;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.conversion.ResponseObserver;

/**
 * 会员查询: the member units whose name or code holds the query (every unit while it is null), a
 * page at a time.
 */
public class MisMemberSearchDataSource extends MisPagedDataSource<MisMemberSearchResultData, MisMemberSearchResultData.ListContentBean> {

    private final MisMemberSearchRepository repository = new MisMemberSearchRepository();
    private final String query;

    public MisMemberSearchDataSource(String query) {
        this.query = query;
    }

    @Override
    protected void request(int page, ResponseObserver<MisMemberSearchResultData> observer) {
        repository.search(Constants.User.GET_TOKEN(), query, page, PAGE_SIZE, observer);
    }
}
