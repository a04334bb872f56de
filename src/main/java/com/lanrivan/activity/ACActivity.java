/*
 * Shows the user's verification options and routes each tap to a screen that depends on the
 * server-reported status of that verification. onCreate inflates the layout and initView sizes the
 * buttons and hides the enterprise and driver entries. Every onResume calls getData, which fetches
 * the status list and, on success, passes it to setOnclickView to attach the click routing. Until
 * a fetch succeeds with a non-empty list, the personal, enterprise and owner buttons have no
 * listener. The shared ac_type field records which button was tapped and is sent as an intent
 * extra.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.AcStatusBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class ACActivity extends BaseActivity{
    /**
     * Used both as the log tag and as the page name reported to Umeng analytics.
     */
    private final String TAG=ACActivity.class.getSimpleName();
    private TextView ac_user,ac_enter,ac_master,ac_driver;


    /**
     * Each click handler writes this just before building its intent, so the extra always matches
     * the button that was tapped.
     */
    private int ac_type=0;//0 个人  1企业 2车主 3 司机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_ac);
        // Assigned after setContentView because findViewById finds nothing before the layout is
        // inflated.
        baseView=findViewById(R.id.baseView);
        initView();
    }

    private void initView(){
        View back=findViewById(R.id.back);
        back.setOnClickListener(v -> {
            // Ignores a second tap that comes too soon, so the screen is not finished twice.
            if(!ClickUtils.isFastDoubleClick(v)){
                ACActivity.this.finish();
            }
        });

        TextView title = findViewById(R.id.title);
        title.setText("我的认证");

        TextView safe_title = findViewById(R.id.safe_title);

        TextView ac_ok = findViewById(R.id.ac_ok);
        ac_ok.setVisibility(View.GONE);

        ac_user=findViewById(R.id.ac_user);
        ac_enter=findViewById(R.id.ac_enter);
        ac_master=findViewById(R.id.ac_master);
        ac_driver=findViewById(R.id.ac_driver);

        //隐藏企业与司机认证
        ac_enter.setVisibility(View.GONE);
        ac_driver.setVisibility(View.GONE);

        // Each button is two-thirds of the screen width and 50dp tall, converted to pixels; on a
        // 1080px-wide screen that is 720px wide. The two hidden buttons get the same size.
        MyUtils.setLayoutWH(ac_user,MyUtils.getScreenWidth(this)*2/3,MyUtils.dp2px(this,50));
        MyUtils.setLayoutWH(ac_enter,MyUtils.getScreenWidth(this)*2/3,MyUtils.dp2px(this,50));
        MyUtils.setLayoutWH(ac_master,MyUtils.getScreenWidth(this)*2/3,MyUtils.dp2px(this,50));
        MyUtils.setLayoutWH(ac_driver,MyUtils.getScreenWidth(this)*2/3,MyUtils.dp2px(this,50));
    }


    /**
     * Expects the list in ac_type order: index 0 personal, 1 enterprise, 2 owner. With fewer than
     * three entries, only the driver button gets a listener. The lambdas capture this list, so a
     * tap uses the data from the fetch that last registered them, and each successful refetch
     * replaces the listeners.
     */
    private void setOnclickView(List<AcStatusBean.DataBean> list){
        if (list != null && list.size() >= 3) {
            ac_user.setOnClickListener(v -> {
                if (!ClickUtils.isFastDoubleClick(v)) {
                    ac_type = 0;
                    // Statuses "0" and "1" open the result screen with only a title and a message,
                    // "2" also passes ac_type, and "3" opens the submission form; any other value
                    // does nothing for this button.
                    if ("0".equals(list.get(0).getStatus())) {//审核中
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "提交成功");
                        intent.putExtra("data", "我们将在3个工作日内进行审核，请等待审核结果通知");
                        startActivity(intent);
                    } else if ("1".equals(list.get(0).getStatus())) {//已认证
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "认证成功");
                        intent.putExtra("data", "恭喜您认证通过");
                        startActivity(intent);
                    } else if ("2".equals(list.get(0).getStatus())) {//审核不通过
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "审核未通过");
                        intent.putExtra("data", "很遗憾，您认证未通过");
                        if ("1".equals(list.get(0).getStatus())) {
                            intent.putExtra("datas", list.get(0));
                        }
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    } else if ("3".equals(list.get(0).getStatus())) {//未认证
                        Intent intent = new Intent(this, ACUserActivity.class);
                        if ("1".equals(list.get(0).getStatus())) {
                            intent.putExtra("data", list.get(0));
                        }
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    }
                }
            });

            // Uses BaseActivity's isCanClick as the repeat-tap guard and applies the same status
            // routing as the personal button to index 1.
            ac_enter.setOnClickListener(v -> {
                if (isCanClick(v)) {
                    ac_type = 1;
                    if ("0".equals(list.get(1).getStatus())) {//审核中
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "提交成功");
                        intent.putExtra("data", "我们将在3个工作日内进行审核，请等待审核结果通知");
                        startActivity(intent);
                    } else if ("1".equals(list.get(1).getStatus())) {//已认证
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "认证成功");
                        intent.putExtra("data", "恭喜您认证通过");
                        startActivity(intent);
                    } else if ("2".equals(list.get(1).getStatus())) {//审核不通过
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "审核未通过");
                        intent.putExtra("data", "很遗憾，您认证未通过");
                        if ("1".equals(list.get(1).getStatus())) {
                            intent.putExtra("datas", list.get(1));
                        }
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    } else if ("3".equals(list.get(1).getStatus())) {//未认证
                        Intent intent = new Intent(this, ACUserActivity.class);
                        if ("1".equals(list.get(1).getStatus())) {
                            intent.putExtra("data", list.get(1));
                        }
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    }
                }
            });

            ac_master.setOnClickListener(v -> {
                if (isCanClick(v)) {
                    ac_type = 2;
                    // Same routing as above for index 2, except that "3" opens ACMasterActivity
                    // with the entry and ac_type.
                    if ("0".equals(list.get(2).getStatus())) {//审核中
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "提交成功");
                        intent.putExtra("data", "我们将在3个工作日内进行审核，请等待审核结果通知");
                        startActivity(intent);
                    } else if ("1".equals(list.get(2).getStatus())) {//已认证
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "认证成功");
                        intent.putExtra("data", "恭喜您认证通过");
                        startActivity(intent);
                    } else if ("2".equals(list.get(2).getStatus())) {//审核不通过
                        Intent intent = new Intent(this, ACResultActivity.class);
                        intent.putExtra("title", "审核未通过");
                        intent.putExtra("data", "很遗憾，您认证未通过");
                        if ("1".equals(list.get(2).getStatus())) {
                            intent.putExtra("datas", list.get(2));
                        }
                        intent.putExtra("ac_type", ac_type);
                        startActivity(intent);
                    } else if ("3".equals(list.get(2).getStatus())) {//未认证
                        Intent intent = new Intent(this, ACMasterActivity.class);
                        intent.putExtra("ac_type", ac_type);
                        intent.putExtra("datas", list.get(2));
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(),"请先个人认证",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Registered even when the list is short or null, and opens the driver screen with ac_type
        // 3 without checking any status.
        ac_driver.setOnClickListener(v -> {
            if(isCanClick(v)){
                ac_type=3;
                Intent intent=new Intent(ACActivity.this,ACDriverActivity.class);
                intent.putExtra("ac_type",ac_type);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取认证情况
     */
    private void getData() {
        // Parses the response twice: first as Result to check the code, then as AcStatusBean for
        // the list. Any other code shows the server's message, and a parsing exception is only
        // printed, so the existing listeners stay in place.
        HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.GETAC_INFO), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    com.lanrivan.bean.Result results = gson.fromJson(result, com.lanrivan.bean.Result.class);
                    if ("000000".equals(results.getCode())) {
                        AcStatusBean bean=gson.fromJson(result, AcStatusBean.class);
                        // An empty or missing list leaves the buttons as they were.
                        if(bean.getData()!=null&&bean.getData().size()>0){
                            setOnclickView(bean.getData());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), results.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged, and the user sees nothing.
                Log.d(TAG, "error: " + error);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Fetching here rather than in onCreate refreshes the statuses whenever the user returns
        // from a result or submission screen.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page session opened in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
