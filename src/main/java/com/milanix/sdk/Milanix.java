/*
 * Client for a live-streaming service: each operation fills a small request object, serializes its
 * public fields into XML whose root names the request class as its command, posts it to
 * SERVICE_URL, and copies the reply's tag texts onto the public fields of a result object. A
 * singleton holds the shared session state. login first registers the app, which stores the
 * encoded package name as key, and then logs the user in, creating the user on the server first if
 * the login reply is -40. The live operations copy key and userInfo into every request, so they
 * return ERR_NOT_LOGIN until a login has succeeded. Slow requests, failed requests and replies
 * that cannot be parsed are passed to ReportManager.
 */
package com.milanix.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * milanix 接口调用类
 * 用于直播的创建登录
 *
 */
public class Milanix {

    /**
     * 成功
     */
    public static final int RET_OK = 0;
    /**
     * 错误
     */
    public static final int ERR_ERROR = -1;
    /**
     * 参数错误
     */
    public static final int ERR_INVALID_PARAM = -2;
    /**
     * 没有注册appkey
     */
    public static final int ERR_NOT_REGIST = -3;
    /**
     * 用户没有登录
     */
    public static final int ERR_NOT_INIT_USER_INFO = -4;
    /**
     * 转换xml失败(不可能)
     */
    public static final int ERR_TO_XML = -10001;
    /**
     * 解析xml失败(xml数据不正确)
     */
    public static final int ERR_XML_PARSE = -10002;
    /**
     * 读取xml失败(不可能)
     */
    public static final int ERR_IO = -10003;
    /**
     * 没用权限
     */
    public static final int ERR_ILLEGAL_ACCESS = -10004;

    /**
     * 使用Suicam服务器开了太多直播
     */
    public static final int ERR_LIVE_DELETE = -2;
    /**
     * 数据包错误 用户超时
     */
    public static final int ERR_INVALID_USR = -40;
    /**
     * 密码错误
     */
    public static final int ERR_INVALID_PWD = -39;

    /**
     * 没有这个对象
     */
    public static final int ERR_NO_OBJECT = -36;

    /**
     * 网络异常
     */
    public static final int ERR_NETWORK = -201;

    /**
     * 用户没登陆
     */
    public static final int ERR_NOT_LOGIN = -97;

    /**
     * 直播
     */
    public static class Live
    {
        public Live(){

        }
        /**
         * Filled from the reply tags liveid, rtmpaddress and shareurl by parseResponse; an empty
         * default remains when its tag is absent.
         */
        public String liveid = "";
        public String rtmpaddress = "";
        public String shareurl = "";
    }

    /**
     * 直播信息
     */
    public static class LiveInfo
    {
        /**
         * 屏幕大小
         */
        public int screensize;
        /**
         * 观看的url
         */
        public String liveurl;
        /**
         * 状态
         */
        public String status;
    }

    /**
     * Receives the reply's status tag in getLiveStatus.
     */
    public static class LiveStatus
    {
        public LiveStatus(){};
        /**
         * 状态
         */
        public String status;
    }

    /**
     * 获取服务器信息
     */
    public static class UrlInfo{
        /**
         * Set from the reply's pushUrl tag by getApplicationUrl and left empty if the reply lacks
         * it.
         */
        public String pushUrl = "";
    }

    /**
     * Its simple name is sent as the command attribute, and its liveid plus the inherited key and
     * userInfo become child tags.
     */
    public static class GetApplicationUrlSDK extends Token
    {
        public String liveid;
    }

    /**
     * Has no public fields, so parseResponse copies nothing into it; callers using it learn only
     * the result code.
     */
    private static class Reply
    {
    }

    /**
     * token
     */
    private static class Token
    {
        /**
         * 注册时设置为bundleid的base64
         */
        public String key;
        /**
         * 用户信息
         */
        public String userInfo;
    }

    /**
     * 请求中带有liviid的请求的基类
     */
    private static class LiveId extends Token
    {
        /**
         * Inherited by GetLiveStatus, so that request carries liveid without declaring it itself.
         */
        public String liveid;
    }

    /**
     * 登录
     */
    private static class LoginSDK extends Token
    {
        public LoginSDK(){
        }
    }

    /**
     * 注册
     */
    private static class regappkey
    {
        /**
         * bundleid的base64
         */
        public String bundleid;
        /**
         * appid编码后的值
         */
        public String appkey;
    }

