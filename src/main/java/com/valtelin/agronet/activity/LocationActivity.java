package com.valtelin.agronet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valtelin.agronet.activity.area.LocationHelper;
import com.valtelin.agronet.bean.InnerLocation;

/**
 * Shows where the phone is (province, city, district) and locates it again on request; each fix is
 * kept in LocationHelper, as the main screen keeps its own.
 */
public class LocationActivity extends Activity {

    private LocationClient locationClient;
    private TextView placeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * density);
        root.setPadding(pad, pad, pad, pad);
        placeView = new TextView(this);
        placeView.setTextSize(18);
        placeView.setGravity(Gravity.CENTER);
        String saved = LocationHelper.getInstance().getSaveStr();
        placeView.setText(TextUtils.isEmpty(saved) ? "正在定位..." : saved);
        root.addView(placeView);
        Button relocate = new Button(this);
        relocate.setText("重新定位");
        relocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeView.setText("正在定位...");
                locationClient.stop();
                locationClient.start();
            }
        });
        root.addView(relocate);
        setContentView(root);

        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String province = location.getProvince();
                String city = location.getCity();
                String area = location.getDistrict();
                if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
                    placeView.setText("定位失败");
                    return;
                }
                LocationHelper.getInstance().setLocation(new InnerLocation(province, city, area));
                LocationHelper.getInstance().save(province, city, area);
                String place = LocationHelper.getInstance().getSaveStr();
                placeView.setText(TextUtils.isEmpty(place) ? "定位失败" : place);
            }
        });
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
