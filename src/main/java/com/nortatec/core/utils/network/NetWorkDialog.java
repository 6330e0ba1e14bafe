/*
 * Dialog version of the network screen: the same layout, Wi-Fi and mobile data switches and close
 * button, wired in onCreate to dialog-specific listeners. Those listeners call toggleWiFi and
 * toggleMobileData and reach the icons and the stored context through package-private fields. The
 * close listener writes the connection type into resultIntent and dismisses the dialog.
 */
package com.nortatec.core.utils.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.nortatec.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetWorkDialog extends Dialog {

	private UISwitchButton wifiSwitch;

	private UISwitchButton mobileDataSwitch;

	ImageView gprsIcon;

	ImageView wifiIcon;

	private Button closeButton;
	private ConnectivityManager connectivityManager;
	Intent resultIntent;

	/**
	 * The context passed to the constructor. This class uses it for system services, and the
	 * listeners use it for resources and tips.
	 */
	Context context;

	public NetWorkDialog(Context context) {
		super(context);
		this.context = context;
	}

	// Switches mobile data through the hidden setMobileDataEnabled method of the connectivity service;
	// false when that method could not be reached or called, so nothing changed
	final boolean toggleMobileData(boolean state) {
		// Looked up through the stored context on every call.
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class cmClass = connectivityManager.getClass();

		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;

		try {
			// Reaches the hidden setMobileDataEnabled(boolean) through the private mService field.
			// Any failure is printed, and false is returned.
			Field service = Class.forName(cmClass.getName()).getDeclaredField(
					"mService");
			service.setAccessible(true);
			Object ob_phone = service.get(connectivityManager);

			Method setEnabledMethod = Class
					.forName(ob_phone.getClass().getName())
					.getDeclaredMethod("setMobileDataEnabled", argClasses);
			setEnabledMethod.setAccessible(true);
			// Invokes the method on the service object with the requested state; true means the
			// call completed without throwing.
			setEnabledMethod.invoke(ob_phone, state);
			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.core_activity_network);
		// Views can be found only after setContentView. onCreate runs when the dialog is first
		// created, normally on its first show, so the view fields and listeners are unset before
		// then.
		wifiSwitch = (UISwitchButton) findViewById(R.id.switch_wifi);
		mobileDataSwitch = (UISwitchButton) findViewById(R.id.switch_liuliang);
		gprsIcon = (ImageView) findViewById(R.id.img_gprs);
		wifiIcon = (ImageView) findViewById(R.id.img_wifi);
		closeButton = (Button) findViewById(R.id.but_close);
		wifiSwitch.setOnCheckedChangeListener(new DialogWifiListener(this));
		mobileDataSwitch
				.setOnCheckedChangeListener(new DialogMobileDataListener(this));
		closeButton.setOnClickListener(new DialogCloseListener(this));

	}

	public void toggleWiFi(boolean status) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Same guard as in the activity: setWifiEnabled is called only when the state would
		// actually change.
		if (status == true && !wifiManager.isWifiEnabled()) {

			wifiManager.setWifiEnabled(true);
		} else if (status == false && wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}

	}
}