    /**
     * 获取直播地址r
     */
    private static class PlayerStartSDK extends Token
    {
        /**
         * getLiveInfo sends this command, which carries the live id besides the token fields.
         */
        public String liveid;
    }

    /**
     * 停止直播
     */
    private static class StopLiveShowSDK extends Token
    {
        public String liveid;
        /**
         * Sent as the text true or false by toXml's boolean branch.
         */
        public boolean isrecord;
    }

    /**
     * 用戶信息請求
     */
    private static class RegistUserSDK extends Token
    {
    }

    /**
     * 创建直播
     */
    private static class StartLiveShowSDK extends Token
    {
        /**
         * 直播的标题
         */
        public String livetitle;
        /**
         * 屏幕大小
         */
        public int screensize;
    }

    /**
     * 获取直播状态
     */
    private static class GetLiveStatus extends LiveId
    {
    }

    /** The live service stands at the app's one address setting (QKYHttpConfig.SITE_URL reads the same property). */
    static final String SERVICE_URL = System.getProperty("nortatec.server", "http://127.0.0.1:8090").replaceAll("/+$", "") + "/";

    // for single
    private static Milanix instance;
    private Milanix(){
        // Starting with empty strings lets the length()==0 checks in sendLogin and in the public
        // live methods run before any login without meeting null.
        this.token.key = "";
        this.token.userInfo = "";
    }

    /**
     * 注册app
     * @param appkey app的key
     * @return 结果代码
     */
    private int registerApp(Context context, String appkey){
        String bundleid = context.getPackageName();
        regappkey reg = new regappkey();
        // The Base64 package name, without line breaks, becomes token.key on success and is sent
        // as key by every later request.
        reg.bundleid = Base64.encodeToString(bundleid.getBytes(), Base64.NO_WRAP);
		reg.appkey = KeyEncoder.ecode(appkey.getBytes());

        Reply reply = new Reply();
        int ret = sendRequest(SERVICE_URL,reg, reply);
        // Nothing is stored on failure, so appKey keeps its previous value, and it stays null if
        // no registration has succeeded.
        if(ret==Milanix.RET_OK){
            this.token.key =reg.bundleid;
            this.appKey = reg.appkey;
        }
        return ret;
    }

    /**
     * 用户登录
     * @param user 用户名或id
     * @return 结果代码
     */
    private int loginUser(String user){
        // 检查参数合法性
        if(user==null||user.length()==0){
            return ERR_INVALID_PARAM;
        }

        // 检查是否注册
        if(this.appKey==null){
            return ERR_NOT_REGIST;
        }

        // The login token is Base64(user) + ":" + key; for user "ab" and key K this gives
        // "YWI=:K".
        String token =Base64.encodeToString(user.getBytes(), Base64.NO_WRAP);
        token+=":"+this.token.key;

        // 获取登录信息
        int sdkcode = sendLogin(token);
        // Only -40 (ERR_INVALID_USR) triggers creating the user; the login is then retried once,
        // and any other code is returned unchanged.
        if(sdkcode == ERR_INVALID_USR){
            //	注册用户
            sdkcode = registUser(user);
            if(sdkcode == RET_OK){
                sdkcode = sendLogin(token);
            }
        }

        return sdkcode;
    }

    /**
     * 请求发送,在发送前将对象转换为xml，服务器返回需要的时候将xml转换为对象
     * @param url 路径
     * @param obj 访问参数对象
     * @param r 返回对象
     * @return 错误代码
     */
    private int sendRequest(String url,Object obj,Object r) {
        // step1
        String xml = toXml(obj);
        // A null result means serialization failed, and then no request is sent.
        if(xml==null){
            return Milanix.ERR_TO_XML;
        }

        return sendXml(url, xml, r);
    }

