/*
 * Opens CEODemandDetailActivity for the demand at the tapped position of
 * CEOSomeonePutDemandsActivity's demandAdapter, passing the CEODemand object as the demand extra.
 */
package com.nortatec.app.modules.ceo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEODemand;

/**
 * 某人的需求项点击事件监听
 */
class SomeonePutDemandsItemClickListener implements AdapterView.OnItemClickListener
{	
	final CEOSomeonePutDemandsActivity someonePutDemandsActivity;
	
	SomeonePutDemandsItemClickListener(CEOSomeonePutDemandsActivity someonePutDemandsActivity)
	{
		this.someonePutDemandsActivity = someonePutDemandsActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CEODemand demand = someonePutDemandsActivity.demandAdapter.getItem(position);
		Intent intent = new Intent(someonePutDemandsActivity.context, CEODemandDetailActivity.class);
		// putExtra only accepts an object here because CEODemand is Serializable or Parcelable,
		// which lets the whole record travel to the detail screen.
		intent.putExtra("demand", demand);
		someonePutDemandsActivity.startActivity(intent);
	}
}
