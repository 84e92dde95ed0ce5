package com.valtelin.agronet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.AppUtil;
import com.valtelin.agronet.utils.ToastUtil;

/**
 * The older settings screen: change password (signed-in users), about us (a web page), the app's
 * version, and sign out (signed-in users). Other screens close it through instance.
 */
public class SettingsActivity extends Activity {

    public static SettingsActivity instance;

    private TextView logoutRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = row("设置", density);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setOnClickListener(null);
        root.addView(title);

        TextView back = row("返回", density);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(back);

        TextView changePwd = row("修改密码", density);
        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LouisApplication.isUserLoginedOffLine()) {
                    ToastUtil.showShort(SettingsActivity.this, "请先登录");
                    return;
                }
                startActivity(new Intent(SettingsActivity.this, ChangePwdActivity.class));
                ActivityAnimTool.setAnim(SettingsActivity.this, 22);
            }
        });
        root.addView(changePwd);

        TextView about = row("关于我们", density);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebBrowseActivity.class);
                intent.putExtra(getString(R.string.http_title), "关于我们");
                intent.putExtra(getString(R.string.http_address), MainActivity.webAppBaseUrl + "/UserCenter/Aboutus");
                startActivity(intent);
                ActivityAnimTool.setAnim(SettingsActivity.this, 22);
            }
        });
        root.addView(about);

        root.addView(row(String.format(getString(R.string.setup_app_version), AppUtil.getVersionName(this)), density));

        logoutRow = row("退出登录", density);
        logoutRow.setGravity(Gravity.CENTER);
        logoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.instance != null) {
                    MainActivity.instance.generalHandler.sendEmptyMessage(MainActivity.LOGIN_OUT);
                } else {
                    LouisApplication.loginOutDoSomeThing();
                    ToastUtil.showShort(SettingsActivity.this, "注销登录成功");
                }
                finish();
                ActivityAnimTool.setAnim(SettingsActivity.this, 23);
            }
        });
        root.addView(logoutRow);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logoutRow.setVisibility(LouisApplication.isUserLoginedOffLine() ? View.VISIBLE : View.GONE);
    }

    private TextView row(String text, float density) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        int pad = (int) (16 * density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityAnimTool.setAnim(this, 23);
    }
}
