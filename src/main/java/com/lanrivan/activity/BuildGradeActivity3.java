/*
 * Third step of a grading flow. It shows the chosen goods type, takes a quantity, and on confirm
 * sends the goods type, type id, barn id, trimmed quantity and grade date to BuildGradeActivity4.
 * The extras read in onCreate are stored in fields and passed on unchanged, so this step adds only
 * the quantity and date. The running activity stores itself in a static field, which lets
 * BuildGradeActivity4 finish it once the server accepts the grade. A date picker setup can replace
 * the default date with a picked one, and it keeps the label and gradeTime in step.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.timepicker.DateTimePicker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BuildGradeActivity3 extends BaseActivity {


    private static final String TAG = "BuildGradeActivity3";
    /**
     * Assigned in onCreate and never cleared here, so getInstance returns null before the first
     * onCreate and afterwards returns the most recently created instance, even once it has
     * finished.
     */
    public static BuildGradeActivity3 instance;
    private TextView over_time;

    public static BuildGradeActivity3 getInstance() {
        return instance;
    }

    private DateTimePicker dateTimePicker1;
    /**
     * date1 holds the currently chosen date; date2 is set equal to it when the picker is built.
     */
    Date date1;
    Date date2;
    SimpleDateFormat format1;
    SimpleDateFormat format2;
    /**
     * Falls back to 0 when the launching intent carries no goodTypeId extra.
     */
    private int goodTypeId;
    private String goodsType;
    private String barnId;
    private EditText et_num;
    /**
     * Date string sent as the "time" extra; seeded from MyUtils.getDateForYMD in initView and
     * overwritten whenever the picker reports a result.
     */
    private String gradeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_build_grade3);
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        // Published before initView so the static accessor is usable as soon as the activity is
        // created.
        instance = this;
        // getStringExtra yields null for an absent key, and that null is forwarded as-is to the
        // next step.
        goodsType = getIntent().getStringExtra("goodsType");
        goodTypeId = getIntent().getIntExtra("goodTypeId", 0);
        barnId = getIntent().getStringExtra("barn_id");
        initView();
    }

    private void initView() {
        // Finishes only when BaseActivity's isCanClick accepts the click on this view.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.build_grade));
        ((TextView) findViewById(R.id.title_view)).setText("您要分拣" + goodsType);
        et_num = (EditText) findViewById(R.id.et_num);
        over_time = (TextView) findViewById(R.id.over_time);
        // Label and gradeTime come from separate calls to the same helper, so both show the same
        // day unless the calls straddle midnight.
        over_time.setText("分级时间:" + MyUtils.getDateForYMD(this));
        gradeTime = MyUtils.getDateForYMD(this);

        over_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.changetype_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only an empty field is rejected: input of two spaces has length 2, passes this
                // check, and is then sent as "" after trim.
                if (et_num.getText() == null || et_num.getText().length() == 0) {
                    showToast("请输入数量");

                } else {
                    Intent ocb = new Intent(BuildGradeActivity3.this, BuildGradeActivity4.class);
                    ocb.putExtra("goodsType", goodsType);
                    ocb.putExtra("goodTypeId", goodTypeId);
                    ocb.putExtra("barn_id", barnId);
                    // Trimmed before sending, so " 12 " arrives as "12".
                    ocb.putExtra("num", et_num.getText().toString().trim());
                    // Sent under the key "time", carrying the default date or the last one picked.
                    ocb.putExtra("time", gradeTime);
                    startActivity(ocb);
                }



            }
        });


    }

    private void initDatePicker() {

        // Produces a four-digit year, two-digit month and two-digit day joined by hyphens; this is
        // the text stored in gradeTime.
        format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Captured before the calendar is changed below, so startDate keeps the current moment and
        // becomes the earliest date the picker allows.
        Date startDate = calendar.getTime();
        date1 = calendar.getTime();
        date2 = date1;
        over_time.setText("分级时间：" + format1.format(date1));
        gradeTime = format1.format(date1);
        // The same calendar is moved forward here to build endDate, the picker's upper bound.
        calendar.set(Calendar.YEAR, 2099);
        calendar.set(Calendar.MONTH, 12);
        calendar.set(Calendar.DAY_OF_MONTH, 01);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        Date endDate = calendar.getTime();

        // Day-level picker that remembers the last selection between openings.
        DateTimePicker.Builder builder = new DateTimePicker.Builder(this)
                .setTitle("选择年月日")
                .setCancelTextColor(Color.RED)
                .setOkTextColor(MyUtils.getColor(this, R.color.red))
                .setTitleTextColor(0xFF999999)
                .setSelectedTextColor(MyUtils.getColor(this, R.color.colorAccent))
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.DAY);


        // Each pick updates date1, the label and gradeTime together, so the next confirm sends the
        // picked date.
        dateTimePicker1 = new DateTimePicker(this, new DateTimePicker.OnYMDHMPickListener() {
            @Override
            public void onResult(Date date) {
                date1 = date;
                over_time.setText("分级时间：" + format1.format(date));
                gradeTime = format1.format(date1);
            }
        }, startDate, endDate, builder);


    }

    private interface PriceCallBack {
        void callBack(String code, String msg, int size, int isEnd);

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
        // The tag must match the one given to onPageStart so the analytics library pairs the page
        // start and end.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
