/*
 * Lets the user pick a region from three cascading radio groups (province, city, area) or from a
 * hot list, and hands the pick back to the calling screen. onCreate builds the toolbar, binds the
 * views and listeners, and then posts a request. A successful response fills the hot RecyclerView
 * and the first radio group. Checking a button at one level rebuilds every level below it from
 * that button's tag, and each check stores the tag's KV in mSelected. Tapping a hot item, or
 * pressing confirm once something is selected, sets result 666 with "id" and "name" extras and
 * finishes.
 */
package com.valtelin.agronet.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.valtelin.agronet.R;
import com.valtelin.agronet.bean.KV;
import com.valtelin.agronet.bean.MainAreaChoose;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.interfaces.OnItemObjClickListener;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRecyclerHot;
    private RadioGroup mRadioGroupFirst;
    private RadioGroup mRadioGroupSecond;
    private RadioGroup mRadioGroupThird;
    private Button mBtnYes;

    private List<KV> mHotList = new ArrayList<>();
    private List<MainAreaChoose.InfoBean.ProvinceListBean> mProvinceList = new ArrayList<>();
    /**
     * Stays null until the first radio check; onClick will not return a result while it is null.
     */
    private KV mSelected; //当前选取中的地区，可能处于第一、二或第三级
    /**
     * Loaded on first use in getRadioButton and then shared by every radio button this screen
     * creates.
     */
    private ColorStateList mColorStateList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosearea);
        // Toolbar first so initToolbar can enable the up arrow; initEvent needs the views found by
        // initView, and getData runs last because its callback writes into those views.
        initToolbar(R.id.toolbar);

        initView();
        initEvent();
        getData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar; it finishes without calling setResult, so the
            // caller gets no id or name.
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    private void initToolbar(@IdRes int resId) {
        setSupportActionBar((Toolbar) findViewById(resId));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        mRecyclerHot = (RecyclerView) findViewById(R.id.recycler_hot);
        mRadioGroupFirst = (RadioGroup) findViewById(R.id.radioGroup_first);
        mRadioGroupSecond = (RadioGroup) findViewById(R.id.radioGroup_second);
        mRadioGroupThird = (RadioGroup) findViewById(R.id.radioGroup_third);
        mBtnYes = (Button) findViewById(R.id.btn_yes);
    }

    private void initEvent() {
        mBtnYes.setOnClickListener(this);
        mRadioGroupFirst.setOnCheckedChangeListener(firstGroupListener);
        mRadioGroupSecond.setOnCheckedChangeListener(secondGroupListener);
        mRadioGroupThird.setOnCheckedChangeListener(thirdGroupListener);
    }

    /**
     * 获取数据，初始化界面
     */
    private void getData() {
        final String url = "http://android.farmnet.example/ajax/Regional/GetRegionalSwitch?version=NC4y";
        HttpRequest
                .doPost(url)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // A code of 0 counts as success and replaces both lists; any other code
                        // goes to onError, which only logs it, so the lists stay empty and no
                        // buttons are built.
                        MainAreaChoose choose = new Gson().fromJson(result, MainAreaChoose.class);
                        if (choose.getCode() == 0) {
                            mProvinceList = choose.getInfo().getProvinceList();
                            mHotList = choose.getInfo().getHotList();
                            initAdapter();
                        } else {
                            onError(choose.getCode(), choose.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        L.i("code: " + code + "msg: " + msg);
                    }
                });
    }

    /**
     * Runs only after a successful response; it adds one first-level button per province, in the
     * server's order, each tagged with its province bean.
     */
    private void initAdapter() {
        HotAdapter adapter = new HotAdapter(mHotList);
        mRecyclerHot.setAdapter(adapter);
        adapter.addItemObjClickListener(hotListener);
        for (int i = 0; i < mProvinceList.size(); i++) {
            addRadioButton(mRadioGroupFirst, mProvinceList.get(i), R.drawable.btn_choose_area_radio_first_background);
        }
    }

    /**
     * A hot item skips the cascade entirely and returns its own id and name at once.
     */
    OnItemObjClickListener<KV> hotListener = new OnItemObjClickListener<KV>() {
        @Override
        public void onItemClick(KV obj) {
            Intent in = new Intent();
            in.putExtra("id", obj.getId());
            in.putExtra("name", obj.getName());
            setResult(666, in);
            finish();
        }
    };

    /**
     * Clears both lower levels before refilling so buttons from the previous province don't
     * remain. The first second-level button is the "全部" entry tagged with the province itself, so
     * choosing it selects the whole province. If getCityList is null, that entry is the only one.
     */
    RadioGroup.OnCheckedChangeListener firstGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton child = (RadioButton) group.findViewById(checkedId);
            MainAreaChoose.InfoBean.ProvinceListBean obj = (MainAreaChoose.InfoBean.ProvinceListBean) child.getTag();
            mSelected = obj;

            mRadioGroupSecond.removeAllViews();
            mRadioGroupThird.removeAllViews();
            addRadioButton(mRadioGroupSecond, "全部", mSelected, R.drawable.btn_choose_area_radio_second_background);
            List<MainAreaChoose.InfoBean.ProvinceListBean.CityListBean> list = obj.getCityList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    addRadioButton(mRadioGroupSecond, list.get(i), R.drawable.btn_choose_area_radio_second_background);
                }
            }
        }
    };

    /**
     * The tag is either the province (from the "全部" entry) or a CityListBean. Only a city fills
     * the third level, with its own "全部" entry first and then its areas; picking the province
     * entry leaves the third level empty.
     */
    RadioGroup.OnCheckedChangeListener secondGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton child = (RadioButton) group.findViewById(checkedId);
            Object obj = child.getTag();
            mSelected = (KV) obj;

            mRadioGroupThird.removeAllViews();
            if (obj instanceof MainAreaChoose.InfoBean.ProvinceListBean.CityListBean) {
                addRadioButton(mRadioGroupThird, "全部", mSelected, R.drawable.btn_choose_area_radio_third_background);
                MainAreaChoose.InfoBean.ProvinceListBean.CityListBean bean = (MainAreaChoose.InfoBean.ProvinceListBean.CityListBean) obj;
                List<KV> list = bean.getAreaList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        addRadioButton(mRadioGroupThird, list.get(i), R.drawable.btn_choose_area_radio_third_background);
                    }
                }
            }
        }
    };
    /**
     * The last level has nothing below it, so it only records the checked tag.
     */
    RadioGroup.OnCheckedChangeListener thirdGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton child = (RadioButton) group.findViewById(checkedId);
            Object obj = child.getTag();
            mSelected = (KV) obj;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // With nothing checked yet, a toast is shown and the screen stays open.
                if (mSelected != null) {
                    Intent in = new Intent();
                    in.putExtra("id", mSelected.getId());
                    in.putExtra("name", mSelected.getName());
                    setResult(666, in);
                    finish();
                } else {
                    ToastUtil.showShort(this, "请选择地区");
                }
                break;
        }
    }

    /**
     * Uses the KV's own name as the label; the four-argument overload lets the "全部" entries show a
     * different label but carry the parent KV.
     */
    private void addRadioButton(RadioGroup radioGroup, KV kv, int res) {
        addRadioButton(radioGroup, kv.getName(), kv, res);
    }

    private void addRadioButton(RadioGroup radioGroup, String name, KV kv, int res) {
        RadioButton button = getRadioButton(name, kv, res);
        // The button must be added first, because addView gives it RadioGroup.LayoutParams; before
        // that, getLayoutParams would return null and the cast below would have nothing to work
        // on.
        radioGroup.addView(button);
        RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) button.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A 1px gap under each full-width row lets the group's background show as a divider line.
        lp.bottomMargin = 1;
        button.setLayoutParams(lp);
    }

    /**
     * Converts 4dp of padding to pixels. Removing the button drawable hides the radio circle, so
     * only the background drawable `res` shows the checked state. The KV tag is what the check
     * listeners read back.
     */
    private RadioButton getRadioButton(String name, KV kv, int res) {
        int mPaddingInt = 4;
        mPaddingInt = DensityUtil.dip2px(this, mPaddingInt);
        RadioButton button = new RadioButton(this);
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setPadding(mPaddingInt, mPaddingInt, mPaddingInt, mPaddingInt);
        button.setBackgroundResource(res);
        if (mColorStateList == null)
            mColorStateList = ContextCompat.getColorStateList(this, R.color.btn_choose_area_radio_color);
        button.setTextColor(mColorStateList);
        button.setText(name);
        button.setTag(kv);
        return button;
    }

    /**
     * Each item is a FrameLayout wrapping one TextView; the margin is converted once from 4dp to
     * pixels in the constructor and is used as both padding and margin.
     */
    class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<KV> data;
        private OnItemObjClickListener<KV> mOnItemObjClickListener;
        private int margin = 4;

        public HotAdapter(List<KV> data) {
            this.data = data;
            margin = DensityUtil.dip2px(ChooseAreaActivity.this, margin);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // The tag lets onBindViewHolder find the TextView inside the recycled FrameLayout
            // without a view id.
            text.setTag("text");
            text.setGravity(Gravity.CENTER);
            text.setPadding(margin, margin, margin, margin);
            text.setBackgroundResource(R.drawable.btn_choose_area_hot);

            FrameLayout layout = new FrameLayout(parent.getContext());
            layout.addView(text);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(layout) {
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView.findViewWithTag("text");
            // These are FrameLayout.LayoutParams because the TextView was added to a FrameLayout
            // in onCreateViewHolder.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) text.getLayoutParams();
            lp.setMargins(margin, margin, margin, margin);
            text.setLayoutParams(lp);
            text.setText(data.get(position).getName());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, not when the item is bound, so a
                    // recycled holder reports the item it currently shows.
                    int index = holder.getLayoutPosition();
                    if (mOnItemObjClickListener != null) {
                        mOnItemObjClickListener.onItemClick(data.get(index));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds a single listener; a later call replaces the earlier one.
         */
        public void addItemObjClickListener(OnItemObjClickListener<KV> listener) {
            mOnItemObjClickListener = listener;
        }
    }

}
