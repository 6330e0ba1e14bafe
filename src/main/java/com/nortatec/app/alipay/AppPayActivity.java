/*
 * Shows one app's details and lets the user buy it for a number of years, then drives the payment.
 * onCreate reads the AppDetail extra, binds the views and listeners, and initialize seeds the year
 * field; AmountTextWatcher keeps years and totalFee in step with that field. pay builds the order
 * string and request parameters, then sends a free-order request when the total is zero or less,
 * and a paid-order request otherwise. For a paid order the server's signature flows through
 * AliOrderCallback into PayHandler, which starts the payment on a worker thread and gets the
 * result back on the same handler.
 */
package com.nortatec.app.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.application.AppDetail;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public class AppPayActivity extends BaseActivity {
    /**
     * Holds the order string from buildOrderInfo. PayHandler appends the signature to it, so it
     * must be set before the signature message arrives.
     */
    String orderInfo;
    /**
     * Holds the signature returned by the server; AliOrderCallback writes it and PayHandler
     * URL-encodes it in place.
     */
    String paySign;
    /**
     * Set as a side effect of buildOrderInfo and sent to the server as the order id.
     */
    private String outTradeNo;

    protected LinearLayout titleLeft;
    protected TextView titleView;
    protected LinearLayout titleRight;
    
    private ImageView appImage;
    private TextView appNameView;
    private TextView appDescView;
    private EditText yearInput;
    TextView needPayView;
    private Button payButton;
    
    private BitmapUtils bitmapUtils;

    AppDetail appDetail;
    /**
     * Kept by AmountTextWatcher as unit price times years; a value of zero or less selects the
     * free-order path in pay().
     */
    float totalFee = 0.0f;
    /**
     * Parsed from the year field; it is 0 when the field is empty or cannot be parsed.
     */
    int years = 0;
    Context context;
    /**
     * Created lazily by whichever order callback starts first, then shared by both.
     */
    Dialog progressDialog;
    
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handles both payment messages there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayHandler(this);
    
    private void initialize(){

        String logo = appDetail.getLogo();
        if(!TextUtils.isEmpty(logo)){
            bitmapUtils.display(appImage,logo,new FadeBitmapLoadCallBack(false));
        }else{
            appImage.setImageResource(R.drawable.icon_header_default);
        }
        
        String appname = appDetail.getAppname();
        if(!TextUtils.isEmpty(appname)){
            appNameView.setText(appname);
        }else{
            appNameView.setText("");
        }
        
        String appdescription = appDetail.getAppdescription();
        if(!TextUtils.isEmpty(appdescription)){
            appDescView.setText(appdescription);
        }else{
            appDescView.setText("");
        }
        
        needPayView.setText(getString(R.string.pay_money_num, "0"));
        // Setting "1" fires AmountTextWatcher, which onCreate registered before calling this
        // method. That makes years 1 and replaces the "0" label written just above with the
        // one-year price.
        yearInput.setText("1");
        yearInput.setSelection(yearInput.length());
    }
    /**
     * create the order info. 创建订单信息
     * 
     */
    private String buildOrderInfo(String subject, String body, String price) {
        // 订单
        outTradeNo = buildOutTradeNo();
        
        // Builds key="value" pairs joined by '&'. This is the string PayHandler passes to the
        // payment SDK after adding the sign and sign_type pairs.
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=").append("\"").append("YOUR_PARTNER_ID").append("\"");

        // 账号
        orderInfo.append("&seller_id=").append("\"").append("seller@shop.example").append("\"");

        // 商户网站唯一订单号
        orderInfo.append("&out_trade_no=").append("\"").append(outTradeNo).append("\"");

        // 商品名称
        orderInfo.append("&subject=").append("\"").append(subject).append("\"");

        // 商品详情
        orderInfo.append("&body=").append("\"").append(body).append("\"");

        // 商品金额
        orderInfo.append("&total_fee=").append("\"").append(price).append("\"");

        // 服务器异步通知页面路径
        orderInfo.append("&notify_url=").append("\"").append(QKYHttpConfig.siteUrl + "notify.htm").append("\"");

        // 服务接口名称， 固定值
        orderInfo.append("&service=\"mobile.securitypay.pay\"");

        // 支付类型， 固定值
        orderInfo.append("&payment_type=\"1\"");

        // 参数编码， 固定值
        orderInfo.append("&_input_charset=\"utf-8\"");

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo.append("&it_b_pay=\"30m\"");

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo.append("&return_url=\"m.alipay.com\"");

        return orderInfo.toString();
    }

    /**
     * Joins "shop_", the two ids from QkyCommonUtils, the app's sysid and the current time in
     * milliseconds with underscores, as shop_<listId>_<userListId>_<sysid>_<millis>. The timestamp
     * keeps repeated orders distinct unless two are built in the same millisecond.
     */
    private String buildOutTradeNo(){
        return new StringBuilder()
            .append("shop_")
            .append(QkyCommonUtils.getListId(context))
            .append("_")
            .append(QkyCommonUtils.getUserListId(context))
            .append("_")
            .append(appDetail.getSysid())
            .append("_")
            .append(new Date().getTime()).toString();
    }
    
    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    final String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * get the sdk version. 获取SDK版本号
     * 
     */
    public void getSDKVersion() {
        // Builds a PayTask only to read its version and show it in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ali_pay_demo);
        context = this;

        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The app is read only when the intent carries extras; otherwise appDetail stays
                // null and the activity finishes.
                appDetail = (AppDetail) intent.getSerializableExtra("app");
            }
        }
        

        if(appDetail == null){
            // No views or listeners are set up on this path.
            finish();
        }else{
            // Images are cached on external storage and decoded as RGB_565 at no more than 160 by
            // 160 pixels.
            bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(context,Environment.getExternalStorageDirectory()+"/NortaTec/ImageCache");
            bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));

            titleLeft = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
            titleLeft.setOnClickListener(new FinishClickListener(this));

            titleView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
            titleView.setText(R.string.pay_bill_ok);

            titleRight = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_right);
            titleRight.setVisibility(View.INVISIBLE);

            appImage = (ImageView)findViewById(R.id.app_image);
            appNameView = (TextView)findViewById(R.id.app_name);
            appDescView = (TextView)findViewById(R.id.app_desc);
            yearInput = (EditText)findViewById(R.id.et_year_input);
            needPayView = (TextView)findViewById(R.id.tv_need_pay);
            payButton = (Button)findViewById(R.id.pay_btn);
            
            payButton.setOnClickListener(new PayClickListener(this));
            yearInput.addTextChangedListener(new AmountTextWatcher(this));
            
            initialize();
        }
        
    }



    /**
     * Validates the year count, then builds and sends the order. The request is asynchronous, and
     * its callbacks handle the progress dialog and the next step.
     */
    public void pay(View v) {
        
        // 检查是否自定义配置了 partnerId ,rsa private ,seller 等信息
        if (TextUtils.isEmpty("YOUR_PARTNER_ID")
                || TextUtils.isEmpty("private")
                || TextUtils.isEmpty("seller@shop.example")) {
            // Confirming this dialog finishes the activity through ConfirmDialogListener.
            new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new ConfirmDialogListener(this)).show();

            return;
        }
        
        // 核对支付年限
        if(years <= 0){
            // Zero covers an empty, unparsable or "0" entry; negative counts typed by the user
            // also stop here.
            AbToastUtil.showToast(context, R.string.pay_year_at_least);
            return;
        }
        
        // 准备订单信息
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        // Rounds like the displayed total, to at most two decimals without grouping, but in the
        // device's default locale.
        df.setGroupingUsed(false);
        df.setMaximumFractionDigits(2);
        
        // Must run before the orderid parameter is added, because it assigns outTradeNo.
        orderInfo = buildOrderInfo(appDetail.getAppname(),appDetail.getAppdescription(),df.format(totalFee));
        QkyCommonUtils.initCommonParams(context,abRequestParams);
        abRequestParams.put("content", orderInfo);//订单内容
        abRequestParams.put("alibody", appDetail.getAppdescription());//支付宝使用
        abRequestParams.put("subject", appDetail.getAppname());//支付宝使用
        abRequestParams.put("appid", appDetail.getSysid());//订购应用sysid
        abRequestParams.put("year", years+"");//申购年限
        abRequestParams.put("paytype", "1");//支付类型
        abRequestParams.put("total_fee", df.format(totalFee));//支付金额
        abRequestParams.put("orderid", outTradeNo);//支付订单号
       
        // A free order skips signing and completes on the server. A paid one first has the order
        // string signed by the server, then goes to the payment SDK.
        if(totalFee <= 0){
            //免费
            qkyApplication.httpConfig.qkyCreateFreeOrder(abRequestParams, new FreeOrderCallback(this,context));
        }else{
            //付费(需要先将订单信息提交给服务器签名，再传送到支付宝平台)
            qkyApplication.httpConfig.qkyCreateAliOrder(abRequestParams, new AliOrderCallback(this, context));
        }
    }

    
}
