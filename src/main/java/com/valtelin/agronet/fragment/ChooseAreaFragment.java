/*
 * Shows a region picker made of a located place, a list of hot places and three cascading
 * RadioGroups for province, city and area, filled from a POST response parsed with Gson. Picking a
 * province enables the confirm button and refills the second group, picking a city refills the
 * third, and each pick stores the tagged KV in mSelected. The located place and hot items report
 * through ChooseAreaListener at once, while group picks are reported only by the confirm button.
 * The fragment must be created with newInstance, since onCreate reads the located place from its
 * arguments.
 */
package com.valtelin.agronet.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.bean.KV;
import com.valtelin.agronet.bean.MainAreaChoose;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.interfaces.OnItemObjClickListener;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 精确匹配选择地区的Fragment
 */
public class ChooseAreaFragment extends Fragment {

    /**
     * Set in onAttach and used for dp conversion, RadioButton creation and toasts, so those steps
     * need the fragment attached.
     */
    private Context mContext;

    private View mView_location;
    private String mLocal;//定位的地点
    private String mLocal_Id;//定位的地点id

    /**
     * Starts empty and is replaced by the response list before the adapter is built.
     */
    private List<KV> mHotList = new ArrayList<>();
    private RecyclerView mRecyclerHot;

    /** 地区选择的第一个层级 */
    private RadioGroup mRadioGroupFirst;

    /** 地区选择的第二个层级 */
    private RadioGroup mRadioGroupSecond;

    /** 地区选择的第三个层级 */
    private RadioGroup mRadioGroupThird;

    //选中的地区
    private KV mSelected;

    /** 单选按钮的文字颜色状态，因为多次设置，缓存起来 */
    private ColorStateList mColorStateList;

    private TextView mBtnYes;
    private ImageView mBtnClose;

    private TextView mTextView_local;

    /**完全匹配的地区数据*/
    private List<MainAreaChoose.InfoBean.ProvinceListBean> mProvinceList = new ArrayList<>();


    /**
     * Stays null until addChooseAreaListener is called; every report checks it, so without a
     * listener the picks go nowhere.
     */
    private ChooseAreaListener mChooseAreaListener;

    /**
     * Keys shared by newInstance and onCreate for the located place name and id.
     */
    private static final String ARG_LOCAL = "local";
    private static final String ARG_LOCAL_Id = "local_id";





    /**添加地区选择的监听**/
    public void addChooseAreaListener(ChooseAreaListener chooseAreaListener) {
        mChooseAreaListener = chooseAreaListener;
    }

    public static ChooseAreaFragment newInstance(String local,String localID) {

        ChooseAreaFragment fragment = new ChooseAreaFragment();

        Bundle args = new Bundle();
        args.putString(ARG_LOCAL, local);
        args.putString(ARG_LOCAL_Id, localID);
        // The framework keeps a fragment's arguments across recreation, so the located place
        // survives a configuration change.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only set by newInstance, so a fragment constructed directly fails
        // here; a missing or null name falls back to 浙江省 and a missing id to "0".
        mLocal = getArguments().getString(ARG_LOCAL, "浙江省");
        mLocal_Id = getArguments().getString(ARG_LOCAL_Id, "0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_choose_area, container,false);

        // initView must run first because initEvent and the response handling use the views it
        // looks up; getData returns before the data arrives, so the lists stay empty until the
        // callback fills them.
        initView(view);
        initEvent();
        getData();

        return view;
    }

    private void initView(View view) {

        mView_location = view.findViewById(R.id.layout_location);//定位展示的视图 点击此视图表示使用定位的地点
        mRecyclerHot = (RecyclerView) view.findViewById(R.id.recycler_hot);//热门地点的RecyclerView
        mRadioGroupFirst = (RadioGroup) view.findViewById(R.id.radioGroup_first);//地区选择的第一个层级的视图
        mRadioGroupSecond = (RadioGroup) view.findViewById(R.id.radioGroup_second);//地区选择的第二个层级的视图
        mRadioGroupThird = (RadioGroup) view.findViewById(R.id.radioGroup_third);//地区选择的第三个层级的视图

        mBtnYes = (TextView) view.findViewById(R.id.btn_yes);
        mBtnClose = (ImageView) view.findViewById(R.id.img_close);
        mTextView_local= (TextView) view.findViewById(R.id.tv_local);
    }

    private void initEvent() {

        mView_location.setOnClickListener(tuijianListener);
        mBtnClose.setOnClickListener(closeListener);
        mRadioGroupFirst.setOnCheckedChangeListener(firstGroupListener);
        mRadioGroupSecond.setOnCheckedChangeListener(secondGroupListener);
        mRadioGroupThird.setOnCheckedChangeListener(thirdGroupListener);

        mTextView_local.setText(mLocal);

        // The confirm button stays disabled, with no click listener, until the first group gets a
        // selection.
        mBtnYes.setEnabled(false);
        mBtnYes.setClickable(false);
    }

    private void getData() {
        HttpRequest.doPost("http://android.farmportal.example/ajax/Regional/GetRegionalSwitch?version=NC4y").enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                // A code of 0 means success; any other code goes to the same onError, which only
                // logs, so the user sees no message.
                MainAreaChoose mainAreaChoose = new Gson().fromJson(result,MainAreaChoose.class);
                if(mainAreaChoose.getCode() == 0){

                    mProvinceList  = mainAreaChoose.getInfo().getProvinceList();
                    mHotList = mainAreaChoose.getInfo().getHotList();

                    // Built only after a successful response, so the hot list has no adapter
                    // before then.
                    initAdapter();

                }else{
                    onError(mainAreaChoose.getCode(),mainAreaChoose.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                L.i("code: "+code+"msg: "+msg);
            }
        });
    }

