package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.newcrm.Custom;

/**
 * Edits the value of one custom field of a customer; the new text goes back as "value".
 */
public class CustomSetActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.et_value)
    private EditText valueEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_set);
        ViewUtils.inject(this);
        // Without "custom" both fields start empty, and save returns whatever was typed.
        Custom custom = (Custom) getIntent().getSerializableExtra("custom");
        if (custom != null) {
            titleText.setText(custom.getC_key());
            valueEdit.setText(custom.getC_value());
            // Cursor at the end of the current value, ready for appending.
            valueEdit.setSelection(valueEdit.getText().length());
        }
    }

    @OnClick(R.id.title_left)
    private void clickBack(View v) {
        // Leaving here gives RESULT_CANCELED with no data, so the field is not changed.
        finish();
    }

    @OnClick(R.id.title_right)
    private void clickSave(View v) {
        Intent data = new Intent();
        // The value is trimmed and always sent, even when empty, which clears the field.
        data.putExtra("value", valueEdit.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
