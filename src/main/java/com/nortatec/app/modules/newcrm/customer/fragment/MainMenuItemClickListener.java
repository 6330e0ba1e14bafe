/*
 * Handles the main fragment's popup menu by position. Entry 0 creates a customer, entry 1 opens
 * the claim-from-public screen and entry 2 opens the company screen. Any other position starts
 * nothing. Every path, including the default, then dismisses the popup, so the menu closes after
 * any tap.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.company.activity.CompanyActivity;
import com.nortatec.app.modules.newcrm.customer.activity.ClaimCustomerFromPublicActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCreateCustomerActivity;
import com.nortatec.app.modules.newcrm.customer.personal.activity.CrmCreateCustomerPersonalActivity;
import com.nortatec.app.utils.QkyCommonUtils;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener
{
    final CrmMainFragment fragment;
    
    MainMenuItemClickListener(CrmMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        switch(i)
        {
        case 0:
            // The entry at index 4 of the list returned by GetProxy picks the create screen: true
            // opens the general create activity, false the personal one. A null entry would throw
            // while being unboxed.
            if(QkyCommonUtils.GetProxy(fragment.context).get(4).booleanValue())
            {
                Intent intent = new Intent(fragment.context, CrmCreateCustomerActivity.class);
                fragment.startActivity(intent);
            } else
            {
                Intent intent = new Intent(fragment.context, CrmCreateCustomerPersonalActivity.class);
                fragment.startActivity(intent);
            }
            break;

        case 1:
            {
                Intent intent = new Intent(fragment.context, ClaimCustomerFromPublicActivity.class);
                fragment.startActivity(intent);
                break;
            }

        case 2:
            {
                Intent intent = new Intent(fragment.context, CompanyActivity.class);
                fragment.startActivity(intent);
                break;
            }

        default:
            break;
        }
        // This sits after the switch so it runs for all positions, including ones with no case.
        fragment.dismissPopup();
    }
}
