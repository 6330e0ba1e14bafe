/* Stand-in for the calling SDK's SIP core: keeps accounts, credentials and calls in memory.
 * Registering succeeds for an account whose credentials hold a secret; an outgoing call rings and
 * the far end answers; receiveCall(from) stands for a call arriving from the network. Ending a
 * call sends its one message to the network: a BYE to the account's SIP server (the host:port of
 * its identity), from which the calling platform learns the call is over. As with the real core,
 * events reach the listeners from iterate(), which the SDK's manager calls on a timer through the
 * main looper. */
package com.beltanex.core;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class FYSipCore {

	public enum RegistrationState {
		RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
	}

	public static class Transports {
		public int udp;
		public int tcp;
		public int tls;

		public Transports() {
		}

		Transports(Transports other) {
			udp = other.udp;
			tcp = other.tcp;
			tls = other.tls;
		}
	}

	private final LpConfig config;
	private final List<FYSipCoreListenerBase> listeners = new CopyOnWriteArrayList<FYSipCoreListenerBase>();
	private final List<FYSipProxyConfig> proxies = new CopyOnWriteArrayList<FYSipProxyConfig>();
	private final List<FYSipAuthInfo> authInfos = new CopyOnWriteArrayList<FYSipAuthInfo>();
	private final List<FYSipCall> calls = new CopyOnWriteArrayList<FYSipCall>();
	private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();
	private final StringBuilder dtmfSent = new StringBuilder();
	private FYSipProxyConfig defaultProxy;
	private Transports transports = new Transports();
	private volatile boolean micMuted;
	private volatile boolean speakerEnabled;
	private boolean keepAlive = true;
	private boolean echoCancellation = true;
	private int callCount;

	FYSipCore(LpConfig config) {
		this.config = config;
		transports.udp = 5060;
		transports.tcp = 5060;
		transports.tls = 5061;
	}

	public void addListener(FYSipCoreListenerBase listener) {
		listeners.add(listener);
	}

	public void removeListener(FYSipCoreListenerBase listener) {
		listeners.remove(listener);
	}

	public LpConfig getConfig() {
		return config;
	}

	/** Delivers the events that are due, as the real core does on each iteration. */
	public void iterate() {
		int due = events.size();
		for (int i = 0; i < due; i++) {
			Runnable event = events.poll();
			if (event == null) {
				break;
			}
			event.run();
		}
	}

	// accounts

	public FYSipProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
			throws CoreException {
		new FYSipAddress(identity);
		return new FYSipProxyConfig(identity, proxy, route, enableRegister);
	}

	public void addProxyConfig(FYSipProxyConfig config) {
		if (!proxies.contains(config)) {
			proxies.add(config);
		}
	}

	public void removeProxyConfig(final FYSipProxyConfig config) {
		if (proxies.remove(config)) {
			if (defaultProxy == config) {
				defaultProxy = null;
			}
			if (config.registerEnabled()) {
				post(new Runnable() {
					@Override
					public void run() {
						fireRegistration(config, RegistrationState.RegistrationCleared, "Unregistration done");
					}
				});
			}
		}
	}

	public FYSipProxyConfig[] getProxyConfigList() {
		return proxies.toArray(new FYSipProxyConfig[0]);
	}

	public void setDefaultProxyConfig(FYSipProxyConfig config) {
		defaultProxy = config;
	}

	public FYSipProxyConfig getDefaultProxyConfig() {
		return defaultProxy;
	}

	public void addAuthInfo(FYSipAuthInfo info) {
		if (info != null) {
			authInfos.add(info);
		}
	}

	public void removeAuthInfo(FYSipAuthInfo info) {
		authInfos.remove(info);
	}

	public FYSipAuthInfo findAuthInfo(String username, String realm, String domain) {
		for (FYSipAuthInfo info : authInfos) {
			if (username != null && username.equals(info.getUsername())
					&& (realm == null || realm.equals(info.getRealm()))) {
				return info;
			}
		}
		return null;
	}

	/** Registers each account that has registration on: it succeeds when its credentials hold a secret. */
	public void refreshRegisters() {
		for (final FYSipProxyConfig config : proxies) {
			if (!config.registerEnabled()) {
				continue;
			}
			post(new Runnable() {
				@Override
				public void run() {
					fireRegistration(config, RegistrationState.RegistrationProgress, "Registration in progress");
					String user = null;
					try {
						user = new FYSipAddress(config.getIdentity()).getUserName();
					} catch (CoreException e) {
						// stays null
					}
					FYSipAuthInfo info = findAuthInfo(user, null, null);
					if (proxies.contains(config) && info != null && info.hasSecret()) {
						fireRegistration(config, RegistrationState.RegistrationOk, "Registration successful");
					} else if (proxies.contains(config)) {
						fireRegistration(config, RegistrationState.RegistrationFailed, "Unauthorized");
					}
				}
			});
		}
	}

	public Transports getSignalingTransportPorts() {
		return new Transports(transports);
	}

	public void setSignalingTransportPorts(Transports ports) {
		transports = new Transports(ports);
	}

	public void enableEchoCancellation(boolean enable) {
		echoCancellation = enable;
	}

	public void enableKeepAlive(boolean enable) {
		keepAlive = enable;
	}

	public boolean isKeepAliveEnabled() {
		return keepAlive;
	}

	// calls

	public FYSipCallParams createDefaultCallParameters() {
		FYSipCallParams params = new FYSipCallParams();
		params.setVideoEnabled(false);
		return params;
	}

	/** Calls the address: the call rings at the far end, which answers. */
	public FYSipCall inviteAddressWithParams(FYSipAddress to, FYSipCallParams params) throws CoreException {
		if (defaultProxy == null) {
			throw new CoreException("no account to call from");
		}
		final FYSipCall call = new FYSipCall(CallDirection.Outgoing, to, "call-" + (++callCount));
		call.params = params;
		calls.add(call);
		setState(call, FYSipCall.State.OutgoingInit, "Starting outgoing call");
		post(new Runnable() {
			@Override
			public void run() {
				setState(call, FYSipCall.State.OutgoingProgress, "Outgoing call in progress");
				setState(call, FYSipCall.State.OutgoingRinging, "Remote ringing");
				post(new Runnable() {
					@Override
					public void run() {
						if (call.isLive()) {
							setState(call, FYSipCall.State.Connected, "Connected");
							setState(call, FYSipCall.State.StreamsRunning, "Streams running");
						}
					}
				});
			}
		});
		return call;
	}

	/** A call arriving from the network, from a SIP address such as sip:1001@host. */
	public FYSipCall receiveCall(String from) throws CoreException {
		final FYSipCall call = new FYSipCall(CallDirection.Incoming, new FYSipAddress(from), "call-" + (++callCount));
		calls.add(call);
		post(new Runnable() {
			@Override
			public void run() {
				setState(call, FYSipCall.State.IncomingReceived, "Incoming call");
			}
		});
		return call;
	}

	public void acceptCallWithParams(final FYSipCall call, FYSipCallParams params) throws CoreException {
		if (call == null || call.getState() != FYSipCall.State.IncomingReceived) {
			throw new CoreException("no incoming call to accept");
		}
		call.params = params;
		setState(call, FYSipCall.State.Connected, "Connected");
		post(new Runnable() {
			@Override
			public void run() {
				if (call.isLive()) {
					setState(call, FYSipCall.State.StreamsRunning, "Streams running");
				}
			}
		});
	}

	public void terminateCall(final FYSipCall call) {
		if (call == null || !call.isLive()) {
			return;
		}
		setState(call, FYSipCall.State.CallEnd, "Call terminated");
		bye(call);
		post(new Runnable() {
			@Override
			public void run() {
				calls.remove(call);
				setState(call, FYSipCall.State.CallReleased, "Call released");
			}
		});
	}

	/** The call being talked in or placed; a call still ringing in is not current. */
	public FYSipCall getCurrentCall() {
		for (FYSipCall call : calls) {
			if (call.isLive() && call.getState() != FYSipCall.State.IncomingReceived
					&& call.getState() != FYSipCall.State.Idle && call.getState() != FYSipCall.State.Paused) {
				return call;
			}
		}
		return null;
	}

	public FYSipCall[] getCalls() {
		List<FYSipCall> live = new ArrayList<FYSipCall>();
		for (FYSipCall call : calls) {
			if (call.isLive()) {
				live.add(call);
			}
		}
		return live.toArray(new FYSipCall[0]);
	}

	public boolean isIncall() {
		return getCurrentCall() != null;
	}

	public void pauseAllCalls() {
		for (FYSipCall call : calls) {
			if (call.getState() == FYSipCall.State.StreamsRunning || call.getState() == FYSipCall.State.Connected) {
				setState(call, FYSipCall.State.Paused, "Call paused");
			}
		}
	}

	public void resumeCall(FYSipCall call) {
		if (call != null && call.getState() == FYSipCall.State.Paused) {
			setState(call, FYSipCall.State.Resuming, "Resuming");
			setState(call, FYSipCall.State.StreamsRunning, "Streams running");
		}
	}

	public void sendDtmf(char number) {
		synchronized (dtmfSent) {
			dtmfSent.append(number);
		}
	}

	/** The DTMF digits sent into calls so far, as the far end heard them. */
	public String getSentDtmf() {
		synchronized (dtmfSent) {
			return dtmfSent.toString();
		}
	}

	public void playDtmf(char number, int duration) {
	}

	public void muteMic(boolean mute) {
		micMuted = mute;
	}

	public boolean isMicMuted() {
		return micMuted;
	}

	public void enableSpeaker(boolean enable) {
		speakerEnabled = enable;
	}

	public boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	/** Tells the default account's SIP server that the call is over. */
	private void bye(FYSipCall call) {
		if (defaultProxy == null) {
			return;
		}
		try {
			String server = defaultProxy.getDomain();
			int colon = server.lastIndexOf(':');
			String text = "BYE " + call.getRemoteAddress().asStringUriOnly() + " SIP/2.0\r\nFrom: <" + defaultProxy.getIdentity()
					+ ">\r\nCall-ID: " + call.getCallId() + "\r\n\r\n";
			DatagramSocket socket = new DatagramSocket();
			byte[] data = text.getBytes("UTF-8");
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(colon < 0 ? server : server.substring(0, colon)),
					colon < 0 ? 5060 : Integer.parseInt(server.substring(colon + 1))));
			socket.close();
		} catch (Exception e) {
			// no SIP server to hear it: the call has ended here all the same
		}
	}

	private void post(Runnable event) {
		events.add(event);
	}

	private void setState(FYSipCall call, FYSipCall.State state, String message) {
		call.state = state;
		for (FYSipCoreListenerBase listener : listeners) {
			listener.callState(this, call, state, message);
		}
	}

	private void fireRegistration(FYSipProxyConfig config, RegistrationState state, String message) {
		for (FYSipCoreListenerBase listener : listeners) {
			listener.registrationState(this, config, state, message);
		}
	}
}