    /**
     * 发送XML到服务器
     * @param url
     * @param xml
     * @param r
     * @return 错误代码
     */
    private int sendXml(String url,String xml,Object r) {
        // step1 记录开始时间
        long st = System.currentTimeMillis();

        // Logs the URL, and below it the raw reply text, at info level.
        Log.i("SUICAMSDK", "REQ:"+url);
        // step2 http请求
        String ret = httpPost(url, xml);
        Log.i("SUICAMSDK", "XML:"+ret);

        // step3 解析返回的xml
        long et = System.currentTimeMillis();
        // request time over
        if (et-st>2000) {
            // Requests taking more than 2000 ms are reported with the elapsed time, even when they
            // then fail.
            ReportManager.getInstance().reportRequestTime(url, "", xml, et-st);
        }

        int code = Milanix.RET_OK;
        // A null body from httpPost counts as a network failure and is reported with code -1
        // before ERR_NETWORK is returned.
        if(ret==null){
            ReportManager.getInstance().reportRequestError(url, "", xml, "", -1);
            return Milanix.ERR_NETWORK;
        }

        code = parseResponse(ret,r);
        // Only XML parse failures are reported here; server error codes and ERR_IO are returned
        // without a report.
        if(Milanix.ERR_XML_PARSE==code) {
            // request response error
            ReportManager.getInstance().reportRequestError(url, "", xml, ret, ERR_XML_PARSE);
        }
        return code;
    }

    /**
     * 注册用户
     * @param user 用户名
     * @return 错误代码
     */
    private int registUser(String user) {
        // 检查appkey是否合法
        if(this.appKey==null){
            return Milanix.ERR_NOT_REGIST;
        }

        // The user name and the password field are joined by a colon and Base64-encoded into
        // userInfo, whereas the login token carries only the user name and key.
        String p =user+":"+password;
        RegistUserSDK reg = new RegistUserSDK();
        reg.key = this.token.key;
        reg.userInfo = Base64.encodeToString(p.getBytes(), Base64.NO_WRAP);

        Reply reply = new Reply();
        int ret=sendRequest(SERVICE_URL,reg,reply);
        return ret;
    }
    /**
     * 用户登录
     * @param token 用户名的base64+key
     * @return 错误代码
     */
    private int sendLogin(String token){
        // Registration is judged here by the key, while loginUser and registUser check appKey;
        // registerApp sets both together.
        if(this.token.key.length()==0){
            return Milanix.ERR_NOT_REGIST;
        }

        LoginSDK login = new LoginSDK();
        login.key = this.token.key;
        login.userInfo = token;

        Reply reply = new Reply();
        int ret = sendRequest(SERVICE_URL,login, reply);
        if(ret == Milanix.RET_OK){
            // Storing the token marks the session as logged in; every public live method checks
            // userInfo for this and sends it with each request.
            this.token.userInfo = token;
            return Milanix.RET_OK;
        }

        return ret;
    }

