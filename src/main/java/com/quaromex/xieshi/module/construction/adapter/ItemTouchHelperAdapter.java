package com.quaromex.xieshi.module.construction.adapter;

/*实现拖拽
* 拖拽事件的监听
* */
public interface ItemTouchHelperAdapter {

    //数据交换
    void onItemMove(int fromPosition, int toPosition);

    //数据删除
    void onItemDelete(int position);
}
