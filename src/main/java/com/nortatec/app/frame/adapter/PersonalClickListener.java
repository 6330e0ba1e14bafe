/*
 * Starts PersonalActivity from the adapter's context when the header's sign area is clicked; the
 * adapter is held only to reach that context.
 */
package com.nortatec.app.frame.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.personal.PersonalActivity;

class PersonalClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;

    PersonalClickListener(AppGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(adapter.context, PersonalActivity.class);
                adapter.context.startActivity(intent);
            }

}
