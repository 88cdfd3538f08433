/*
 * Activity bound to TestActivity2ViewModel, whose layout id is 0.
 */
package com.quaromex.xieshi.set;

import com.quaromex.xieshi.base.BaseVMActivity;

public class TestActivity2 extends BaseVMActivity<TestActivity2ViewModel> {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
