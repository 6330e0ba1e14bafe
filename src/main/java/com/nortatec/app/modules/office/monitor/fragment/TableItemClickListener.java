/*
 * Opens DepartEveryBodyActivity for a tapped row. It passes that row's EmployeeGather as
 * "department" and the fragment's current queryType as "mType", so the next screen gets the same
 * period.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.monitor.EmployeeGather;
import com.nortatec.app.modules.office.monitor.activity.DepartEveryBodyActivity;

class TableItemClickListener implements AdapterView.OnItemClickListener {
    final TableFragment fragment;

    TableItemClickListener(TableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the fragment's adapter, which shows adapterData, so the row is the
        // one the user sees.
        EmployeeGather departmentEntity = this.fragment.adapter.getItem(i);
        Intent intent = new Intent(this.fragment.context, DepartEveryBodyActivity.class);
        intent.putExtra("department", departmentEntity);
        intent.putExtra("mType", this.fragment.queryType);
        fragment.context.startActivity(intent);
    }
}
