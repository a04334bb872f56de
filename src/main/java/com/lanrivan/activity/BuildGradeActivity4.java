/*
 * Fourth step of the grading flow. It reads goods type, type id, barn id and quantity from the
 * launching intent, lets the user toggle a consignment flag between "1" and "0", and on confirm
 * posts these as query parameters to HTTP_URL.ADD_GRADE. When the response code is "000000", it
 * posts EventClick("CellFrgUpload") on EventBus and finishes this activity and the earlier step
 * activities through their static getInstance accessors. Any other code shows the server message
 * in a toast. The toggles change only putType, which is read when the request is built, so the
 * last tap before confirm decides the value.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class BuildGradeActivity4 extends BaseActivity {


    private static final String TAG = "BuildGradeActivity4";
    String goodsType;
    int goodTypeId;
    String barnId;
    String goodsNum;
    String putType;
    String over_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_build_grade4);
        baseView = findViewById(R.id.baseView);
        goodsType = getIntent().getStringExtra("goodsType");
        goodTypeId = getIntent().getIntExtra("goodTypeId", 0);
        barnId = getIntent().getStringExtra("barn_id");
        // Quantity string as trimmed by BuildGradeActivity3; it becomes the weight parameter.
        goodsNum = getIntent().getStringExtra("num");

        over_time = getIntent().getStringExtra("over_time");

        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.build_grade));
        ((TextView) findViewById(R.id.title_view)).setText("您要分拣" + goodsType);
        // Default value, so confirming without tapping either option sends consignment=1.
        putType = "1";
        TextView put_type = (TextView) findViewById(R.id.put_type);
        TextView put_type2 = (TextView) findViewById(R.id.put_type2);
        // Selecting this option sets "1" and paints it red while painting the other option gray,
        // so exactly one option looks selected.
        put_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putType = "1";
                put_type.setTextColor(getResources().getColor(R.color.red));
                put_type.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                put_type2.setTextColor(getResources().getColor(R.color.tvc75));
                put_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            }
        });
        put_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the listener above: selects "0" and swaps the red and gray styling.
                putType = "0";
                put_type.setTextColor(getResources().getColor(R.color.tvc75));
                put_type.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                put_type2.setTextColor(getResources().getColor(R.color.red));
                put_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            }
        });
        findViewById(R.id.changetype_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request built from the current field values.
                getTypeData();
            }
        });

    }

    private void getTypeData() {
        RequestParams params = new RequestParams(HTTP_URL.ADD_GRADE);
        // The int is turned into text by concatenation: a type id of 5 is sent as "5".
        params.addQueryStringParameter("goodsSpecId", goodTypeId + "");
        // Concatenating with "" turns a null barn id into the text "null" rather than failing.
        params.addQueryStringParameter("ncCode", barnId + "");
        params.addQueryStringParameter("weight", goodsNum + "");
        // Carries the current toggle value, "1" or "0".
        params.addQueryStringParameter("consignment", putType + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String data) {
                Log.d(TAG, data.toString());
                final Gson gson = new Gson();
                try {
                    // Malformed JSON throws here and is caught below, so nothing is shown to the
                    // user.
                    Result baseMessage = gson.fromJson(data, Result.class);

                    // Calling equals on the literal stays null-safe when the response has no code.
                    if ("000000".equals(baseMessage.getCode())) {

                        // Posted before any finish call, so subscribers are notified while the
                        // flow's activities are still alive.
                        EventBus.getDefault().post(new EventClick("CellFrgUpload"));

                        // close every step of the grading flow
                        BuildGradeActivity1.getInstance().finish();
                        BuildGradeActivity2.getInstance().finish();
                        // Returns the activity that BuildGradeActivity3 stored in its own
                        // onCreate, the one that launched this screen.
                        BuildGradeActivity3.getInstance().finish();
                        finish();

                    } else {
                        // Concatenation shows "null" when the response has no message.
                        showToast(baseMessage.getMsg() + "");
                    }

                } catch (Exception e) {
                    // Any exception thrown in the success path, including one from the finish
                    // chain, ends here and is only printed.
                    e.printStackTrace();
                }
            }


            @Override
            public void onfailed(String error) {
                // Network failures are only logged; the user gets no feedback on screen.
                Log.d(TAG, error.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
