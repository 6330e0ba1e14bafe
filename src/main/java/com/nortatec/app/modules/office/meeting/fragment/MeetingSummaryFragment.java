package com.nortatec.app.modules.office.meeting.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.utils.DbUtil;

/**
 * The meeting's summary, the server's page for the host activity's "meetingid" extra. The loading
 * card (webCardLayout) shows until the page has finished loading.
 */
public class MeetingSummaryFragment extends BaseFragment {

	LinearLayout webCardLayout;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_meeting_summary, container, false);
		webCardLayout = (LinearLayout) view.findViewById(R.id.web_card_layout);
		webView = (WebView) view.findViewById(R.id.webview);
		QKYApplication app = (QKYApplication) getActivity().getApplicationContext();
		// Falls back to the stored identity when the application has none in memory yet.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(getActivity());
		}
		// Without an identity the page cannot name its user, and the loading card stays.
		if (app.identityList == null || app.identityList.getIdentity() == null || app.identityList.getSocial() == null) {
			return view;
		}
		// appendQueryParameter percent-encodes each value. The page is given the identity's
		// userid, not the sysid the other requests send.
		Uri url = Uri.parse(QKYHttpConfig.siteUrl + "oauth2/meeting/getMeetingSummaryPage").buildUpon()
				.appendQueryParameter("client_key", "1")
				.appendQueryParameter("client_secret", "1")
				.appendQueryParameter("userid", app.identityList.getIdentity().getUserid())
				.appendQueryParameter("listid", app.identityList.getSocial().getListid())
				.appendQueryParameter("meetingid", getActivity().getIntent().getStringExtra("meetingid"))
				.build();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Keeps the WebView's own agent string and adds " Nortatec" at its end.
		settings.setUserAgentString(settings.getUserAgentString() + " Nortatec");
		// This client gets the fragment so it can reach webCardLayout once the page has loaded.
		webView.setWebViewClient(new MeetingSummaryWebViewClient(this));
		webView.loadUrl(url.toString());
		return view;
	}

	@Override
	public String getFragmentName() {
		return "MeetingSummaryFragment";
	}
}
