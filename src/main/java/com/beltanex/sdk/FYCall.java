/*
 * Singleton front end for placing, answering and ending voice calls on the SIP core, and for
 * relaying call events to registered FYCallListener objects. init must run first: it stores the
 * context, creates the main-looper Handler through which listener callbacks are posted, and
 * attaches CallStateListener to the core if one exists. directCall, networkCall and callback
 * validate their arguments and pass the request to CallApi; placeCall later records the call id
 * and peer number and starts the SIP call. The static callId and peerNumber fields are shared with
 * CallStateListener, which turns SIP states and failure texts into callbacks and error codes.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.beltanex.base.FYSipManager;
import com.beltanex.base.NetworkUtils;
import com.beltanex.core.CallDirection;
import com.beltanex.core.FYSipAddress;
import com.beltanex.core.FYSipCall;
import com.beltanex.core.FYSipCallParams;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipCoreListenerBase;

import java.util.ArrayList;
import java.util.List;

public class FYCall {

	/**
	 * 使用系统设置
     */
	public static final int SHOW_NUMBER_DEFAULT = 0;
	/**
	 * 开启透传
     */
	public static final int SHOW_NUMBER_ON = 1;
	/**
	 * 关闭透传
     */
	public static final int SHOW_NUMBER_OFF = 2;
	/**
	 * Starts null, is reset to an empty string when a call is requested or released, and is set by
	 * notifyCallIdChanged or placeCall; getCallId returns it as is.
	 */
	static String callId;//呼叫的唯一标识id
	/**
	 * Number recorded by placeCall; callState reports it instead of the SIP remote address for
	 * outgoing calls, and CallReleased clears it.
	 */
	static String peerNumber;//呼叫的对方号码

	/**
	 * SharedInstance of FYCall class.
	 *
	 * @return instance of class
     */
	public static FYCall instance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * Holder idiom: the instance is created the first time instance() touches this class, and
	 * class initialization guarantees it is built once.
	 */
	private static class SingletonHolder {
		static final FYCall instance = new FYCall();
	}

	/**
	 * Static, so registrations survive repeated init calls; duplicates are not filtered, so a
	 * listener added twice is notified twice.
	 */
	private static List<FYCallListener> listeners = new ArrayList<FYCallListener>();
	/**
	 * Created in init on the main looper; while it is null the notify methods drop their
	 * callbacks, and placeCall needs it set.
	 */
	private Handler handler;
	private Context context;
	private CallStateListener callStateListener = new CallStateListener();

	private FYCall() {
	}

	/**
	 * Initial method for FYCall object.
	 * 
	 * @param context parent application context.
	 */
	public void init(Context context) {
		this.context = context;
		this.handler = new Handler(context.getMainLooper());
		FYSipCore sipInstance = FYSipManager.getCoreIfAvailable();
		if (sipInstance != null) {
			// Removing before adding keeps a repeated init from registering the same listener
			// twice with the core; if no core is available yet, no SIP events reach this class.
			sipInstance.removeListener(callStateListener);
			sipInstance.addListener(callStateListener);
		}
	}

	/**
	 * Make a direct call.
	 *
	 * @param callee the called party number.
	 * @param showNumberType value of {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_ON}, {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_OFF} or {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_DEFAULT}.
	 * @param isRecorded record flag sent with the call request.
	 * @param ttsText extra data sent with the call request.
     */
	public void directCall(String callee, int showNumberType, boolean isRecorded, String ttsText) {
		FYLogger.log("FYCall", "invoke directCall(), number:" + callee + ", showNumberType:" + showNumberType + ", isRecord:" + isRecorded + ", extraData:" + ttsText);
		// Validation failures are reported through onCallFailed rather than thrown, and the
		// connection check runs only after the arguments pass.
		if (validateCallArgs(callee, showNumberType)) {
			if (!FYClient.instance().isConnected()) {
				notifyCallFailedCode(302104, 0);
			} else {
				// Clearing both fields first means getCallId returns empty until
				// notifyCallIdChanged or placeCall sets a new value.
				callId = "";
				peerNumber = "";
				CallApi.directCall(context, callee, showNumberType, isRecorded, ttsText);
			}
		}
	}
	
	/**
	 * Make a network call to another account.
	 *
	 * @param callee the called account id.
	 * @param showNumberType value of {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_ON}, {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_OFF} or {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_DEFAULT}.
	 * @param isRecorded record flag sent with the call request.
	 * @param ttsText extra data sent with the call request.
	 */
	public void networkCall(String callee, int showNumberType, boolean isRecorded, String ttsText) {
		FYLogger.log("FYCall", "invoke networkCall(), fyAccountId:" + callee + ", showNumberType:" + showNumberType + ", isRecord:" + isRecorded + ", extraData:" + ttsText);
		if (validateCallArgs(callee, showNumberType)) {
			if (!FYClient.instance().isConnected()) {
				notifyCallFailedCode(302104, 0);
			} else {
				callId = "";
				peerNumber = "";
				CallApi.networkCall(context, callee, showNumberType, isRecorded, ttsText);
			}
		}
	}
	
	/**
	 * Make a callback call.
	 *
	 * @param caller the party number.
	 * @param showNumberType value of {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_ON}, {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_OFF} or {@link com.beltanex.sdk.FYCall#SHOW_NUMBER_DEFAULT}.
	 * @param isRecord record flag sent with the call request.
	 * @param extraData extra data sent with the call request.
	 */
	public void callback(String caller, int showNumberType, boolean isRecord, String extraData) {
		FYLogger.log("FYCall", "invoke callback(), number:" + caller + ", showNumberType:" + showNumberType + ", isRecord:" + isRecord + ", extraData:" + extraData);
		// Unlike directCall and networkCall, this path hands the request to CallApi without
		// checking FYClient's connection.
		if (validateCallArgs(caller, showNumberType)) {
			callId = "";
			peerNumber = "";
			CallApi.callback(context, caller, showNumberType, isRecord, extraData);
		}
	}
	
	/**
	 * Answer the call.
     */
	public void answerCall() {
		FYLogger.log("FYCall", "invoke answerCall().");
		if (isSipReady()) {
			FYSipCore lc = FYSipManager.getCore();

			// The core's current call is answered if present; otherwise the scan below picks an
			// incoming call, and with none the listeners get onCallFailed.
			FYSipCall c = lc.getCurrentCall();
			if (c == null) {
				FYSipCall[] calls = lc.getCalls();
				// the last incoming call wins
				for (FYSipCall call : calls) {
					if (null != call && FYSipCall.State.IncomingReceived == call.getState()) {
						c = call;
					}
				}
				if (c == null) {
					FYLogger.log("There's no call to answer.");
					notifyCallFailed(302105, 0, null);
					return;
				}
			}
			
			// Video is always disabled; low-bandwidth mode is turned on only when NetworkUtils
			// reports no high-bandwidth connection.
			FYSipCallParams params = lc.createDefaultCallParameters();
			params.setVideoEnabled(false);
			if (!NetworkUtils.isHighBandwidthConnection(context)) {
				params.enableLowBandwidth(true);
				FYLogger.trace();
			}
			// A false result from acceptCallWithParams is only logged; no listener is told.
			if (!FYSipManager.getInstance().acceptCallWithParams(c, params))
				FYLogger.log("FYCall", "Answer call failed");
		}
	}
	
	/**
	 * Reject the incoming call.
     */
	public void rejectCall() {
		FYLogger.log("FYCall", "invoke rejectCall()");
		if (isSipReady()) {
			FYSipCore lc = FYSipManager.getCore();
			// Same selection as answerCall: the current call, or else the last call found in
			// IncomingReceived state.
			FYSipCall c = lc.getCurrentCall();
			if (c == null) {
				FYSipCall[] calls = lc.getCalls();
				// the last incoming call wins
				for (FYSipCall call : calls) {
					if (null != call && FYSipCall.State.IncomingReceived == call.getState()) {
						c = call;
					}
				}
				if (c == null) {//只有来电可以拒绝
					FYLogger.log("There's no call to reject.");
					notifyCallFailed(302105, 0, null);
					return;
				}
			}
			
			// Rejecting is done by terminating the chosen call.
			FYSipManager.getCore().terminateCall(c);
		}
	}
	
	/**
	 * Close the call.
     */
	public void endCall() {
		if (!isSipReady()) {
			FYLogger.log("FYCall", "End call sanityCheck false");
			return;
		}
		FYSipCore lc = FYSipManager.getCore();
		// Only the core's current call is ended; when there is none, an incoming call that is
		// still ringing is left alone, and rejectCall handles that case.
		FYSipCall call = lc.getCurrentCall();
		if (call != null) {
			FYLogger.log("FYCall", "invoke endCall(): " + callId);
			lc.terminateCall(call);
		} else {
			FYLogger.log("FYCall", "There's no call to end.");
		}
	}
	
	/**
	 * Send DTMF.
	 *
	 * @param number the DTMF digit to send.
     */
	public void sendDtmf(char number) {
		FYLogger.log("FYCall", "invoke sendDtmf(): " + number);
		if (isSipReady()) {
			FYSipCore lc = FYSipManager.getCore();
			// The digit is sent over the SIP session and also played locally, with 100 passed as
			// the second argument to playDtmf.
			lc.sendDtmf(number);
			lc.playDtmf(number, 100);
		}
	}
	
	/**
	 * Stop ringing of incoming call.
	 */
	public void stopRinging() {
		FYLogger.log("FYCall", "invoke stopRinging()");
		// Ringing is stopped only when the core reports a call in progress.
		if (isInCall()) {
			FYSipManager manager = FYSipManager.getInstance();
			if (manager != null) {
				manager.stopRinging();
			}
		} else {
			FYLogger.log("Not incall, can not stop ring.");
		}
	}
	
	/**
	 * Whether the mic is muted in call.
	 *
	 * @return true is mute already.
     */
	public boolean isMuted() {
		// Returns false rather than failing when the manager or core is missing.
		if (!isSipReady())
			return false;
		return FYSipManager.getCore().isMicMuted();
	}
	
	/**
	 * Mute the mic in call.
	 *
	 * @param isMuted should mute mic.
     */
	public void setMuteEnabled(boolean isMuted) {
		// Any exception is logged and swallowed; outside a call nothing changes.
		try {
			if (isInCall()) {
				FYSipCore lc = FYSipManager.getCore();
				lc.muteMic(isMuted);
			}
		} catch (Exception e) {
			FYLogger.error("setMute error:" + e.getMessage());
		}
	}

	/**
	 * Enable the Speaker or not.
     */
	public void setSpeakerEnabled(boolean enable) {
		try {
			if (isInCall()) {
				// Routing goes through FYSipManager rather than the core; outside a call the
				// request is ignored.
				if (enable) {
					FYSipManager.getInstance().routeAudioToSpeaker();
				} else {
					FYSipManager.getInstance().routeAudioToReceiver();
				}
			}
		} catch (Exception e) {
			FYLogger.error("setSpeaker error:" + e.getMessage());
		}
	}

	/**
	 * Is current Speaker enabled.
	 *
	 * @return true is enabled.
     */
	public boolean isSpeakerEnabled() {
		if (!isSipReady())
			return false;
		return FYSipManager.getCore().isSpeakerEnabled();
	}

	/**
	 * Get the active call Id. Before any call it is null, after a call is released it is empty.
	 *
	 * @return the call id
     */
	public String getCallId() {
		return callId;
	}

	/**
	 * Is the calling in progress.
	 *
	 * @return true is calling.
     */
	public boolean isInCall() {
		boolean incall = false;
		try {
			// A null core or any other exception leaves the result false.
			incall = FYSipManager.getCore().isIncall();
		} catch (Exception e) {
			// the SIP core may be null
		}
		return incall;
	}
	
	/**
	 * Add a FYCallListener object, which would be notified for calling status.
	 *
	 * @param listener FYCallListener for you to add.
     */
	public static void addListener(FYCallListener listener) {
		if (null != listener) {
			listeners.add(listener);
		} else {
			FYLogger.log("FYCallListener add failed, listener is null.");
		}
	}
	
	/**
	 * Remove a FYCallListener object.
	 *
	 * @param listener FYCallListener for you to remove.
     */
	public static void removeListener(FYCallListener listener) {
		listeners.remove(listener);
	}

	static boolean isSipReady() {
		// Both the manager singleton and its core must exist; answer, reject, end, DTMF and the
		// mute and speaker getters check this before using the core.
		return FYSipManager.getInstance() != null && FYSipManager.getCore() != null;
	}

	/**
	 * The id is stored synchronously, so getCallId sees it at once, while listeners receive
	 * onGetCallId later through the main-looper handler.
	 */
	final void notifyCallIdChanged(final String receivedCallId) {
		FYLogger.trace();
		callId = receivedCallId;
		for (final FYCallListener listener : listeners) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetCallId(receivedCallId);
						} else {
							FYLogger.log("invoke onGetCallId, FYCallListener is null.");
						}
					}
				});
			}
		}
	}

	final void notifyCallFailedCode(int reasonCode, int subCode) {
		notifyCallFailed(reasonCode, subCode, null);
	}
	
	final void notifyCallFailed(final int reasonCode, final int subCode, String otherMsg) {
		// One FYError is built and shared by all posted callbacks; each listener gets its own
		// Runnable queued on the main looper instead of being called on the current thread.
		final FYError error = new FYError(reasonCode, subCode, otherMsg);
		for (final FYCallListener listener : listeners) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onCallFailed(error);
						} else {
							FYLogger.log("invoke onCallFailed, FYCallListener is null.");
						}
					}
				});
			}
		}
	}
	
	/**
	 * The sub code is fixed at 0. After queuing onCallbackFailed it turns mute and speaker off,
	 * which only takes effect while a call is in progress.
	 */
	final void notifyCallbackFailed(final int reasonCode, String otherMsg) {
		final FYError error = new FYError(reasonCode, 0, otherMsg);
		for (final FYCallListener listener : listeners) {
			if (handler != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onCallbackFailed(error);
						}
					}
				});
			}
		}
		
		setMuteEnabled(false);
		setSpeakerEnabled(false);
	}
	
	/**
	 * All work runs on the handler, so init must have been called. Both fields are set before the
	 * checks, so a failed attempt still leaves callId and peerNumber holding the new values.
	 */
	final void placeCall(final String callee, final String newCallId, final String newPeerNumber) {
		FYLogger.trace();
		handler.post(new Runnable() {
			public void run() {
				callId = newCallId;
				peerNumber = newPeerNumber;
				if (!isSipReady()) {
					notifyCallFailed(302101, 300401, null);
					return;
				}
				if (!FYClient.instance().isConnected()) {
					notifyCallFailedCode(302104, 0);
					return;
				}
				FYLogger.log("FYCall", "SIP newOutgoingCall, number:" + callee + ", callId:" + callId);
				// callee is passed as both of the first two arguments, with the stored callId as
				// the third.
				FYSipManager.getInstance().newOutgoingCall(callee, callee, callId);
			}
		});
	}
	
	/**
	 * Checks run in order and stop at the first failure, which is reported once through
	 * onCallFailed: empty number, unknown show-number type, then an existing current call. When
	 * the SIP core is not ready the existing-call check is skipped. Example: callee "123" with
	 * showNumberType 5 fails the second check and yields code 302103.
	 */
	private boolean validateCallArgs(String phoneNumber, int showNumberType) {
		boolean isValid = false;
		if (TextUtils.isEmpty(phoneNumber)) {
			notifyCallFailed(302102, 0, null);
		} else if (showNumberType != SHOW_NUMBER_DEFAULT && showNumberType != SHOW_NUMBER_ON && showNumberType != SHOW_NUMBER_OFF) {
			notifyCallFailed(302103, 0, null);
		} else if (isSipReady() && FYSipManager.getCore().getCurrentCall() != null) {
			FYLogger.log("Already have a call, can not call out.");
			notifyCallFailed(302106, 0, null);
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Receives SIP core events once init has registered it, and turns each call state into the
	 * matching listener callback posted on the handler.
	 */
	private class CallStateListener extends FYSipCoreListenerBase {
		
		/**
		 * Prefers the remote display name; only when that is null does it fall back to the URI,
		 * dropping "sip:" and the host part, and then it strips a leading "86". Example: URI
		 * "sip:86123456@host" with no display name gives "86123456@host", then "86123456", then
		 * "123456". A null remote address yields the empty string.
		 */
		private String getPeerNumber(FYSipCall sipCall) {
			String peerNumber = "";
			FYSipAddress address = sipCall.getRemoteAddress();
			if (address != null) {
				peerNumber = address.getDisplayName();
			}
			if (peerNumber == null) {
				peerNumber = address.asStringUriOnly();
				if (peerNumber.contains("sip:")) {
					peerNumber = peerNumber.replace("sip:", "");
				}
				if (peerNumber.contains("@")) {
					 String[] numbers = peerNumber.split("@");
					 peerNumber = numbers[0];
				 }
			}
			if (peerNumber.startsWith("86")) {
				peerNumber = peerNumber.substring(2);
			}
			return peerNumber;
		}
		
		/**
		 * Matches the failure text against fixed phrases, case-insensitively except for the exact
		 * "Not Online", and maps each to its own reason code; any other text is logged and
		 * reported with 302101, sub code 300400 and the raw text as the message.
		 */
		private void handleCallFailed(String errorMsg) {
			if ("Call declined".equalsIgnoreCase(errorMsg)) {
				FYCall.this.notifyCallFailedCode(302202, 0);
			} else if ("Not Online".equals(errorMsg)) {
				FYCall.this.notifyCallFailedCode(302201, 0);
			} else if ("Request Timeout".equalsIgnoreCase(errorMsg)) {//408
				FYCall.this.notifyCallFailedCode(302204, 0);
			} else if ("Busy here".equalsIgnoreCase(errorMsg)) {//486
				FYCall.this.notifyCallFailedCode(302203, 0);
			} else if ("Forbidden".equalsIgnoreCase(errorMsg)) { //403
				FYCall.this.notifyCallFailedCode(302206, 0);
			} else if ("Temporarily unavailable".equalsIgnoreCase(errorMsg)) {//480
				FYCall.this.notifyCallFailedCode(302207, 0);
			} else if ("Interval too brief".equalsIgnoreCase(errorMsg)) {//423
				FYCall.this.notifyCallFailedCode(302205, 0);
			} else if ("Request terminated".equalsIgnoreCase(errorMsg)) {//487
				FYCall.this.notifyCallFailedCode(302208, 0);
			} else if ("Not Found".equalsIgnoreCase(errorMsg)) {//404
				FYCall.this.notifyCallFailedCode(302209, 0);
			} else if ("Payment Required scs;cause=2;text=\"no balance\"".equalsIgnoreCase(errorMsg)) {
				FYCall.this.notifyCallFailedCode(302210, 0);
			} else {
				FYLogger.log(FYLogger.INFO, "call", "handleCallFailed:" + errorMsg);
				FYCall.this.notifyCallFailed(302101, 300400, errorMsg);
			}
		}
		
		@Override
		public void callState(FYSipCore core, FYSipCall call, FYSipCall.State state, String message) {
			final String originPeerNumber = getPeerNumber(call);
			final String peerNumber;
			// Outgoing calls report the number stored by placeCall rather than the SIP remote
			// address; incoming calls use the value from getPeerNumber.
			if (call.getDirection() == CallDirection.Outgoing) {
				peerNumber = FYCall.peerNumber;
			} else {
				peerNumber = originPeerNumber;
			}
			
			String message1 = "call state=" + state + ", peerName=" + originPeerNumber + " msg:" + message;
			FYLogger.trace();
			String message2 = "call peerNameFinal=" + peerNumber;
			FYLogger.trace();
			FYLogger.log("FYCall", "callState:" + state + ", message:" + message);
			if (state == FYSipCall.State.OutgoingInit) {
				final String peerNameOut = call.getDirection() == CallDirection.Outgoing && !TextUtils.isEmpty(FYCall.peerNumber) ? FYCall.peerNumber : peerNumber;
				for (final FYCallListener listener : listeners) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onOutgoingInit(peerNameOut);
								} else {
									FYLogger.log("invoke onOutgoingInit, FYCallListener is null.");
								}
							}
						});
					}
				}
			} else if (state == FYSipCall.State.IncomingReceived) {
				for (final FYCallListener listener : listeners) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onCallIncomming(peerNumber);
								} else {
									FYLogger.log("invoke onCallIncomming, FYCallListener is null.");
								}
							}
						});
					} else {
						FYLogger.warnNoHandler();
					}
				}
			} else if (state == FYSipCall.State.Error) {
				// SIP errors go through handleCallFailed, so listeners get onCallFailed with a
				// mapped code and no onCallEnded.
				handleCallFailed(message);
			} else if (state == FYSipCall.State.CallEnd) {
				// A declined call is reported as a failure with the same code handleCallFailed
				// uses, and in that branch mute and speaker are not reset.
				if ("Call declined".equalsIgnoreCase(message)) {
					FYCall.this.notifyCallFailedCode(302202, 0);
				} else {
					for (final FYCallListener listener : listeners) {
						if (handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.onCallEnded();
									} else {
										FYLogger.log("invoke onCallEnded, FYCallListener is null.");
									}
								}
							});
						}
					}
					// Both resets act only while the core still reports a call in progress.
					setMuteEnabled(false);
					setSpeakerEnabled(false);
				}
			} else if (state == FYSipCall.State.StreamsRunning) {
			} else if (state == FYSipCall.State.Connected) {
				for (final FYCallListener listener : listeners) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onCallConnected(peerNumber);
								} else {
									FYLogger.log("invoke onCallConnected, FYCallListener is null.");
								}
							}
						});
					}
				}
			} else if (state == FYSipCall.State.OutgoingEarlyMedia || state == FYSipCall.State.OutgoingRinging) {
				// Early media and remote ringing are both reported as onCallRingBack.
				for (final FYCallListener listener : listeners) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onCallRingBack(peerNumber);
								} else {
									FYLogger.log("invoke onCallRingBack, FYCallListener is null.");
								}
							}
						});
					}
				}
			} else if (state == FYSipCall.State.CallReleased) {
				// Clearing here makes getCallId empty between calls and keeps the next outgoing
				// call from reporting an old peer number.
				callId = "";
				FYCall.peerNumber = "";
			}
		}
	}

	/**
	 * Runnable form of onCallbackFailed delivery that holds the target listener and error; run
	 * does nothing for a null listener.
	 */
	private static final class CallbackFailedTask implements Runnable {
		final FYCall call;
		final FYCallListener listener;
		final FYError error;

		CallbackFailedTask(FYCall call, FYCallListener listener, FYError error) {
			this.call = call;
			this.listener = listener;
			this.error = error;
		}

		public void run() {
			if (this.listener != null) {
				this.listener.onCallbackFailed(this.error);
			}
		}
	}

	/**
	 * Runnable form of onCallFailed delivery; a null listener is logged instead of called.
	 */
	private static final class CallFailedTask implements Runnable {
		final FYCall call;
		final FYCallListener listener;
		final FYError error;

		CallFailedTask(FYCall call, FYCallListener listener, FYError error) {
			this.call = call;
			this.listener = listener;
			this.error = error;
		}

		public void run() {
			if (this.listener != null) {
				this.listener.onCallFailed(this.error);
			} else {
				FYLogger.log("invoke onCallFailed, FYCallListener is null.");
			}
		}
	}

	/**
	 * Runnable form of placeCall's body: it sets the shared callId and peerNumber, starts the SIP
	 * call when the core is ready and FYClient is connected, and otherwise notifies through the
	 * held FYCall with the same codes placeCall uses.
	 */
	private static final class PlaceCallTask implements Runnable {
		final FYCall call;
		final String callId;
		final String number;
		final String callee;

		PlaceCallTask(FYCall call, String callId, String number, String callee) {
			this.call = call;
			this.callId = callId;
			this.number = number;
			this.callee = callee;
		}

		public void run() {
			FYCall.callId = this.callId;
			FYCall.peerNumber = this.number;
			if (FYCall.isSipReady()) {
				if (FYClient.instance().isConnected()) {
					FYLogger.log("FYCall", "SIP newOutgoingCall, number:" + this.callee + ", callId:" + FYCall.callId);
					FYSipManager.getInstance().newOutgoingCall(this.callee, this.callee, FYCall.callId);
					return;
				}
				this.call.notifyCallFailedCode(302104, 0);
				return;
			}
			this.call.notifyCallFailed(302101, 300401, null);
		}
	}

}
