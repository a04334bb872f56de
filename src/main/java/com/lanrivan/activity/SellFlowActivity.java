/*
 * Shows how far a pre-purchase or presale order has progressed. onCreate reads the "type" and
 * "status" extras, and initView sets the labels and turns the status code into a step count from 0
 * to 5. initChangeView then passes that count to one of the step methods, which paint badges and
 * connectors red. The views are kept in fields because initView must look them up before any step
 * method touches them.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 * 流程查询
 */

public class SellFlowActivity extends BaseActivity {
    private static final String TAG = "SellFlowActivity";
    private String  status;
    private String  type;
    private TextView content, order_status, tv0,tv1, tv2, tv3, tv4, tv5;
    private View line1, line2, line3, line4, line5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_sell_flow);
        baseView = findViewById(R.id.baseView);
        // The caller must set status, since it is later parsed with Integer.valueOf, which throws
        // NumberFormatException when it is null or not a number; a null type simply falls into the
        // presale branch.
        status = getIntent().getStringExtra("status");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        order_status = (TextView) findViewById(R.id.order_status);
        // The field names lag the view ids by one: tv0 holds R.id.tv1 and tv5 holds R.id.tv6. So
        // tv1 to tv5 are the badges the step methods highlight, while tv0 only carries the first
        // label set in each branch.
        tv0 = (TextView) findViewById(R.id.tv1);
        tv1 = (TextView) findViewById(R.id.tv2);
        tv2 = (TextView) findViewById(R.id.tv3);
        tv3 = (TextView) findViewById(R.id.tv4);
        tv4 = (TextView) findViewById(R.id.tv5);
        tv5 = (TextView) findViewById(R.id.tv6);
        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);
        line3 = (View) findViewById(R.id.line3);
        line4 = (View) findViewById(R.id.line4);
        line5 = (View) findViewById(R.id.line5);
        // i stays 0 when the status code matches no case below; initChangeView then paints nothing
        // and every step keeps its default look.
        int i = 0;
        String txt = "为了确保双方交易正常进行，对冲击市场价格波动风险，平台提供保证金预购合约交易服务，在双方交易完成后，卖家保证金全额退回" +
                "，卖家订单总金额" + "(订单总金额=保证金+尾款)" + "结算到卖家账户。";
        SpannableString spanText = new SpannableString(txt);
        // 仅将括号内的金额说明标红
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), spanText.length() - ("(订单总金额=保证金+尾款)" + "结算到卖家账户。").length(),
                spanText.length() - "结算到卖家账户。".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spanText);

        // Buy mode uses all five badges: codes 31 to 34 map one-to-one onto steps 1 to 4, and both
        // 35 and 36 light all five.
        if ("buy".equals(type)) {
            title.setText("预购详情");
            order_status.setText("预购流程");
            tv0.setText("买家发布");
            switch (Integer.valueOf(status)) {
                case 31:
                    i = 1;
                    break;
                case 32:
                    i = 2;
                    break;
                case 33:
                    i = 3;
                    break;
                case 34:
                    i = 4;
                    break;
                case 35:
                case 36:
                    i = 5;
                    break;

            }
        } else {
            title.setText("预售详情");
            order_status.setText("预售流程");
            tv0.setText("卖家发布");
            // Presale hides the third badge and its connector, so its mapping skips step 2: 41
            // gives step 1, 42 jumps to step 3, 43 gives step 4, and 44 or 45 give step 5. step3
            // and later still recolour the hidden tv2 and line2, which stay invisible.
            tv2.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            switch (Integer.valueOf(status)) {
                case 41:
                    i = 1;
                    break;

                case 42:
                    i = 3;
                    break;

                case 43:
                    i = 4;
                    break;

                case 44:
                case 45:
                    i = 5;
                    break;

            }
        }
        initChangeView(i);
    }

    /**
     * Any value outside 1 to 5, such as the default 0, matches no case and changes nothing.
     */
    private void initChangeView(int i) {
        switch (i) {
            case 1:
                step1();
                break;
            case 2:
                step2();
                break;
            case 3:
                step3();
                break;
            case 4:
                step4();
                break;
            case 5:
                step5();
                break;
        }
    }

    /**
     * Each step method repeats all earlier ones before adding its own pair, so the steps are
     * cumulative and only the highest needs to be called; for example, step4 turns tv1 to tv4 and
     * line1 to line4 red.
     */
    private void step1() {
        tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line1.setBackgroundColor(getResources().getColor(R.color.red));
    }

    private void step2() {
        tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line1.setBackgroundColor(getResources().getColor(R.color.red));
        tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line2.setBackgroundColor(getResources().getColor(R.color.red));

    }

    private void step3() {
        tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line1.setBackgroundColor(getResources().getColor(R.color.red));
        tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line2.setBackgroundColor(getResources().getColor(R.color.red));
        tv3.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line3.setBackgroundColor(getResources().getColor(R.color.red));
    }

    private void step4() {
        tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line1.setBackgroundColor(getResources().getColor(R.color.red));
        tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line2.setBackgroundColor(getResources().getColor(R.color.red));
        tv3.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line3.setBackgroundColor(getResources().getColor(R.color.red));
        tv4.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line4.setBackgroundColor(getResources().getColor(R.color.red));

    }

    private void step5() {
        tv1.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line1.setBackgroundColor(getResources().getColor(R.color.red));
        tv2.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line2.setBackgroundColor(getResources().getColor(R.color.red));
        tv3.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line3.setBackgroundColor(getResources().getColor(R.color.red));
        tv4.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line4.setBackgroundColor(getResources().getColor(R.color.red));
        tv5.setBackground(getResources().getDrawable(R.drawable.shape_rect_sold_red));
        line5.setBackgroundColor(getResources().getColor(R.color.red));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SellFlowActivity");
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SellFlowActivity");
        MobclickAgent.onPause(this);
    }
}
