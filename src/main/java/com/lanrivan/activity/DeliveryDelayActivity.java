/*
 * Lets the user pick a new delivery date and submits it for the delivery whose id came in the
 * starting intent. Tapping the time view builds the date picker on first use and opens it at the
 * current selection; picking a date writes it into that view as yyyy-MM-dd. The confirm button
 * calls getData, which reads the date back from the view and posts it with the id. On code 000000
 * it broadcasts an EventClick over EventBus, shows a toast and closes the screen.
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
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class DeliveryDelayActivity extends BaseActivity {
    private static final String TAG="DeliveryDelayActivity";
    private DateTimePicker dateTimePicker1;
    /**
     * Day-only formatter created in initDatePicker; it produces both the text shown after each
     * pick and the value getData sends.
     */
    private SimpleDateFormat format1;
    /**
     * Currently chosen date, first set to the moment the picker is built and replaced by each
     * picker result; the picker reopens at it.
     */
    private Date date1;
    private TextView time;
    private Date date2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_delivery_delay);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.isCanClick(v)) finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.delivery_delay));
        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created lazily on the first tap, and that first tap also resets
                // the shown date to today.
                if (dateTimePicker1 == null){
                    initDatePicker();
                }
                dateTimePicker1.show(date1);
            }
        });
        findViewById(R.id.ac_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }
    private void initDatePicker() {
        format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // The picker range starts at the moment it is built, so earlier days cannot be chosen.
        Date start = calendar.getTime();
        date1 = calendar.getTime();
        date2 = date1;
        time.setText(format1.format(date1));

        // Calendar months are zero-based and the calendar is lenient, so year 2099 with month
        // index 12 rolls over to month index 0 of year 2100; end lands on day 1 at 00:00, with
        // seconds and milliseconds left at their current values.
        calendar.set(Calendar.YEAR, 2099);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date end = calendar.getTime();

        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择年月日")
                .setCancelTextColor(0xFFFF0000)
                .setOkTextColor(MyUtils.getColor(this,R.color.red))
                .setTitleTextColor(0xFF999999)
                .setSelectedTextColor(MyUtils.getColor(this,R.color.colorAccent))
                .setKeepLastSelected(true)//再次打开日期时，保留上次选择后的日期
                .setShowYMDHMLabel(true)//显示年月日时分的单位
                .setShowType(DateTimePicker.ShowType.DAY);
        // The handler keeps date1 and the shown text in step; format1 already exists because it is
        // created earlier in this method.
        dateTimePicker1 = new DateTimePicker(this, new DateTimePicker.ResultHandler() {
            @Override
            public void handle(Date date) {
                date1 = date;
                time.setText(format1.format(date1));

            }
        }, start,end, builder);
    }
    private void getData() {
        // Rejects null, blank or placeholder 请设置 text. The date is read from the view rather than
        // from date1, so the text the user sees is what gets sent.
        if (time.getText()==null||"".equals(time.getText().toString().trim())||"请设置".equals(time.getText().toString().trim())){
            showToast("请设置时间");
            return;
        }
        RequestParams params=new RequestParams(HTTP_URL.DELIVERY_DELAY);
        // Both values travel as query-string parameters on a POST request.
        params.addQueryStringParameter("delayDeliveryTime",time.getText().toString().trim());
        params.addQueryStringParameter("deliveryId",getIntent().getStringExtra("id"));
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        // Posts an EventClick carrying DeliveryFrgUpload on the default EventBus
                        // for any subscriber of that event, then confirms and closes the screen.
                        EventBus.getDefault().post(new EventClick("DeliveryFrgUpload"));
                        showToast("提交成功");
                        finish();
                    }else {
                        // Any other code shows the server message, and the screen stays open so
                        // the user can submit again.
                        showToast(""+result1.getMsg());
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; no toast is shown and the screen stays
                    // open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String ex) {
                // Network errors are only logged, so the screen stays open with the chosen date.
                Log.d(TAG, "error: "+ex);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DeliveryDelayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeliveryDelayActivity");
        MobclickAgent.onPause(this);
    }
}
