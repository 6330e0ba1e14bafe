/*
 * Holds one process-wide SIP client that takes app and account credentials, keeps the connection
 * state in a shared static field, and reports success or failure to registered listeners on the
 * main thread. Call init() first, because it sets the application context and the main-thread
 * Handler; connect() then validates the parameters and hands background work to TaskDispatcher.
 * The package-level methods probeServers() and prepareConnection() record the chosen server domain
 * and register the SIP account. Registration results arrive in CoreListener, which moves the state
 * to connected or back to idle, and prober results arrive in ProberListener.
 */
package com.beltanex.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.beltanex.base.AccountManager;
import com.beltanex.base.FYSipManager;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipCoreException;
import com.beltanex.core.FYSipCoreFactoryImpl;
import com.beltanex.core.FYSipCoreListenerBase;
import com.beltanex.core.FYSipProxyConfig;
import com.beltanex.sdk.util.Digests;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FYClient {

	/**
	 * The connection states are 10 for idle, 11 for connecting and 12 for connected; connecting
	 * has no constant and is written as the literal 11 throughout.
	 */
	public static final int STATE_IDLE = 10;
	public static final int STATE_CONNECTED = 12;

	/**
	 * Static and volatile because connect(), the main-thread tasks and the SIP core callbacks all
	 * read and write it. Only notifyConnectionFailed sets it back to idle.
	 */
	private static volatile int connectionState = STATE_IDLE;
	/**
	 * Held statically, so listeners outlive any single connect/disconnect cycle. Duplicates are
	 * not filtered, so a listener added twice gets each event twice.
	 */
	private static List<FYClientListener> listeners = new ArrayList<>();
	private String appId;
	private String appToken;
	private String accountId;
	private String accountPwd;
	private String channelId;
	/**
	 * phoneId and sipPassword are set by prepareConnection, and sipDomain by ProberListener.
	 * sipPassword is later replaced by its decrypted value.
	 */
	String phoneId;
	String sipPassword;
	String sipDomain;
	Context context;
    protected String serverDomain;
    /**
     * Stays -1 until prepareConnection stores the network state and port.
     */
    protected int netState = -1;
    protected int port   = -1;

    private NetworkChangeReceiver networkReceiver;
    /**
     * Set to true on the first registration in connect(); the flag only guards the unregister call
     * in disconnect().
     */
    private volatile boolean receiverRegistered = false;
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

	/**
	 * Stays null until init(). The notify paths skip posting while it is null, so those events
	 * reach no listener, and prepareConnection posts without checking it.
	 */
	private Handler mainHandler;

	/**
	 * Package-visible; prepareConnection attaches it to the SIP core.
	 */
	FYSipCoreListenerBase coreListener = new CoreListener();
	private ProberListener proberListener = new ProberListener();

	static int getConnectionState() {
		return connectionState;
	}

	/**
	 * Holder idiom: the JVM creates the singleton lazily and thread-safely the first time
	 * instance() touches this class.
	 */
	private final static class InstanceHolder {
		static final FYClient instance = new FYClient();
	}

	private FYClient() {
	}

	public String getAppId() {
		return appId;
	}

	public String getAppToken() {
		return appToken;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountPwd() {
		return accountPwd;
	}
	
	public String getChannelId() {
		return channelId;
	}

	public static String getVersion() {
		return "1.2.7";
	}

	public static FYClient instance() {
		return InstanceHolder.instance;
	}

	/**
	 * A null listener is logged and ignored, never stored.
	 */
	public static void addListener(FYClientListener listener) {
		if (listener != null) {
			listeners.add(listener);
		} else {
			FYLogger.info("FYClientListener can not be null.");
		}
	}

	public static void removeListener(FYClientListener listener) {
		// ArrayList.remove(Object) drops only the first matching entry.
		listeners.remove(listener);
	}

	/**
	 * 获取当前ring
	 */
	public String getRing() {
		FYLogger.event("FYClient", "invoke getRing()");
		return SdkPrefs.getRing(context);
	}

	/**
	 * 设置ring
	 * @param audioPath ring的路径
	 */
	public void setRing(Uri audioPath) {
		// A null Uri is stored as the marker "no_ring" rather than as null.
		String path = audioPath == null ? "no_ring" : audioPath.toString();
		FYLogger.event("FYClient", "invoke setRing(): " + audioPath);
		SdkPrefs.setRing(context, path);
	}

	/**
	 * 设备是否有震动。
	 * @return true:有震动; false:无
	 */
	public boolean isVibratorEnabled() {
		FYLogger.event("FYClient", "invoke isVibratorEnabled()");
		return SdkPrefs.getVibratorEnabled(context);
	}

	/**
	 * 设备震动设置
	 * @param enabled true:有震动; false:无
	 */
	public void setVibratorEnabled(boolean enabled) {
		FYLogger.event("FYClient", "invoke setVibratorEnabled(): " + enabled);
		SdkPrefs.setVibratorEnabled(context, enabled);
	}

	public void uploadLog(FYUploadLogListener listener) {
		FYLogger.event("FYClient", "invoke uploadLog().");
		TaskDispatcher.uploadLog(context, true, listener);
	}

	/**
	 * Moves the state to connecting (11) unless it is already 11.
	 */
	private static void setConnecting() {
        // 11: connecting
        if (connectionState == 11) {
            FYLogger.sync();
        } else {
            connectionState = 11;
        }
	}

	/**
	 *连接状态: 失败
	 */
	final void notifyConnectionFailed(int errorCode, int subCode) {
		// While already idle, nothing is delivered, so repeated failures notify listeners only
		// once until the state leaves idle. Each listener gets its own posted Runnable, and all of
		// them share the same FYError.
		if (connectionState == STATE_IDLE) {
			FYLogger.sync();
		} else {
			connectionState = STATE_IDLE;
			final FYError error = new FYError(errorCode, subCode);
			for (FYClientListener listener : listeners) {
				if (mainHandler != null) {
					final FYClientListener finListener = listener;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (finListener != null) {
								finListener.onConnectionFailed(error);
							}
						}
					});
				}
			}
		}
	}


    /**
     * Stores the phone id, encrypted password, network state and port, then does all SIP setup
     * inside one task on the main thread. The task ensures the SIP manager exists, attaches
     * coreListener, decrypts and checks the credentials, replaces the default proxy configuration
     * and refreshes registrations; every failure ends in notifyConnectionFailed with main code
     * 300000.
     */
    final void prepareConnection(String phoneId, String password, int netState, int port) {
        this.phoneId = phoneId;
        this.sipPassword = password;
        this.netState = netState;
        this.port = port;
        Runnable configSipTask = new Runnable() {

            @Override
            public void run() {
				if (FYSipManager.getInstance() == null) {
					FYLogger.sync();
					FYSipManager.create(context);
				}
                FYLogger.sync();
                FYSipCore fySipCore = FYSipManager.getCoreIfAvailable();
                if (fySipCore != null) {
                    // Removing before adding keeps a single registration of coreListener when this
                    // runs more than once.
                    fySipCore.removeListener(coreListener);
                    fySipCore.addListener(coreListener);
                }
                FYCall.instance().init(context);
                // An encoding failure reports sub-code 300001; any other failure while decrypting
                // reports 300002.
                try {
                    String password = FYNativeHelper.decryptPwd(new String(sipPassword.getBytes(), "UTF-8"));
                    sipPassword = password;
                } catch (UnsupportedEncodingException e) {
                    FYLogger.error("client", "", e);
                    notifyConnectionFailed(300000, 300001);
                    return;
                } catch (Exception e) {
                    FYLogger.error("client", "", e);
                    notifyConnectionFailed(300000, 300002);
                    return;
                }
                
				// These checks run after decryption, so a password that decrypts to an empty
				// string fails with 300004.
				if (TextUtils.isEmpty(FYClient.this.phoneId)) {
					notifyConnectionFailed(300000, 300003);
					return;
				}
				if (TextUtils.isEmpty(sipPassword)) {
					notifyConnectionFailed(300000, 300004);
					return;
				}
				
		        try {
		        	final AccountManager fyAccountMgr = AccountManager.getInstance();
		        	int  index = AccountManager.getDefaultProxyIndex();
		            FYLogger.sync();
		            // An index of 0 or more means a default proxy exists; it is removed so the new
		            // credentials take its place.
		            if (index >= 0) {
		                AccountManager.removeProxyConfigAt(index);
		            }
		            
		        	fyAccountMgr.randomizeSignalingPorts();
		        	fyAccountMgr.resetAudioRtpPort();
					// The count is read after the removal. If other proxies remain, their
					// username, password and domain are overwritten in place; otherwise a new
					// account is built against the core.
					int count = AccountManager.getProxyCount();
		        	String prefix = "PhoneId:" + FYClient.this.phoneId + ", SipDomain:" + sipDomain;
		            FYLogger.log(FYLogger.INFO, "client", "" + prefix);
		            if (count > 0) {
		                FYLogger.sync();
		                AccountManager.setUsername(FYClient.this.phoneId);
		                AccountManager.setPassword(sipPassword);
		                AccountManager.setDomain(sipDomain);
						FYSipManager.getCore().refreshRegisters();
		            } else {
		                AccountManager.AccountBuilder fyAccountBuilder = new AccountManager.AccountBuilder(FYSipManager.getCore());
		                fyAccountBuilder.setUsername(FYClient.this.phoneId);
		                fyAccountBuilder.setPassword(sipPassword);
		                fyAccountBuilder.setDomain(sipDomain);
		                fyAccountBuilder.build();
		            }

		            AccountManager.selectFirstProxy();
		            fySipCore.refreshRegisters();
				} catch (FYSipCoreException e) {
					FYLogger.error("client", "", e);
					notifyConnectionFailed(300000, 300007);
				} catch (Exception e) {
					FYLogger.error("client", "sip_register error", e);
					notifyConnectionFailed(300000, 300005);
				}
            }
        };
        // Needs init() to have run so that mainHandler exists.
        mainHandler.post(configSipTask);
    }
	
	final void probeServers(String serverDomain, String[] serverIps) {
        // The domain is stored for later use; the prober reports back through proberListener.
        this.serverDomain = serverDomain;
		SipServerProber fySipServerProber = new SipServerProber(proberListener, context);
		fySipServerProber.startProber(serverIps);
	}

    final void resetNetwork() {
        TaskDispatcher.submitContextTask(context);
    }

    /**
     * Removes the default proxy configuration, if there is one, and asks the core to refresh
     * registrations. Nothing happens when no SIP manager or core exists, and exceptions are only
     * logged.
     */
    final void refreshRegistration() {
		try {
			if (FYSipManager.getInstance() == null)
				FYLogger.sync();
			else {
				FYSipCore fySipCore = FYSipManager.getCore();
				if (fySipCore == null)
					FYLogger.sync();
				else {
					final AccountManager fyAccountMgr = AccountManager.getInstance();
					int index = AccountManager.getDefaultProxyIndex();
					if (index >= 0) {
						AccountManager.removeProxyConfigAt(index);
					}

					fySipCore.refreshRegisters();

				}
			}
		}
		catch (Exception e) {
			if (context == null) {
				FYLogger.reset();
			}
			else {
				FYLogger.error("client", "sip_stopSipService error", e);
			}
		}
    }

    /**
     * Checks the fields in a fixed order and reports the first gap with sub-code 0. For example, a
     * null context gives 301000, and an empty appToken with everything else set gives 301002.
     */
    final boolean checkParams() {
        if (context == null) {
            notifyConnectionFailed(301000, 0);
            return false;
        }
        if (TextUtils.isEmpty(appId)) {
            notifyConnectionFailed(301001, 0);
            return false;
        }
        if (TextUtils.isEmpty(appToken)) {
            notifyConnectionFailed(301002, 0);
            return false;
        }
        if (TextUtils.isEmpty(accountId)) {
            notifyConnectionFailed(301003, 0);
            return false;
        }
        if (TextUtils.isEmpty(accountPwd)) {
            notifyConnectionFailed(301004, 0);
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            notifyConnectionFailed(301005, 0);
            return false;
        }
        return true;
    }

	/**发起连接
	 * @param appId 应用ID
	 * @param appToken 令牌
	 * @param accountId 账号ID
	 * @param accountPwd 密码
	 */
	synchronized public void connect(String appId, String appToken, String accountId, String accountPwd) {
		if (connectionState == 11) {
			FYLogger.info("Can not call connect when connecting.");
			return;
		}
        setConnecting();
		this.appId = appId;
		this.appToken = appToken;
		this.accountId = accountId;
		this.accountPwd = accountPwd;
        if (!checkParams())
            return;
		FYLogger.event("FYClient", "invoke connect().");

        TaskDispatcher.submitContextTask(context);

        // The network type measured now becomes the receiver's baseline for later connectivity
        // changes.
        int netState = Digests.getNetworkType(context);
        try {
            // Unregistering the previous receiver keeps only one registered; an exception from
            // that call is ignored.
            if (networkReceiver != null)
                context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            FYLogger.reset();
        }
        networkReceiver = new NetworkChangeReceiver(netState);
        context.registerReceiver(networkReceiver, connectivityFilter);
        receiverRegistered = true;

        TaskDispatcher.uploadLog(context, false, null);
	}
	
	/**
	 * Submits the pair task only when the state is not idle and a context exists, then drops the
	 * default proxy. connectionState is not changed here.
	 */
	public void disconnect() {
		FYLogger.event("FYClient", "invoke disconnect()");
        if (connectionState != STATE_IDLE && context != null)
            TaskDispatcher.submitPairTask(context, accountId, phoneId);

        refreshRegistration();

		try {
            // Any failure while unregistering the receiver is swallowed.
            if (receiverRegistered) {
                FYLogger.sync();
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
		} catch (Exception e) {
			FYLogger.reset();
		}

    }
	/**初始化
	 * @param channelId 渠道id
	 */
    public void init(Context context, String channelId, boolean isDebug) {
        // Stores the application context rather than the caller's, shares it with AccountManager
        // and the logger, and binds mainHandler to the main looper. All of this must happen before
        // connect().
        this.context = context.getApplicationContext();
        AccountManager.getInstance().setContext(this.context);
        this.channelId = channelId;
        FYLogger.init(this.context, isDebug);
		FYSipCoreFactoryImpl.initialize();
        mainHandler = new Handler(context.getMainLooper());
        FYLogger.info("Feiyu SDK init, version:" + getVersion() + ", release:true");
    }

	/**是否已连接
	 */
	public boolean isConnected() {
        return connectionState == FYClient.STATE_CONNECTED;
	}

    /**主动获取连接状态
     */
    public FYAccountNetState getMyFyAccountNetState() {
        // Reports the stored netState only while connected and Offline otherwise, whatever
        // netState holds.
        return isConnected() ? FYAccountNetState.fromInt(netState) : FYAccountNetState.Offline;
    }

    /**获取账号网络状态
     */
    public void getFyAccountNetState(String[] fyAccountIds, FYAccountNetStateCallback callback) {
        // Accepts 1 to 10 ids and a non-null callback; any other input is only logged, and the
        // callback is never invoked.
        if (fyAccountIds == null || fyAccountIds.length == 0) {
            FYLogger.info("fyAccountIds can not be empty.");
            return;
        }

        if (fyAccountIds.length > 10) {
            FYLogger.info("fyAccountIds length must be less than " + (10) + ".");
            return;
        }

        if (callback == null) {
            FYLogger.info("callback can not be null.");
            return;
        }
        TaskDispatcher.submitAccountStateTask(context, fyAccountIds, callback);
    }

    /**
     * Turns SIP registration callbacks into connection-state changes and listener events.
     */
    private final class CoreListener extends FYSipCoreListenerBase {

	    @Override
	    public void registrationState(FYSipCore core,
			    FYSipProxyConfig proxyCfg,
			    FYSipCore.RegistrationState state,
			    String message) {
			FYLogger.sync();
			if (state == FYSipCore.RegistrationState.RegistrationOk) {
                // A success while a reconnect is pending and the state is not yet connected is not
                // announced, and nor is a success when already connected. Only a move into
                // connected notifies listeners, and every success clears the pending flag.
                boolean pending = NetworkChangeReceiver.isReconnectPending();
                if (pending && connectionState != STATE_CONNECTED) {
                    FYLogger.sync();
                }
                else if (connectionState == STATE_CONNECTED) {
                    FYLogger.sync();
                } else {
                    connectionState = STATE_CONNECTED;
                    for (FYClientListener listener : listeners) {
                        if (mainHandler != null) {
                            final FYClientListener finListener = listener;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finListener != null) {
                                        finListener.onConnectionSuccessful();
                                    }
                                }
                            });
                        }
                    }
                }
                NetworkChangeReceiver.clearReconnectPending();
            } else if (state == FYSipCore.RegistrationState.RegistrationProgress) {
                // A registration in progress moves the state back to connecting, so a later
                // success is announced again.
                setConnecting();
			} else if (state == FYSipCore.RegistrationState.RegistrationFailed) {
                FYLogger.log(FYLogger.ERROR, "client", "" + message);
                // The message text "io error" yields code 301101; any other message yields 300000.
                // Both use sub-code 300006.
                if ("io error".equals(message))
                    notifyConnectionFailed(301101, 300006);
                else {
                    notifyConnectionFailed(300000, 300006);
                }
                NetworkChangeReceiver.clearReconnectPending();
            } else if (state == FYSipCore.RegistrationState.RegistrationCleared) {
                // Clearing a registration reports 301100 unless a reconnect is pending. The
                // pending flag is not cleared on this path.
                boolean pending = NetworkChangeReceiver.isReconnectPending();
                if (pending)
                    FYLogger.sync();
                else
                    notifyConnectionFailed(301100, 300006);
            }
        }
	}

    /**
     * Turns probe results into a connection failure or a server task.
     */
    private final class ProberListener implements FYSipServerProberListener {
        @Override
        public void proberFailed(int subErrorCode) {
            notifyConnectionFailed(300000, subErrorCode);
        }

        @Override
        public void proberSuccessful(SipServer server, ArrayList<SipServer> list) {
            // Uses the chosen server's domain, which SipServer builds as host:port, for later
            // account registration.
            sipDomain = server.domain;
            TaskDispatcher.submitServerTask(context, server, list);
        }
    }
}
