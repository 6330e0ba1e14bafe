/*
 * Manages SIP accounts on the current core. Static helpers find proxy configurations by position,
 * choose and report the default, and rewrite the identity and credentials of the first
 * configuration. AccountBuilder creates a new proxy configuration plus matching auth info and adds
 * both to a core. The helpers fetch the core from FYSipManager on every call. Credential edits run
 * in a take, modify, add order: the matching auth info is cloned and removed, changed, then added
 * back. Instance methods read and write app settings through getLpConfig.
 */
package com.beltanex.base;

import android.content.Context;

import com.beltanex.core.CoreException;
import com.beltanex.core.CoreFactory;
import com.beltanex.core.FYSipAddress;
import com.beltanex.core.FYSipAuthInfo;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipProxyConfig;
import com.beltanex.core.LpConfig;
import com.beltanex.core.TunnelConfig;
import com.beltanex.mediastream.MediaLog;
import com.beltanex.sdk.FYLogger;

public final class AccountManager {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static AccountManager instance;
    private Context context;
    private TunnelConfig tunnelConfig;

    private AccountManager() {
        super();
        this.tunnelConfig = null;
    }

    /**
     * Returns null instead of asking for the current core while FYSipManager is not instantiated.
     * Callers other than getProxyCount and getLpConfig use the result without a null check, so
     * they need an instantiated manager.
     */
    private static FYSipCore getCore() {
        return !FYSipManager.isInstantiated() ? null : FYSipManager.getCurrentCore();
    }

    /**
     * Bounds-checked lookup in the core's proxy list: index -1, or an index equal to the length,
     * gives null instead of an exception.
     */
    private static FYSipProxyConfig getProxyConfigAt(int index) {
        FYSipProxyConfig[] configs = AccountManager.getCore().getProxyConfigList();
        return index >= 0 && index < configs.length ? configs[index] : null;
    }

    /**
     * Returns 0 when there is no core or the core reports no list, so it can be called before the
     * manager starts.
     */
    public static int getProxyCount() {
        int count = 0;
        if(AccountManager.getCore() != null && AccountManager.getCore().getProxyConfigList() != null) {
            count = AccountManager.getCore().getProxyConfigList().length;
        }

        return count;
    }

