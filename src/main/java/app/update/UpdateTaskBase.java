package app.update;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server (GET) and reads its JSON answer into a result object.
 */
public class UpdateTaskBase {

    private static final String TAG = UpdateTaskBase.class.getName();

    /** The answer read as type, or null when the server could not be asked or did not answer 200. */
    protected <T> T fetchResult(UpdateRequest request, Class<T> type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.toUrl()).openConnection();
            // Connecting and each read may each wait up to 10 s before they fail.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return JSON.parseObject(out.toString("UTF-8"), type);
        } catch (Exception e) {
            Logger.error(TAG, "fetch " + request.toUrl(), e);
            return null;
        } finally {
            // conn is still null when the address is malformed or the connection fails to open.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
