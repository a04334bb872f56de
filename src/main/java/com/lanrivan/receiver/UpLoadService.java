/*
 * Uploads a log file to a server when a start intent arrives. onHandleIntent reads the file path
 * from the "data" extra and starts a new thread that calls uploadFile. uploadFile sends the file
 * as a multipart POST, parses the JSON reply with Gson into Result and reports through
 * cashCallBack. The callback then only logs the outcome.
 */
package com.lanrivan.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrivan.bean.Result;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

/**
 * @desc: 上传日志实现类
 */
public class UpLoadService extends IntentService {

    private final String TAG = "UpLoadService";

    public UpLoadService(String name) {
        super(name);
    }

    /**
     * The system instantiates the service through this no-argument constructor; the name labels
     * the IntentService worker thread.
     */
    public UpLoadService() {
        super("UpLoadService");
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only handles started intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing "data" extra yields the empty-string default, not null.
            String data = bundle.getString("data", "");
            final File finalFile = new File(data);
            new Thread() {
                @Override
                public void run() {
                    // Attaches a Looper to the new thread before the upload starts, so loop()
                    // below can run this thread's message queue afterwards.
                    Looper.prepare();
                    uploadFile(finalFile, new cashCallBack() {
                        @Override
                        public void callBack(String info) {
                            // Only the exact string "success" counts as success; server messages
                            // and exception messages all take the failure branch.
                            if ("success".equals(info)) {
                                Log.e(TAG, "上传日志成功！");

                            } else {
                                Log.e(TAG, "上传日志失败！");
                            }

                        }
                    });
                    Looper.loop();
                }
            }.start();
        }


    }

    public void uploadFile(File file, final cashCallBack cashCallBack) {
        RequestParams params = new RequestParams("http://upload.example/sy/crash/log");
        List<KeyValue> params_lst = new ArrayList<KeyValue>();
        params_lst.add(new KeyValue("file", file));
        // The file goes in as the multipart part named "file", with UTF-8 as the charset.
        MultipartBody body = new org.xutils.http.body.MultipartBody(params_lst, "UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson g = new Gson();
                try {
                    Result r = g.fromJson(result, Result.class);
                    // Reply code "000000" means success; any other code passes the server's msg to
                    // the callback instead.
                    if ("000000".equals(r.getCode())) {
                        Log.d(TAG, r.getMsg());
                        cashCallBack.callBack("success");
                    } else {
                        cashCallBack.callBack(r.getMsg());
                    }
                } catch (Exception e) {
                    // Parse failures, or a null Result from Gson, are caught here and reported
                    // with the exception message, which may be null.
                    e.printStackTrace();
                    cashCallBack.callBack(e.getMessage());
                }

            }

            @Override
            public void onfailed(String failed) {
                Log.d(TAG, "error: " + failed);
                cashCallBack.callBack(failed);
            }
        });

    }

    /**
     * Receives "success" on success, or otherwise the failure text from the server, the HTTP layer
     * or the exception.
     */
    public abstract interface cashCallBack {
        public abstract void callBack(String info);
    }
}
