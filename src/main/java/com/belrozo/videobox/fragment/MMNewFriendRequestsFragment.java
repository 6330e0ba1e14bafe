/*
 * Shows the list of pending contact (subscribe) requests, either as a dialog or inside an activity
 * that showAsActivity opens. The title reads as one request or many, depending on the
 * isSingleRequest argument. While resumed, it registers a listener with the ZoomMessengerUI
 * instance, and each subscribe-request notification reloads the list view. onPause removes that
 * listener. Dismissing closes the soft keyboard, then either dismisses the dialog or finishes the
 * hosting activity.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.view.mm.MMNewFriendRequestsListView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.videomeetings.R;

@Deprecated
public class MMNewFriendRequestsFragment extends ZMDialogFragment implements View.OnClickListener {
    /**
     * Bundle key written by showAsActivity and read in onCreateView, so both sides depend on this
     * one constant.
     */
    private static final String ARG_IS_SINGLE_REQUEST = "isSingleRequest";

    private Button mBtnBack;
    private MMNewFriendRequestsListView mBuddyInviteListView;

    /**
     * Created lazily on the first onResume and reused afterwards, so onPause removes the same
     * instance that later resumes add again.
     */
    private ZoomMessengerUI.IZoomMessengerUIListener mZoomMessengerUIListener;

    public MMNewFriendRequestsFragment() {
    }

    private void onClickBtnBack() {
        dismiss();
    }

    /**
     * Ignores the request details and reloads every item, which relies on onCreateView having
     * already set mBuddyInviteListView.
     */
    final void onZoomMessengerNotifySubscribeRequest(String jid, String allParameters) {
        mBuddyInviteListView.reloadAllItems();
    }

    public static void showAsActivity(Fragment fragment, boolean isSingleRequest, int requestCode) {
        // A null fragment means nothing is shown; otherwise the class name, args and requestCode
        // are handed to SimpleActivity.
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putBoolean(ARG_IS_SINGLE_REQUEST, isSingleRequest);
            SimpleActivity.show(fragment, MMNewFriendRequestsFragment.class.getName(), args, requestCode, true);
        }
    }

    @Override
    public void dismiss() {
        // The cast assumes the host is a ZMActivity; once detached, getActivity returns null and
        // the method does nothing.
        ZMActivity zmActivity = (ZMActivity) getActivity();
        if (zmActivity != null) {
            UIUtil.closeSoftKeyboard(zmActivity, getView());
            // When not shown as a dialog, the fragment fills its activity, so the activity itself
            // is finished.
            if (getShowsDialog()) {
                super.dismiss();
            } else {
                zmActivity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            onClickBtnBack();
        } 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.zm_new_friend_requests, container, false);

        mBtnBack = (Button) view.findViewById(R.id.btnBack);
        mBuddyInviteListView = (MMNewFriendRequestsListView) view.findViewById(R.id.buddyInviteListView);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        mBtnBack.setOnClickListener(this);
        Bundle args = getArguments();
        // With no arguments, the title keeps whatever text the layout gives it.
        if (args != null) {
            boolean isSingleRequest = args.getBoolean(ARG_IS_SINGLE_REQUEST, false);
            if (isSingleRequest) {
                txtTitle.setText(R.string.zm_title_mm_1_contact_request);
            } else {
                txtTitle.setText(R.string.zm_title_mm_contacts_requests);
            }
        }
        
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the add in onResume, so a paused screen gets no notifications.
        ZoomMessengerUI.getInstance().removeListener(mZoomMessengerUIListener);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        if (mZoomMessengerUIListener == null) {
            mZoomMessengerUIListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {

                @Override
                public boolean onNotifySubscribeRequest(String jid,
                        String allParameters) {
                    onZoomMessengerNotifySubscribeRequest(jid, allParameters);
                    return true;
                }
                
            };
        }
        ZoomMessengerUI.getInstance().addListener(mZoomMessengerUIListener);

        // Reloading on every resume picks up requests that arrived while paused, when no listener
        // was registered.
        mBuddyInviteListView.reloadAllItems();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
}