    /**
     * Removes the configuration at the given position, if there is one. When configurations
     * remain, it picks a default again and refreshes registrations.
     */
    public static void removeProxyConfigAt(int index) {
        FYSipProxyConfig config = AccountManager.getProxyConfigAt(index);
        if(config != null) {
            AccountManager.getCore().removeProxyConfig(config);
        }
        if(AccountManager.getCore().getProxyConfigList().length != 0) {

            int counter = 0;
            int count = AccountManager.getCore().getProxyConfigList().length;
            // Makes the first remaining configuration with registration enabled the default. For
            // example, with [disabled, enabled], the one at index 1 becomes the default.
            while(counter < count) {
                if(AccountManager.getProxyConfigAt(counter).registerEnabled()) {
                    AccountManager.getCore().setDefaultProxyConfig(AccountManager.getProxyConfigAt(counter));
                    break;
                }
                else {
                    ++counter;
                }
            }
            // If no default is set at this point, the first configuration becomes the default, so
            // remaining configurations are not left without one.
            if(AccountManager.getCore().getDefaultProxyConfig() == null) {
                AccountManager.getCore().setDefaultProxyConfig(AccountManager.getProxyConfigAt(0));
            }
            // Re-registration runs only when at least one configuration is left.
            AccountManager.getCore().refreshRegisters();
        }
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static final synchronized AccountManager getInstance() {
        if(AccountManager.instance == null) {
            AccountManager manager = new AccountManager();
            AccountManager.instance = manager;

        }
        return AccountManager.instance;
    }

    /**
     * The context whose files dir getLpConfig falls back to before the manager exists.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    public static void setDomain(String domain) {
        FYSipAuthInfo currentInfo = AccountManager.findAuthInfo2();
        String sipUri = "sip:" + (currentInfo == null ? null : currentInfo.getUsername()) + "@" + domain;
        try {
            FYSipAuthInfo info = AccountManager.findAuthInfo2();
            FYSipAuthInfo updatedInfo = info.clone();

            FYSipProxyConfig fyProxyConf = AccountManager.getProxyConfigAt(0);
            fyProxyConf.edit();
            fyProxyConf.setIdentity(sipUri);
            fyProxyConf.done();

            // The old entry is removed before the updated clone is added, so the old and updated
            // entries are not both present.
            AccountManager.getCore().removeAuthInfo(info);
            updatedInfo.setDomain(domain);
            AccountManager.getCore().addAuthInfo(updatedInfo);
        }catch(CoreException e) {}
    }

    /**
     * Parses the first configuration's identity into user name and domain and asks the core for
     * matching auth info, passing null as the middle argument. Returns null when address creation
     * throws CoreException or nothing matches.
     */
    private static FYSipAuthInfo findAuthInfo2() {
        FYSipAuthInfo info = null;
        FYSipProxyConfig config = AccountManager.getProxyConfigAt(0);
        try {
            FYSipAddress address = CoreFactory.getInstance().createAddress(config.getIdentity());
            info = AccountManager.getCore().findAuthInfo(address.getUserName(), null, address.getDomain());
        }
        catch(CoreException e) {
        }
        return info;
    }

    /**
     * Changes the user part of the first account's identity while keeping the first
     * configuration's domain. The taken auth info is then re-added with the new username. If the
     * identity edit throws CoreException, the taken auth info is added back unchanged so it is not
     * lost.
     */
    public static void setUsername(String username) {
        String identity = "sip:" + username + "@" + AccountManager.getProxyConfigAt(0).getDomain();
        FYSipAuthInfo value = AccountManager.takeAuthInfo();
        try {
            FYSipProxyConfig fyProxyConfig = AccountManager.getProxyConfigAt(0);
            fyProxyConfig.edit();
            fyProxyConfig.setIdentity(identity);
            fyProxyConfig.done();
            value.setUsername(username);
            AccountManager.addAuthInfo2(value);
        }
        catch(CoreException e) {
            if(value != null) {
                AccountManager.addAuthInfo2(value);
            }
        }
    }

    /**
     * Uses the running core's config when there is one. Otherwise it opens a config file directly:
     * the manager's configFile if the manager is instantiated, or else a file in the files
     * directory of the stored context, which requires setContext first.
     */
    public final LpConfig getLpConfig() {

        LpConfig conf;

        FYSipCore core = AccountManager.getCore();
        if(core != null) {
            conf = core.getConfig();
        } else {
            if(!FYSipManager.isInstantiated()) {
                (new Object[1])[0] = "FYSipManager not instanciated yet...";
                MediaLog.error();
                conf = CoreFactory.getInstance().createLpConfig(this.context.getFilesDir().getAbsolutePath() + "/" + ".linphonerc");
            } else {
                conf = CoreFactory.getInstance().createLpConfig(FYSipManager.getInstance().configFile);
            }
        }
        return conf;

    }

    /**
     * Adds without removing anything; callers first take the old entry through takeAuthInfo.
     */
    private static void addAuthInfo2(FYSipAuthInfo info) {
        AccountManager.getCore().addAuthInfo(info);
    }

    /**
     * Finds the default configuration's position by comparing identity strings, so the first entry
     * sharing the default's identity wins. Returns -1 when there is no default or no match.
     */
    public static int getDefaultProxyIndex() {
        int index = -1;
        FYSipProxyConfig defaultConfig = AccountManager.getCore().getDefaultProxyConfig();
        if(defaultConfig != null) {
            FYSipProxyConfig[] configs = AccountManager.getCore().getProxyConfigList();

            int i = 0;
            while(i < configs.length) {
                if(defaultConfig.getIdentity().equals(configs[i].getIdentity())) {
                    index = i;
                    break;
                }
                else {
                    ++i;
                }
            }
        }
        return index;
    }

    /**
     * Replaces the stored auth info with a clone carrying the new password. An existing auth info
     * is required, because takeAuthInfo returns null when none is found.
     */
    public static void setPassword(String password) {
        FYSipAuthInfo info = AccountManager.takeAuthInfo();
        info.setPassword(password);
        AccountManager.addAuthInfo2(info);
    }

    public static void setEchoCancellation(boolean enable) {
        AccountManager.getCore().enableEchoCancellation(enable);
    }


    /**
     * Leaves the default unchanged when the list is empty.
     */
    public static void selectFirstProxy() {
        FYSipProxyConfig[] fyProxyConfig = AccountManager.getCore().getProxyConfigList();
        if(fyProxyConfig.length > 0) {
            AccountManager.getCore().setDefaultProxyConfig(fyProxyConfig[0]);
        }

    }

    /**
     * Returns a clone of the first account's auth info and removes the original from the core, so
     * the caller holds the only copy and must add it back. When nothing matches, it returns null
     * and removes nothing.
     */
    private static FYSipAuthInfo takeAuthInfo() {
        FYSipAuthInfo copy;
        FYSipAuthInfo info = AccountManager.findAuthInfo2();
        if(info != null) {
            copy = info.clone();
            AccountManager.getCore().removeAuthInfo(info);
        }
        else {
            copy = info;
        }
        return copy;
    }

    /**
     * Writes first_launch=false under the app section. It then reads the value back with a default
     * of true, only for the debug message.
     */
    public final void markFirstLaunchDone() {
        FYLogger.debug();

        this.getLpConfig().setBool("app", "first_launch", false);

        boolean firstLaunch = this.getLpConfig().getBool("app", "first_launch", true);
        StringBuilder message = new StringBuilder("fyt firstLaunchSuccessful isFirstLaunch ");
        message.append(firstLaunch);
        FYLogger.debug();
    }

    public final void resetAudioRtpPort() {
        // The port value -1 is stored as a string, not an integer.
        this.getLpConfig().setString("rtp", "audio_rtp_port", "-1");
    }

    /**
     * Sets the random_port flag, then hands the core its current signaling ports with UDP, TCP and
     * TLS all replaced by -1.
     */
    public final void randomizeSignalingPorts() {
        this.getLpConfig().setBool("app", "random_port", true);
        FYSipCore.Transports transport = AccountManager.getCore().getSignalingTransportPorts();
        transport.udp = -1;
        transport.tcp = -1;
        transport.tls = -1;
        AccountManager.getCore().setSignalingTransportPorts(transport);
    }

    /**
     * Collects account fields through chained setters; build turns them into one proxy
     * configuration and one auth info on the given core. Registration starts enabled, and AVPF and
     * quality reporting start disabled.
     */
    public static final class AccountBuilder {
        private int avpfRrInterval;
        private boolean avpfEnabled;
        private FYSipCore core;
        private String displayName;
        private String domain;
        private String expires;
        private String password;
        private String proxyServer;
        private String qualityCollector;
        private boolean qualityReportingEnabled;
        private int qualityReportingInterval;
        private String realm;
        private boolean registerEnabled;
        private boolean skipDefaultSelection;
        private FYSipAddress.TransportType transportType;
        private String userId;
        private boolean useRouteUri;
        private String username;
        private String contactUriParams;



        public AccountBuilder(FYSipCore core) {
            super();
            this.avpfEnabled = false;
            this.avpfRrInterval = 0;
            this.qualityReportingEnabled = false;
            this.qualityReportingInterval = 0;
            this.registerEnabled = true;
            this.skipDefaultSelection = false;
            this.core = core;
        }


        public final void build() throws CoreException {
            // Username and domain are both required. If either is null or empty, nothing is
            // created and only an error is logged.
            if(this.username == null || this.username.length() <= 0 || this.domain == null || this.domain.length() <= 0) {
                (new Object[1])[0] = "Skipping account save: username or domain not provided";
                MediaLog.error();
            }
            else {

                StringBuilder builder = new StringBuilder("sip:");
                builder.append(this.username);
                builder.append("@");
                builder.append(this.domain);
                String identity = builder.toString();
                String proxyUri;
                // Proxy URI rules: without a proxy server, sip:<domain> is used. A value already
                // starting with sip:, <sip:, sips: or <sips: is kept as is. Anything else gets
                // sip: in front, so proxy.example.org:5060 becomes sip:proxy.example.org:5060.
                if(this.proxyServer == null) {
                    StringBuilder proxyBuilder = new StringBuilder("sip:");
                    proxyBuilder.append(this.domain);
                    proxyUri = proxyBuilder.toString();
                }
                else if(this.proxyServer.startsWith("sip:") || this.proxyServer.startsWith("<sip:") || this.proxyServer.startsWith("sips:") || this.proxyServer.startsWith("<sips:")) {
                    proxyUri = this.proxyServer;
                }
                else {
                    proxyUri = "sip:" + this.proxyServer;
                }

                FYSipAddress address = CoreFactory.getInstance().createAddress(proxyUri);

                FYSipAddress fromAddress = CoreFactory.getInstance().createAddress(identity);
                if(this.displayName != null) {
                    fromAddress.setDisplayName(this.displayName);
                }
                if(this.transportType != null) {
                    address.setTransport(this.transportType);

                }
                String route = null;
                // The route is the proxy URI taken after any transport change.
                if(this.useRouteUri) {
                    route = address.asStringUriOnly();

                }
                FYSipProxyConfig prxCfg = core.createProxyConfig(fromAddress.asString(), address.asStringUriOnly(), route, registerEnabled);
                if(this.contactUriParams != null) {
                    prxCfg.setContactUriParameters(contactUriParams);
                }
                // An expires value that is not an integer is ignored, and the configuration keeps
                // its own expiry.
                if(this.expires != null) {
                    try {
                        prxCfg.setExpires(Integer.parseInt(expires));
                    }
                    catch(NumberFormatException e) {
                    }
                }
                prxCfg.enableAvpf(avpfEnabled);
                prxCfg.setAvpfRRInterval(avpfRrInterval);
                prxCfg.enableQualityReporting(qualityReportingEnabled);
                prxCfg.setQualityReportingCollector(qualityCollector);
                prxCfg.setQualityReportingInterval(qualityReportingInterval);
                if(this.realm != null) {
                    prxCfg.setRealm(this.realm);
                }
                // Auth info carries username, password, userId and domain, with two null arguments
                // in between.
                FYSipAuthInfo authInfo = CoreFactory.getInstance().createAuthInfo(username, password, userId, null, null, domain);
                core.addProxyConfig(prxCfg);
                core.addAuthInfo(authInfo);
                // Becomes the default only if it is the sole configuration after adding, unless
                // skipDefaultSelection is set. getProxyCount counts the manager's current core,
                // which may differ from this builder's core.
                if(!this.skipDefaultSelection) {
                    AccountManager.getInstance();
                    if(AccountManager.getProxyCount() == 1) {
                        core.setDefaultProxyConfig(prxCfg);
                    }
                }

            }
        }



        public final AccountBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public final AccountBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        public final AccountBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public final AccountBuilder setUsername(String username) {
            this.username = username;
            return this;
        }
    }

}
