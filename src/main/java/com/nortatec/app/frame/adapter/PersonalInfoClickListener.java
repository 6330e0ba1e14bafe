/*
 * Passes a click on the header's personal-info area to the adapter's OnPersonalInfoListener, doing
 * nothing when none is set.
 */
package com.nortatec.app.frame.adapter;

import android.view.View;

class PersonalInfoClickListener implements View.OnClickListener{
    final AppGridAdapter adapter;

    PersonalInfoClickListener(AppGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view){
        if(adapter.personalInfoListener != null)
        	adapter.personalInfoListener.onPersonalClick();
    }

}
