/*
 * Checks a code against a SOAP web service and blocks the screen with a dialog while the service
 * reports no access. getCode sends a CheckAccess request on a worker thread and passes the reply
 * to pocess. pocess parses it with Gson, stores "0" in preferences and shows the dialog when
 * access is 0, and otherwise closes the dialog. The dialog's button re-sends the last code and
 * starts a two-second timer, whose finish callback either reopens or closes the dialog based on
 * errorCode. setCode sends a separate DeviceSum report whose reply is only logged.
 */
package com.itheima.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fs.R;
import com.google.gson.Gson;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebserviceUtils {
    /**
     * Two-second countdown started by the dialog button. Only its onFinish acts.
     */
    private MyTimeUtils timer;
    private AlertDialog dialog;
    public SharedPreferences sp;
    /**
     * Set to "0" by pocess when access is 0 and read in MyTimeUtils.onFinish. Nothing in this
     * class assigns any other value.
     */
    private String errorCode;
    /**
     * Last code passed to getCode, kept so that the dialog button can send the same request again.
     */
    private String mCode;

    public WebserviceUtils(Context context) {
        timer = new MyTimeUtils(2000, 1000,context);
        sp = context.getSharedPreferences("info",Context.MODE_PRIVATE);
    }


    @SuppressLint("NewApi")
    /**
     * 查询验证码
     */
    public void getCode(Context context, String code) {
        mCode = code;
        // The SOAP call runs on a new thread, so pocess also runs off the UI thread and must post
        // any UI work back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //1命名空间
                    String nameSpace = "http://soap.example/";
                    //2调用的方法名称
                    String methodName = "AppSumApi";
                    //3webService的地址
                    String url = "http://webservice.example/WebService.asmx";
                    String soapAction = "http://soap.example/AppSumApi";
                    //4创建SoapObject对象
                    SoapObject soapObject = new SoapObject(nameSpace, methodName);
//创建Json串
                    String json = "{action:CheckAccess,params:{code:" + code + "}}";
//添加参数
                    soapObject.addProperty("appsumjson", json);
                    //5创建SoapSerializationEnvelope对象，同时指定soap版本号
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.bodyOut = soapObject;//由于是发送请求，所以是设置bodyOut
                    envelope.dotNet = true;//由于是.net开发的webservice，所以这里要设置为true
                    HttpTransportSE ht = new HttpTransportSE(url);
                    ht.call(soapAction, envelope);
                    if (envelope.getResponse() != null) {
                        //获取服务器响应返回的SoapObject
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        // The first property of the response body is taken as the JSON text that
                        // pocess parses.
                        String results = result.getProperty(0).toString();
                        pocess(results, context);

                        Log.e("info", results);
                    } else {
                        System.out.println("");
                    }

                } catch (Exception e) {
                    // Any failure, including a parse or number error thrown inside pocess, is only
                    // printed, and the dialog state does not change.
                    System.out.println("" + e.getMessage());
                }


            }
        }).start();

    }

    /**
     * 上报设备信息
     * @param context
     * @param mode
     * @param code
     */
    @SuppressLint("NewApi")
    public void setCode(Context context, final String mode, final String code, final String type, final String modle) {

        // Makes the same SOAP exchange as getCode, but with the DeviceSum action. The reply is
        // logged and not passed to pocess.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //1命名空间
                    String nameSpace = "http://soap.example/";
                    //2调用的方法名称
                    String methodName = "AppSumApi";
                    //3webService的地址
                    String url = "http://webservice.example/WebService.asmx";
                    String soapAction = "http://soap.example/AppSumApi";
                    //4创建SoapObject对象
                    SoapObject soapObject = new SoapObject(nameSpace, methodName);
                    //创建Json串
                    String json = "{action:DeviceSum,params:{code:"+code+",device:"+mode+",type:"+type+",model:"+modle+"}}";
//						添加参数
                    soapObject.addProperty("appsumjson", json);
                    //5创建SoapSerializationEnvelope对象，同时指定soap版本号
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.bodyOut = soapObject;//由于是发送请求，所以是设置bodyOut
                    envelope.dotNet = true;//由于是.net开发的webservice，所以这里要设置为true
                    HttpTransportSE ht = new HttpTransportSE(url);
                    ht.call(soapAction, envelope);
                    if (envelope.getResponse() != null) {
                        //获取服务器响应返回的SoapObject
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        String results = result.getProperty(0).toString();

                        Log.e("info", results);
                    } else {
                        System.out.println("");
                    }

                } catch (Exception e) {
                    System.out.println("" + e.getMessage());
                }


            }
        }).start();

    }


    public void pocess(String result, Context context) {

        Gson gson = new Gson();
        JavaBean fromJson = gson.fromJson(result, JavaBean.class);
        // params.access must hold an integer string. A value of 0 leads to the blocking dialog,
        // and any other integer closes the dialog.
        String access = fromJson.getParams().getAccess();
        if (Integer.parseInt(access) == 0) { // 表示没有获取创建验证码

            errorCode = "0";
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("StringKey","0");
            edit.commit();

            // dialog is never set back to null in this class, so after the first dialog, later
            // zero replies do not open one here; reopening happens through the timer. The context
            // must be an Activity for this cast.
            if (dialog == null) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMyDialog(context);
                        Log.e("info", "");

                    }
                });

            }


        } else { // 此时 说明激活码可以使用
            // A nonzero access closes the open dialog, but the field keeps its reference.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }

    /**
     * 显示alert 对话框
     *
     */
    public void showMyDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.alert, null);
        builder.setView(view);
        // Because the dialog cannot be cancelled, it closes only through the dismiss calls in
        // pocess or the timer.
        builder.setCancelable(false);
        Button bt = (Button) view.findViewById(R.id.bt_closeLight);

        // show() creates and displays the dialog, and the new dialog replaces the field, so pocess
        // and the timer always act on the latest one.
        dialog = builder.show();
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, and the timer does not wait for it: onFinish reads
                // whatever errorCode holds after two seconds.
                getCode(context, mCode); // 网络请求一遍
                timer.start();

            }
        });
    }

    /**
     * Counts down 2000 ms with 1000 ms ticks. Ticks are ignored, and only the finish callback does
     * anything.
     */
    class MyTimeUtils extends CountDownTimer {
        private Context context;

        public MyTimeUtils(long millisInFuture, long countDownInterval, Context context) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // 从网络获取数据 重新加载页面
            if (errorCode.equals("0")) { // 0 表示需要重新获取
                dialog.dismiss();
                showMyDialog(context);
            } else {
                dialog.dismiss(); // 释放资源
            }
        }
    }
}