    /**
     * 解析服务器参数
     * @param xml xml字符串
     * @param map 返回结果
     * @return 错误代码
     */
    private static int parseXml(String xml, Map<String, String> map) {
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int type = parser.getEventType();

            String name;
            // Flattens the document into tag name to text for each tag directly followed by text,
            // so <nvr><return>0</return><liveid>7</liveid></nvr> gives {return=0, liveid=7}. A
            // repeated tag name keeps its last text, and attributes are ignored.
            while (type!=XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        name =parser.getName();
                        type = parser.next();
                        // When the tag is not followed by text, as <nvr> followed by <return>,
                        // continue skips the next() call, so the event just read is handled in the
                        // next round rather than lost.
                        if(XmlPullParser.TEXT!=type){
                            // 不是文本时直接处理当前事件
                            continue;
                        }
                        map.put(name, parser.getText());
                        break;
                }

                type = parser.next();
            }
        }
        catch(XmlPullParserException e){
            return Milanix.ERR_XML_PARSE;
        }
        catch(IOException e){
            return Milanix.ERR_IO;
        }

        return Milanix.RET_OK;
    }

    /**
     * 服务器返回的参数解析
     * @param xml
     * @param r
     * @return
     */
    private static int parseResponse(String xml,Object r) {

        // xml转map
        HashMap<String, String> map = new HashMap<String, String>();
        int ret = parseXml(xml,map);
        if(ret!=Milanix.RET_OK){
            return ret;
        }

        // 检查return
        String v = map.get("return");
        // A missing return tag counts as success. Only the exact text 0 passes. Other text is
        // parsed as an int: a value that parses to zero, such as 00, yields ERR_ERROR, while one
        // like -36 is returned as is. Non-numeric text throws NumberFormatException out of this
        // method.
        if(v!=null){
            if (!v.equalsIgnoreCase("0")){
                int c =Integer.parseInt(v);
                if(c==Milanix.RET_OK){
                    return ERR_ERROR;
                }
                else{
                    return c;
                }
            }
        }

        //return 0值 意味着成功
        // map转对象
        Field[] fd = r.getClass().getFields();
        try
        {
            for(Field f:fd){
                v = map.get(f.getName());
                if(v==null){
                    continue;
                }

                Class<?> c = f.getType();
                if (c == String.class){
                    f.set(r, v);
                }
                else if(c==Integer.class || c==java.lang.Integer.TYPE){
                    // Non-numeric text for an int field throws NumberFormatException, which the
                    // catch below does not handle.
                    f.set(r, Integer.parseInt(v));
                }
                // parse float and double
                else if(c==float.class || c==double.class){
                    f.set(0, Float.parseFloat(v));
                }
                else if(c==Boolean.TYPE){
                    // Any text other than true, in any letter case, sets false.
                    f.set(r, v.equalsIgnoreCase("true"));
                }
            }
        }

        catch(IllegalAccessException e){
            return Milanix.ERR_ILLEGAL_ACCESS;
        }

        return Milanix.RET_OK;
    }

    /**
     * 实体准换为XML
     * @param obj 实体类
     * @return xml
     */
    private static String toXml(Object obj){
        StringWriter writer = null;
        try{
            writer = new StringWriter();

            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            // The output is an XML declaration, then <nvr command="SimpleName"> with one child per
            // non-null public field, including the inherited Token fields, in the order getFields
            // returns them.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "nvr");
            String op = obj.getClass().getSimpleName();
            // The simple class name serves as the command, so renaming a request class changes
            // what the server receives.
            serializer.attribute(null,"command",op);

            Field[] fd = obj.getClass().getFields();
            for(Field f : fd){
                Object val = f.get(obj);
                // Null fields are left out entirely, so a null value produces no tag rather than
                // an empty one.
                if (val==null) {
                    continue;
                }

                Class<?> c = f.getType();
                String name = f.getName();

                // Fields of types not listed in these branches are dropped without error.
                if (c == String.class || c == Integer.class || c == java.lang.Integer.TYPE || c == float.class || c == double.class) {
                    serializer.startTag(null, name);
                    serializer.text(val.toString());
                    serializer.endTag(null, name);
                }
                else if (c == Boolean.TYPE){
                    serializer.startTag(null, name);
                    serializer.text(((boolean)val)?"true":"false");
                    serializer.endTag(null, name);
                }
            }

            serializer.endTag(null, "nvr");
            serializer.endDocument();

            return writer.toString();
        }
        catch (IllegalArgumentException e){
            // Any serializer or reflection failure yields null, which sendRequest turns into
            // ERR_TO_XML.
            return null;
        }
        catch (IllegalStateException e){
            return null;
        }
        catch (IllegalAccessException e){
            return null;
        }
        catch (IOException e){
            return null;
        }
    }

    /**
     * Set only by a successful registerApp; while it is null, loginUser and registUser return
     * ERR_NOT_REGIST.
     */
    private String appKey;
    /**
     * Read only by registUser, which joins it to the user name.
     */
    private String password;
    /**
     * Session state: key comes from registration and userInfo from a successful login, and both
     * are copied into each request.
     */
    private Token token = new Token();

    private String httpPost(String url,String xml) {

        Map<String, String> h = new HashMap<String, String>();
        // Every request is posted as text/xml; the result of HttpHelper.post goes straight to
        // sendXml, where null means a network failure.
        h.put("Content-Type", "text/xml");

        return HttpHelper.post(url, xml, h);
    }

    /**
     * 获取当前实例
     */
    public static Milanix getInstance(){
        // Creation is locked on the class so that concurrent first calls build only one instance.
        synchronized(Milanix.class) {
            if(instance == null) {
                instance = new Milanix();
            }
        }
        return instance;
    }

    /**
     * 创建直播
     * @param liveTitle 直播名称
     * @param live 服务器响应
     * @return 错误代码
     */
    public int startLive(String liveTitle,Live live){
        if(liveTitle == null||liveTitle.length()==0||live == null){
            return ERR_INVALID_PARAM;
        }

        if(this.token.userInfo.length()==0){
            return ERR_NOT_LOGIN;
        }

        StartLiveShowSDK start = new StartLiveShowSDK();
        start.key = this.token.key;
        start.userInfo = this.token.userInfo;
        start.livetitle = liveTitle;
        // The screen size is always sent as 1, whatever the caller wants.
        start.screensize = 1;

        // The Live object passed in receives the reply's fields.
        return sendRequest(SERVICE_URL,start, live);
    }

    /**
     * 用户登录
     * @param context context
     * @param appid 申请的appid
     * @param user 用户名
     * @return 错误代码
     */
    public int login(Context context, String appid, String user){
        // 注册
        int ret = registerApp(context, appid);
        // Login runs only after a successful registration, and ReportManager is initialized with
        // the user and version only after both succeed; a failing step's code is returned
        // unchanged.
        if(RET_OK == ret){
            // 登录
            ret = loginUser(user);
            if(ret == RET_OK){
                // 上报信息
                ReportManager.getInstance().init(context,user,getVersion());
            }
        }
        return ret;
    }

    /**
     * 停止直播，没有返回值
     * @param liveId 直播id
     * @param isrecord 是否保存视频
     * @return 错误代码
     */
    public int stopLive(String liveId,boolean isrecord){
        if(liveId==null||liveId.length()==0){
            return ERR_INVALID_PARAM;
        }

        if(this.token.userInfo.length()==0){
            return ERR_NOT_LOGIN;
        }

        StopLiveShowSDK stop = new StopLiveShowSDK();
        stop.key = this.token.key;
        stop.userInfo = this.token.userInfo;
        stop.liveid = liveId;
        stop.isrecord = isrecord;

        Reply reply = new Reply();
        int ret = sendRequest(SERVICE_URL,stop, reply);
        return ret;
    }

    /**
     * 获取直播信息
     * @param liveId 直播ID
     * @param info LiveInfo
     * @return 错误代码
     */
    public int getLiveInfo(String liveId,LiveInfo info){
        // 检查参数
        if(liveId ==null ||info==null){
            // Unlike startLive and stopLive, an empty liveId passes this check and is sent as an
            // empty tag.
            return Milanix.ERR_INVALID_PARAM;
        }

        // 检查是否上登录成功
        if(this.token.userInfo.length()==0){
            return Milanix.ERR_NOT_LOGIN;
        }

        // 构建请求参数
        PlayerStartSDK player = new PlayerStartSDK();
        player.key = this.token.key;
        player.userInfo = this.token.userInfo;
        player.liveid = liveId;
        // The server sees the command PlayerStartSDK; the reply's screensize is parsed as an int,
        // and liveurl and status are copied as text.
        return sendRequest(SERVICE_URL,player,info);
    }

    /**
     * 获取服务器地址
     * @param liveId 直播ID
     * @param urlInfo urlInfo
     * @return 错误代码
     */
    public int getApplicationUrl(String liveId, UrlInfo urlInfo) {

        if(liveId == null || urlInfo == null) {
            return Milanix.ERR_INVALID_PARAM;
        }

        if(this.token.userInfo.length() == 0) {
            return Milanix.ERR_NOT_LOGIN;
        }

        GetApplicationUrlSDK getUrl = new GetApplicationUrlSDK();
        getUrl.key = this.token.key;
        getUrl.userInfo = this.token.userInfo;
        getUrl.liveid = liveId;
        // The reply tag pushUrl fills urlInfo.pushUrl.
        return sendRequest(SERVICE_URL,getUrl,urlInfo);
    }

    /**
     * 获取直播状态
     * @param liveId 直播id
     * @param status 直播状态
     * @return 错误代码
     */
    public int getLiveStatus(String liveId,LiveStatus status){
        if(liveId == null||status==null){
            return ERR_INVALID_PARAM;
        }

        if(this.token.userInfo.length()==0){
            return Milanix.ERR_NOT_LOGIN;
        }

        GetLiveStatus ls = new GetLiveStatus();
        ls.key = this.token.key;
        ls.userInfo = this.token.userInfo;
        ls.liveid = liveId;

        // The command sent is GetLiveStatus, and only the status tag is read into the result.
        return sendRequest(SERVICE_URL,ls, status);
    }

    /**
     * 获取版本号
     * @return
     */
    public static String getVersion(){
        // Passed to ReportManager.init after a successful login.
        return "2.1.0";
    }
}