    private void initAdapter() {
        HotAdapter hotAdapter = new HotAdapter(mHotList);
        mRecyclerHot.setAdapter(hotAdapter);

        //设置热门列表的监听
        hotAdapter.addItemObjClickListener(hotListener);


        // Each province bean is itself a KV and is passed whole, so it becomes the tag of its
        // button and later the selection.
        for (int i = 0; i < mProvinceList.size(); i++) {
            addRadioButton(mRadioGroupFirst,mProvinceList.get(i),R.drawable.btn_choose_area_radio_first_background);
        }
    }

    /**地区选增监听**/
    public interface ChooseAreaListener {
        /**接口选择了地区*/
        void onChoose(KV area);

        /**接口关闭了地区选择*/
        void onClose();
    }

    /**
     * 定位地点的监听，选择定位的地点
     */
    View.OnClickListener tuijianListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A fresh KV is built from the located id and name and reported at once, bypassing the
            // confirm button and mSelected.
            KV kv  = new KV();
            kv.setId(mLocal_Id+"");
            kv.setName(mLocal);
            if(mChooseAreaListener!=null){
                mChooseAreaListener.onChoose(kv);
            }
        }
    };

    /** 确定按钮的监听 */
    View.OnClickListener yesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Needs both a selection and a listener; if either is missing the toast asking the
            // user to choose a region is shown, even when something is selected.
            if(mSelected != null && mChooseAreaListener != null){
                mChooseAreaListener.onChoose(mSelected);
            }else{
                ToastUtil.showShort(mContext,"请选择地区");
            }

        }
    };

    /** 关闭按钮的监听 */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mChooseAreaListener!=null){
                mChooseAreaListener.onClose();
            }
        }
    };

    /** 热门地点的监听 */
    OnItemObjClickListener<KV> hotListener = new OnItemObjClickListener<KV>() {
        @Override
        public void onItemClick(KV kv) {
            // Hot items are reported directly on tap, without the confirm button and without
            // touching mSelected.
            if(mChooseAreaListener!=null){
                mChooseAreaListener.onChoose(kv);
            }
        }
    };

    /**
     * 热门Adapter
     */
    class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Keeps the list it is given rather than a copy.
         */
        private List<KV> data;//数据集

        private OnItemObjClickListener<KV> mOnItemObjClickListener;// 点击监听

        /**
         * Replaced in the constructor by 4 dp converted to pixels, and used for both the padding
         * and the margin of each item.
         */
        private int margin = 4;

        public HotAdapter(List<KV> data) {
            this.data = data;
            margin = DensityUtil.dip2px(mContext, 4f);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            TextView textView = new TextView(parent.getContext());
            // The tag lets onBindViewHolder find the TextView inside its wrapper with
            // findViewWithTag.
            textView.setTag("text");
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(margin, margin, margin, margin);
            textView.setBackgroundResource(R.drawable.btn_choose_area_hot);

            // The TextView is wrapped in a FrameLayout so it gets FrameLayout.LayoutParams, which
            // is what onBindViewHolder casts to when setting margins.
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.addView(textView);

            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(frameLayout) {
            };

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            TextView textView = (TextView) holder.itemView.findViewWithTag("text");

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // With margin m, each item gets m of padding inside its background and m of space
            // around it.
            params.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(params);

            textView.setText(data.get(position).getName());

            // A new listener is set on each bind, and it reads getLayoutPosition at click time
            // instead of the bound position, so it reports the item currently shown in that slot.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
         * 添加 项目点击监听
         *
         * @param listener
         */
        public void addItemObjClickListener(OnItemObjClickListener<KV> listener) {
            mOnItemObjClickListener = listener;
        }
    }

    /**
     * Uses the item's own name as the button text.
     */
    private void addRadioButton(RadioGroup radioGroup, KV obj, int bgResId) {
        addRadioButton(radioGroup, obj.getName(), obj, bgResId);
    }

    private void addRadioButton(RadioGroup radioGroup, String text, KV obj, int bgResId) {
        RadioButton radioButton = getRadioButton(text, obj, bgResId);
        // The button is added before its layout params are read, because a new view has none until
        // the group supplies RadioGroup.LayoutParams on addView.
        radioGroup.addView(radioButton);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
        // Full width with a 1 px bottom margin, so stacked buttons are separated by a thin gap.
        layoutParams.width = RadioGroup.LayoutParams.MATCH_PARENT;
        layoutParams.bottomMargin = 1;
        radioButton.setLayoutParams(layoutParams);
    }

    /**
     * 根据样式设计RadioButton
     *
     * @param text    显示的文字
     * @param obj     关联的对象
     * @param bgResId 背景ID
     * @return radioButton
     */
    private RadioButton getRadioButton(String text, KV obj, int bgResId) {

        int margin = DensityUtil.dip2px(mContext, 4f);

        RadioButton radioButton = new RadioButton(mContext);
        // Removing the radio circle leaves the background drawable alone to show the checked
        // state.
        radioButton.setButtonDrawable(null);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(margin, margin, margin, margin);
        radioButton.setBackgroundResource(bgResId);

        // The color state list is loaded once and reused for every button in all three groups.
        if (mColorStateList == null) {
            mColorStateList = ContextCompat.getColorStateList(mContext,
                    R.color.btn_choose_area_radio_color);
        }

        radioButton.setTextColor(mColorStateList);
        radioButton.setText(text);
        // The tag carries the KV that the group listeners read back as the selection.
        radioButton.setTag(obj);

        return radioButton;
    }


    /** 地区选择的第一个层级切换的监听 */
    RadioGroup.OnCheckedChangeListener firstGroupListener =  new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, int checkedId) {

            L.i("mBtnClose.isEnabled()");

            // Any first-level pick enables the confirm button and attaches its listener; later
            // levels never disable it again.
            mBtnYes.setEnabled(true);
            mBtnYes.setClickable(true);
            mBtnYes.setOnClickListener(yesListener);

            RadioButton radioButton =  (RadioButton)group.findViewById(checkedId);

            // The cast holds because the first group only receives province beans from
            // initAdapter.
            MainAreaChoose.InfoBean.ProvinceListBean bean = (MainAreaChoose.InfoBean.ProvinceListBean)radioButton.getTag();
            mSelected = bean;

            // Both lower groups are cleared because their buttons belong to the previously picked
            // province; the second group then starts with an "all" entry tagged with the province
            // itself, so choosing it keeps the whole province selected.
            mRadioGroupSecond.removeAllViews();//地区选择的第二个层级的视图
            mRadioGroupThird.removeAllViews();

            //点击全部选项
            addRadioButton(mRadioGroupSecond, "全部", mSelected,
                    R.drawable.btn_choose_area_radio_second_background);

            // A province with a null city list gets only the "all" entry.
            List<MainAreaChoose.InfoBean.ProvinceListBean.CityListBean> cityList= bean.getCityList();

            if(cityList!=null){
                for (int i = 0; i < cityList.size(); i++) {
                    addRadioButton(mRadioGroupSecond, cityList.get(i),
                            R.drawable.btn_choose_area_radio_second_background);
                }
            }




        }
    };

    /** 地区选择的第二个层级切换的监听 */
    RadioGroup.OnCheckedChangeListener secondGroupListener =  new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, int checkedId) {

            // The tag is either the province from the "all" entry or a city bean.
            RadioButton radioButton =  (RadioButton)group.findViewById(checkedId);
            Object object = radioButton.getTag();

            mSelected = (KV)object;
            mRadioGroupThird.removeAllViews();

            // Only a city refills the third group; choosing "all" leaves the third group empty
            // with the province selected. For example, picking a city adds "all" tagged with that
            // city, then one button per area.
            if(object instanceof MainAreaChoose.InfoBean.ProvinceListBean.CityListBean){
                //点击全部选项
                addRadioButton(mRadioGroupThird, "全部", mSelected,
                        R.drawable.btn_choose_area_radio_third_background);
                List<KV> areaList= ((MainAreaChoose.InfoBean.ProvinceListBean.CityListBean)object).getAreaList();

                // A null area list leaves just the "all" entry in the third group.
                if(areaList !=null){
                    for (int i = 0; i < areaList.size(); i++) {
                        addRadioButton(mRadioGroupThird, areaList.get(i),
                                R.drawable.btn_choose_area_radio_third_background);
                    }
                }

            }



        }
    };

    /** 地区选择的第三个层级切换的监听 */
    RadioGroup.OnCheckedChangeListener thirdGroupListener =  new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, int checkedId) {

            // The tag is either the city from the "all" entry or an area KV; it only updates
            // mSelected, which the confirm button later reports.
            RadioButton radioButton =  (RadioButton)group.findViewById(checkedId);
            Object object = radioButton.getTag();

            mSelected = (KV)object;

        }
    };


}
