/*
 * Step of the grading flow that collects three independent single-choice options: a grade type out
 * of three, a save type out of three and an open type out of two. Each choice is stored as an int
 * that starts at 1. The selected option is marked by giving it red text and a red stroke
 * background while its siblings get gray. onCreate reads the goods type, type id, barn id,
 * quantity, time and put type from the intent, and the title shows the goods type. A request
 * method posts to a fixed URL; it finishes the activity when the response code is "000000" and
 * otherwise shows the server message in a toast. Umeng page tracking brackets each resume and
 * pause.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class BuildGradeActivity5 extends BaseActivity {


    private static final String TAG = "BuildGradeActivity5";
    private String goodsType;
    private int goodTypeId;
    /**
     * Read as an int, so it stays 0 when the extra is missing or was stored under another type,
     * because getIntExtra returns the default in both cases.
     */
    private int barnId;
    private String goodsNum;
    TextView grade_type1;
    TextView grade_type2;
    TextView grade_type3;
    /**
     * Grade choice, 1 to 3, matching grade_type1..grade_type3; starts at 1.
     */
    int gradeTypes = 1;
    TextView save_type1;
    TextView save_type2;
    TextView save_type3;
    /**
     * Save choice, 1 to 3, matching save_type1..save_type3; starts at 1.
     */
    int saveTypes = 1;
    TextView open_type1;
    TextView open_type2;
    /**
     * Open choice, 1 or 2, matching open_type1 and open_type2; starts at 1.
     */
    int openTypes = 1;
    private String putType;
    private String over_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_build_grade5);
        baseView = findViewById(R.id.baseView);
        goodsType = getIntent().getStringExtra("goodsType");
        goodTypeId = getIntent().getIntExtra("goodTypeId", 0);
        barnId = getIntent().getIntExtra("barn_id", 0);
        // Each string extra below is null when the launching intent lacks that key.
        goodsNum = getIntent().getStringExtra("num");

        over_time = getIntent().getStringExtra("over_time");
        putType = getIntent().getStringExtra("putType");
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
        // Must run before any listener touches the option TextView fields, because this call is
        // what assigns them.
        initChangeView();
        findViewById(R.id.changetype_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    private void initChangeView() {
        // All eight views are looked up before any listener is attached; the listeners capture the
        // fields and repaint sibling views.
        grade_type1 = (TextView) findViewById(R.id.grade_type1);
        grade_type2 = (TextView) findViewById(R.id.grade_type2);
        grade_type3 = (TextView) findViewById(R.id.grade_type3);
        save_type1 = (TextView) findViewById(R.id.save_type1);
        save_type2 = (TextView) findViewById(R.id.save_type2);
        save_type3 = (TextView) findViewById(R.id.save_type3);
        open_type1 = (TextView) findViewById(R.id.open_type1);
        open_type2 = (TextView) findViewById(R.id.open_type2);

        // Each listener in a group sets its number and repaints every view in that group, not just
        // itself, so after any tap exactly one option per group is red.
        grade_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeTypes = 1;
                grade_type1.setTextColor(getResources().getColor(R.color.red));
                grade_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                grade_type2.setTextColor(getResources().getColor(R.color.tvc75));
                grade_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade_type3.setTextColor(getResources().getColor(R.color.tvc75));
                grade_type3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            }
        });
        // Picks grade 2: the middle view turns red and the first and third turn gray.
        grade_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeTypes = 2;
                grade_type1.setTextColor(getResources().getColor(R.color.tvc75));
                grade_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade_type2.setTextColor(getResources().getColor(R.color.red));
                grade_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                grade_type3.setTextColor(getResources().getColor(R.color.tvc75));
                grade_type3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            }
        });
        // Picks grade 3, with the same repaint of all three grade views.
        grade_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeTypes = 3;
                grade_type1.setTextColor(getResources().getColor(R.color.tvc75));
                grade_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade_type2.setTextColor(getResources().getColor(R.color.tvc75));
                grade_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                grade_type3.setTextColor(getResources().getColor(R.color.red));
                grade_type3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            }
        });


        // The save group is separate from the grade group: tapping here never changes gradeTypes
        // or the grade views.
        save_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTypes = 1;
                save_type1.setTextColor(getResources().getColor(R.color.red));
                save_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                save_type2.setTextColor(getResources().getColor(R.color.tvc75));
                save_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                save_type3.setTextColor(getResources().getColor(R.color.tvc75));
                save_type3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            }
        });
        // Picks save 2: the middle save view turns red and the other two gray.
        save_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTypes = 2;
                save_type1.setTextColor(getResources().getColor(R.color.tvc75));
                save_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                save_type2.setTextColor(getResources().getColor(R.color.red));
                save_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                save_type3.setTextColor(getResources().getColor(R.color.tvc75));
                save_type3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            }
        });
        // Picks save 3, with the same repaint of all three save views.
        save_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTypes = 3;
                save_type1.setTextColor(getResources().getColor(R.color.tvc75));
                save_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                save_type2.setTextColor(getResources().getColor(R.color.tvc75));
                save_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                save_type3.setTextColor(getResources().getColor(R.color.red));
                save_type3.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            }
        });

        // Two-option group, so each listener only needs to swap the styling between the pair.
        open_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTypes = 1;
                open_type1.setTextColor(getResources().getColor(R.color.red));
                open_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                open_type2.setTextColor(getResources().getColor(R.color.tvc75));
                open_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
            }
        });
        // Picks open 2: the second view turns red and the first turns gray.
        open_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTypes = 2;
                open_type1.setTextColor(getResources().getColor(R.color.tvc75));
                open_type1.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                open_type2.setTextColor(getResources().getColor(R.color.red));
                open_type2.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
            }
        });
    }

    private void getTypeData() {
        // No parameters are added after construction, so the request carries only what is in this
        // fixed URL.
        RequestParams params = new RequestParams("http://www.api.example/goods/goods/get-type?type=");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String data) {

                final Gson gson = new Gson();
                try {
                    Result baseMessage = gson.fromJson(data, Result.class);

                    // Calling equals on the literal stays null-safe when the parsed result has no
                    // code.
                    if ("000000".equals(baseMessage.getCode())) {


                        // Only this activity is closed; the earlier steps stay on the back stack.
                        finish();
                    } else {
                        // Concatenation shows "null" when the response carries no message.
                        showToast(baseMessage.getMsg() + "");
                    }

                } catch (Exception e) {
                    // Parse errors and any other exception in the success path are only printed.
                    e.printStackTrace();
                }
            }


            // The error text is ignored, so a failed request leaves the screen unchanged.
            @Override
            public void onfailed(String error) {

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
        // Ends the page started in onResume under the same tag; analytics pairs the two calls by
        // that tag.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
