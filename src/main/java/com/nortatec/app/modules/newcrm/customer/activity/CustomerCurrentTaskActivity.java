package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.ChanceState;
import com.nortatec.app.model.task.Task;
import com.nortatec.app.modules.newcrm.customer.adapter.StageTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide page of a customer's open chance: the tasks of its current sales stage, each ticked off
 * with a tap, and a button that moves the chance on to the next stage.
 */
public class CustomerCurrentTaskActivity extends BaseActivity {

    final String logTag = "CustomerCurrentTaskActivity";

    @ViewInject(R.id.tv_current_stage)
    private TextView currentStageText;
    @ViewInject(R.id.tv_next_stage)
    private TextView nextStageText;
    @ViewInject(R.id.list)
    private ListView taskList;

    Context context;
    Dialog progressDialog;
    StageTaskAdapter taskAdapter;
    /**
     * Holds only the user's identity; the task itself goes to the response handler.
     */
    AbRequestParams taskParams;
    private Customer customer;
    private ChanceState nextStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_current_task);
        ViewUtils.inject(this);
        context = this;
        customer = (Customer) getIntent().getSerializableExtra("customer");
        ChanceState currentStage = (ChanceState) getIntent().getSerializableExtra("currentStage");
        nextStage = (ChanceState) getIntent().getSerializableExtra("nextStage");
        taskParams = new AbRequestParams();
        // The same identity goes into both param sets: taskParams for ticking tasks,
        // abRequestParams for moving the stage.
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            taskParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
            abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            taskParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
        }
        List<Task> tasks = new ArrayList<Task>();
        // Without a current stage, its name and the task list stay empty.
        if (currentStage != null) {
            currentStageText.setText(currentStage.getChancestate());
            if (currentStage.getDutylist() != null) {
                tasks.addAll(currentStage.getDutylist());
            }
        }
        if (nextStage != null) {
            nextStageText.setText(nextStage.getChancestate());
        }
        taskAdapter = new StageTaskAdapter(context, R.layout.item_chance_stage_childview, tasks);
        taskList.setAdapter(taskAdapter);
        taskList.setOnItemClickListener(new CustomerCurrentTaskItemClickListener(this));
    }

    /** Ticks the task off, or back on; taskParams already say which. */
    void openTask(Task task) {
        // Nothing about the task is put into taskParams here; the handler gets the task itself.
        qkyApplication.httpConfig.qkyQuickFinishTask(taskParams, new CustomerTaskFinishResponseHandler(this, context, task));
    }

    @OnClick(R.id.tv_next_stage_button)
    private void clickNextStage(View v) {
        // Without a next stage or a customer there is nothing to move, so the button only closes
        // the page.
        if (nextStage == null || customer == null) {
            finish();
            return;
        }
        // The same params are reused, so a second tap overwrites these keys rather than adding to
        // them.
        abRequestParams.put("customerid", customer.getSysid());
        abRequestParams.put("chanceid", customer.getChanceid());
        abRequestParams.put("salestage", nextStage.getSysid());
        qkyApplication.httpConfig.qkyModifySaleState(abRequestParams, new CustomerTaskSendResponseHandler(this, context));
    }

    @OnClick(R.id.title_left)
    private void clickClose(View v) {
        finish();
    }
}
