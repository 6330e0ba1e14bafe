/*
 * Toggles which department row is selected in BackDepartmentAdapter, but refuses to select the
 * department whose sysid equals the adapter's mDepartid and shows a toast instead.
 */
package com.nortatec.app.modules.office.backstage.adapter;

import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.model.department.BackDepartment;

class DepartmentClickListener implements View.OnClickListener {

    final BackDepartmentAdapter adapter;

    final BackDepartment department;

    final int position;

    DepartmentClickListener(BackDepartmentAdapter adapter, BackDepartment department, int position){
        this.adapter=adapter;
        this.department=department;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // A null mDepartid skips this check, so any row can then be selected.
        if (adapter.mDepartid !=null&&adapter.mDepartid.equals(department.getSysid())){
            AbToastUtil.showToast(adapter.context, R.string.select_self_msg);
        }else{
            // The position is fixed when the listener is built; tapping the selected row again
            // clears the selection (-1), and tapping any other row selects it.
            if(adapter.selectItem == position){
                adapter.selectItem = -1;
            }else{
                adapter.selectItem = position;
            }
            //刷新界面
            adapter.notifyDataSetInvalidated();
        }
    }
}
