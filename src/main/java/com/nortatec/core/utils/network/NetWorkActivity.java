/*
 * Full-screen activity with custom switches for Wi-Fi and mobile data and a close button. onCreate
 * injects the views and hands each one to a listener class. Those listeners call back into
 * toggleWiFi, toggleMobileData and showToast and set the package-private icon fields, so these
 * members serve the listeners. Closing stores the connection type in resultIntent and returns it
 * as the activity result.
 */
package com.nortatec.core.utils.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetWorkActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance of this activity and created only once; repeated
	 * tips reuse one toast view.
	 */
	private static TipsToast tipsToast;

	@ViewInject(R.id.switch_wifi)
	private UISwitchButton wifiSwitch;

	@ViewInject(R.id.switch_liuliang)
	private UISwitchButton mobileDataSwitch;

	@ViewInject(R.id.img_gprs)
	ImageView gprsIcon;

	@ViewInject(R.id.img_wifi)
	ImageView wifiIcon;

	@ViewInject(R.id.but_close)
	private Button closeButton;
	private ConnectivityManager connectivityManager;
	Intent resultIntent;

	/**
	 * The message reaches makeText only when the toast is first created; every later call
	 * overwrites the icon and text on the reused toast after show.
	 */
	final void showToast(int resId, String msg) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(getApplication().getBaseContext(),
					msg, Toast.LENGTH_LONG);
		}
		tipsToast.show();
		tipsToast.setIcon(resId);
		tipsToast.setText(msg);
	}

	// Switches mobile data through the hidden setMobileDataEnabled method of the connectivity service;
	// false when that method could not be reached or called, so nothing changed
	final boolean toggleMobileData(boolean state) {
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		Class cmClass = connectivityManager.getClass();

		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;

		try {
			// getDeclaredField searches only the runtime ConnectivityManager class itself, not its
			// superclasses. The field's value is the service object whose own class must declare
			// setMobileDataEnabled(boolean).
			Field service = Class.forName(cmClass.getName()).getDeclaredField(
					"mService");
			service.setAccessible(true);
			Object ob_phone = service.get(connectivityManager);

			Method setEnabledMethod = Class
					.forName(ob_phone.getClass().getName())
					.getDeclaredMethod("setMobileDataEnabled", argClasses);
			setEnabledMethod.setAccessible(true);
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
		// Fills the @ViewInject fields from the layout set just before; without this step the
		// listeners below would be attached to null views.
		ViewUtils.inject(this);

		wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));
		mobileDataSwitch.setOnCheckedChangeListener(new GprsSwitchListener(
				this));
		closeButton.setOnClickListener(new ActivityCloseListener(this));

	}

	public void toggleWiFi(boolean status) {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// Calls setWifiEnabled only when the requested state differs from the current one, so
		// repeating a request changes nothing.
		if (status == true && !wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		} else if (status == false && wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}

	}

}
