/* Stand-in for RongCloud's RongIMClient: the IM cloud is replaced by the app's server stand-in.
 * connect() logs the user in by token, requests go to /im* paths at the address in the system
 * property nortatec.server, new messages are polled and handed to the receive listener on the main
 * looper. Each connect or disconnect starts a new session: a late answer of an earlier session
 * (connect, poll) is dropped, and requests made while connecting wait for the connection. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class RongIMClient {

    /**
     * Only three codes here, while RongCloud's ErrorCode has many more, each with a numeric value,
     * so callers of this stub can tell only these cases apart.
     */
    public enum ErrorCode { NOT_CONNECTED, NETWORK_UNAVAILABLE, REQUEST_REFUSED }

    public interface ConnectionStatusListener {
        /**
         * Only three states here, while RongCloud also reports states such as a login kicked off
         * by another client or a rejected token.
         */
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED }
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same poll still follow this one. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /**
     * New messages reach the listeners only at the next poll, up to about a second late, where
     * RongCloud pushes them over its own connection.
     */
    static final long POLL_MILLIS = 1000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "im-standin");
            t.setDaemon(true);
            return t;
        }
    });
    private static volatile String token;
    private static volatile String userId;
    private static volatile long lastId;
    private static volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static volatile int session;
    private static final List<Runnable> waiting = new ArrayList<Runnable>();
    private static ScheduledFuture<?> poller;
    private static OnReceiveMessageListener receiveListener;
    private static final List<OnReceiveMessageListener> watchers = new CopyOnWriteArrayList<OnReceiveMessageListener>();

    /** Logs in the user that the token stands for and starts polling for new messages. */
    public static void connect(final String token, final ConnectCallback callback) {
        disconnect();
        final int mine = session;
        status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        post("imConnect", new String[]{"token", token}, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                if (mine != session) return;
                JSONObject data = root.getJSONObject("data");
                RongIMClient.token = token;
                userId = data.getString("userId");
                lastId = data.getLongValue("lastId");
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                startPolling();
                if (callback != null) callback.onSuccess(userId);
                runWaiting();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (mine != session) return;
                status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                runWaiting();
                if (callback == null) return;
                // Any refused connect answer counts as a bad token here, whatever the server's
                // reason, where RongCloud calls onTokenIncorrect only for a rejected token.
                if (errorCode == ErrorCode.REQUEST_REFUSED) callback.onTokenIncorrect();
                else callback.onError(errorCode);
            }
        }, false);
    }

    public static void disconnect() {
        synchronized (RongIMClient.class) {
            session++;
            if (poller != null) poller.cancel(false);
            poller = null;
            token = null;
            userId = null;
            status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
        runWaiting();
    }

    /** Sends again the requests that waited for the connection; without one they fail. */
    private static void runWaiting() {
        List<Runnable> now;
        synchronized (waiting) {
            now = new ArrayList<Runnable>(waiting);
            waiting.clear();
        }
        for (Runnable r : now) r.run();
    }

    public static ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static String getCurrentUserId() {
        return userId;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The kit's own screens watch incoming messages besides the app's listener. */
    public static void addMessageWatcher(OnReceiveMessageListener watcher) {
        watchers.add(watcher);
    }

    public static void removeMessageWatcher(OnReceiveMessageListener watcher) {
        watchers.remove(watcher);
    }

    public static void sendMessage(Message message, final ResultCallback<Message> callback) {
        post("imSend", new String[]{"type", message.getConversationType().getName(), "targetId", message.getTargetId(),
                "objectName", message.getObjectName(), "content", new String(message.getContent().encode(), Message.UTF8)},
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject root) {
                        Message sent = Message.fromJson(root.getJSONObject("data"));
                        if (callback != null) callback.onSuccess(sent);
                        for (OnReceiveMessageListener w : watchers) w.onReceived(sent, 0);
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (callback != null) callback.onError(errorCode);
                    }
                }, true);
    }

    public static void getConversationList(final ResultCallback<List<Conversation>> callback) {
        post("imConversations", new String[0], new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                callback.onSuccess(Conversation.listFromJson(root.getJSONArray("list")));
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, true);
    }

    /** The messages of one conversation, oldest first; reading them clears its unread count. */
    public static void getMessages(Conversation.ConversationType type, String targetId, final ResultCallback<List<Message>> callback) {
        post("imMessages", new String[]{"type", type.getName(), "targetId", targetId}, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject root) {
                callback.onSuccess(Message.listFromJson(root.getJSONArray("list")));
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, true);
    }

    /**
     * Posts name/value pairs (plus the token) to the server stand-in's path on a worker thread;
     * the answer's root object, if its code is "1", or an error goes to the callback on the main
     * looper.
     */
    public static void post(final String path, final String[] params, final ResultCallback<JSONObject> callback, final boolean needsLogin) {
        final String tokenNow = token;
        if (needsLogin && tokenNow == null && status == ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            synchronized (waiting) {
                waiting.add(new Runnable() {
                    @Override
                    public void run() {
                        post(path, params, callback, needsLogin);
                    }
                });
            }
            return;
        }
        if (needsLogin && tokenNow == null) {
            deliver(callback, null, ErrorCode.NOT_CONNECTED);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject root;
                try {
                    root = JSON.parseObject(request(path, params, tokenNow));
                } catch (Exception e) {
                    deliver(callback, null, ErrorCode.NETWORK_UNAVAILABLE);
                    return;
                }
                boolean ok = root != null && "1".equals(root.getString("code"));
                deliver(callback, ok ? root : null, ErrorCode.REQUEST_REFUSED);
            }
        });
    }

    private static void deliver(final ResultCallback<JSONObject> callback, final JSONObject root, final ErrorCode error) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (root != null) callback.onSuccess(root);
                else callback.onError(error);
            }
        });
    }

    private static String request(String path, String[] params, String tokenNow) throws Exception {
        String base = System.getProperty("nortatec.server", "http://127.0.0.1:8090");
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        StringBuilder body = new StringBuilder();
        if (tokenNow != null) body.append("token=").append(URLEncoder.encode(tokenNow, "UTF-8"));
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/" + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(Message.UTF8));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new String(bytes.toByteArray(), Message.UTF8);
        } finally {
            conn.disconnect();
        }
    }

    private static synchronized void startPolling() {
        final int mine = session;
        poller = worker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                String tokenNow = token;
                if (tokenNow == null || mine != session) return;
                try {
                    JSONObject root = JSON.parseObject(request("imFetch", new String[]{"after", String.valueOf(lastId)}, tokenNow));
                    JSONArray list = root == null ? null : root.getJSONArray("list");
                    final List<Message> messages = list == null || list.isEmpty() ? null : Message.listFromJson(list);
                    synchronized (RongIMClient.class) {
                        if (messages == null || mine != session) return;
                        lastId = messages.get(messages.size() - 1).getMessageId();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mine != session) return;
                            for (int i = 0; i < messages.size(); i++) {
                                int left = messages.size() - 1 - i;
                                if (receiveListener != null) receiveListener.onReceived(messages.get(i), left);
                                for (OnReceiveMessageListener w : watchers) w.onReceived(messages.get(i), left);
                            }
                        }
                    });
                } catch (Exception e) {
                    // the server may be away for a moment: the next poll tries again
                }
            }
        }, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
    }
}
