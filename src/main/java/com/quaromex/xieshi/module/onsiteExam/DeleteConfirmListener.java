/*
 * Alert callback that, once the user confirms, empties the first detection result field of the
 * activity held by the given listener.
 */
package com.quaromex.xieshi.module.onsiteExam;

import com.quaromex.uikit.views.LSAlert;

class DeleteConfirmListener implements LSAlert.AlertCallback {


    final GradeCheckedListener listener;

    DeleteConfirmListener(GradeCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {

        listener.activity.rsltDet01.setText("");


    }
}
