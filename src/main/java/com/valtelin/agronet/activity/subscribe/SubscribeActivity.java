/*
 * Manages a subscription editor with three lists: a draggable four-column grid of subscribed
 * items, and two grids of items that can be added, one general and one hot. getData loads all
 * three from the server when the screen opens. Clicks then move items between the subscribed grid
 * and the other two, and the area picker opened from area_more replaces the set of type "2"
 * entries in bulk. Edit mode is not stored in a field but read from the mode label's text, so
 * every path that enters it sets both the adapter flag and the label. Leaving edit mode through
 * the label, or saving on back, posts the whole subscribed list with postData.
 */
package com.valtelin.agronet.activity.subscribe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.area.CityAreaListActivity;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.custom.OtherGridView;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * show the item in grid mode
 */

public class SubscribeActivity extends AppCompatActivity implements DragListener {

    /**
     * Its text doubles as the edit-mode flag: STR_DONE means editing and STR_EDIT means not
     * editing.
     */
    private TextView tvMode;
    private SubscribeAdapter ssAdapter;
    /**
     * Items not yet subscribed; hAdapter below holds the hot items.
     */
    private OtherAdapter oAdapter;
    private OtherAdapter hAdapter;
    private ItemTouchHelper helper;
    /**
     * Subscribed entries of type "2", kept without duplicates and handed to the area picker as its
     * current selection.
     */
    private ArrayList<SubInfo> LocalDataArea;

    private final String STR_EDIT = "编辑";
    private final String STR_DONE = "完成";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_with_area);

        findViewById(R.id.area_more).setOnClickListener(clickListener);

        RecyclerView recycler = (RecyclerView) findViewById(R.id.sa_recycler);
        tvMode = (TextView) findViewById(R.id.sa_tv_mode);
        tvMode.setText(STR_EDIT);
        tvMode.setOnClickListener(clickListener);

        // Four columns per row; drags happen only inside this grid, through the ItemTouchHelper
        // attached below.
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        ssAdapter = new SubscribeAdapter(this);
        recycler.setAdapter(ssAdapter);
        ItemDragHelperCallback callback = new ItemDragHelperCallback(ssAdapter);
        // The helper must be attached here before any long click reaches onStartDrag, which calls
        // helper.startDrag on it.
        helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recycler);

        OtherGridView gvOther = (OtherGridView) findViewById(R.id.sa_gv_others);
        OtherGridView gvPlace = (OtherGridView) findViewById(R.id.sa_gv_place);
        findViewById(R.id.subscribe_title_back).setOnClickListener(clickListener);

        oAdapter = new OtherAdapter(this);
        gvOther.setAdapter(oAdapter);
        hAdapter = new OtherAdapter(this);
        gvPlace.setAdapter(hAdapter);

        LocalDataArea = new ArrayList<>();

        // Runs last because its response callback fills the three adapters and LocalDataArea
        // created above.
        getData();
    }

    /**
     * True only while the label reads STR_DONE, because the label is the single record of the
     * mode.
     */
    private boolean isEditMode() {
        return TextUtils.equals(STR_DONE, tvMode.getText().toString());
    }

    /**
     * Called on a long click in the subscribed grid. It first switches into edit mode if needed,
     * then starts a drag unless the item is fixed.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder, boolean isFix) {
        if (!isEditMode()) {
            // Here isEditMode() is false, so this always passes true, and the label check below
            // then sets STR_DONE.
            ssAdapter.setEdit(!isEditMode());
            if (TextUtils.equals(STR_EDIT, tvMode.getText().toString())) {
                tvMode.setText(STR_DONE);
            } else {
                tvMode.setText(STR_EDIT);
            }
        }
        // Fixed items still switch the screen into edit mode, but they are never picked up for
        // dragging.
        if (!isFix) {
            helper.startDrag(holder);
        }
    }

    /**
     * from is 2 for a click in one of the other grids and 1 for a click in the subscribed grid.
     */
    @Override
    public void onDragItemClick(SubInfo data, int from) {
        if (from == 2) {//from other
            ssAdapter.addData(data);
            // Only type "2" entries are tracked in LocalDataArea, so the area picker shows them as
            // already selected.
            if (data.getType().equals("2")) {
                LocalDataArea.add(data);
            }
            if (!isEditMode()) {
                ssAdapter.setEdit(!isEditMode());
                if (TextUtils.equals(STR_EDIT, tvMode.getText().toString())) {
                    tvMode.setText(STR_DONE);
                } else {
                    tvMode.setText(STR_EDIT);
                }
            }
        } else if (from == 1) {//from subscribe
            // In edit mode the adapter removes a clicked non-fixed item itself right after this
            // call, so this branch only decides where the removed entry goes.
            if (isEditMode()) {
                // Type "2" entries return to the hot grid only when flagged hot; other entries of
                // this type just leave LocalDataArea and appear in no grid.
                if (data.getType().equals("2")) {
                    if (data.getIsHot()) {//热门旗下
                        hAdapter.addData(data);
                    }
                    LocalDataArea.remove(data);
                } else if (!data.getIsFixed()) {
                    oAdapter.addData(data);
                }
            } else {
                // Outside edit mode a click selects the item instead: its position in the
                // subscribed list is returned with result code 222 and the screen closes.
                int i = ssAdapter.getDataList().indexOf(data);
                Intent intent = new Intent();
                intent.putExtra("index", i);
                setResult(222, intent);
                finish();
            }

        }
    }

    /**
     * Handles clicks on the back button, the mode label and the area_more button.
     */
    private OnceClickListener clickListener = new OnceClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.subscribe_title_back:
                    onBackPressed();
                    break;
                case R.id.sa_tv_mode:
                    // Flips the adapter flag first, then the label. When the label goes back to
                    // STR_EDIT, the current list is posted and the screen stays open.
                    ssAdapter.setEdit(!isEditMode());
                    if (TextUtils.equals(STR_EDIT, tvMode.getText().toString())) {
                        tvMode.setText(STR_DONE);
                    } else {
                        tvMode.setText(STR_EDIT);
                        postData(false);
                    }
                    break;
                case R.id.area_more:
                    Intent intent = new Intent(SubscribeActivity.this, CityAreaListActivity.class);
                    intent.putExtra("multi", true);
                    // The current type "2" selection is passed so the picker starts from it; the
                    // picker's answer comes back in onActivityResult under request code 121.
                    intent.putExtra("list", LocalDataArea);
                    startActivityForResult(intent, 121);
                    ActivityAnimTool.setAnim(SubscribeActivity.this, 22);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges the picker's selection into the subscribed list by area ID. For example, old IDs
        // [A, B] and returned IDs [B, C] delete A and add C, and B keeps its position.
        if(requestCode==121&&resultCode==121){
            // Requires the picker to return a non-null intent carrying a "data" list whenever it
            // answers with 121.
            ArrayList<SubInfo> newList = data.getParcelableArrayListExtra("data");
            ArrayList<String> newIdList = new ArrayList<>();
            for (SubInfo subInfo : newList) {
                newIdList.add(subInfo.getAreaID());
            }
            // oldList is the same object as LocalDataArea, but nothing changes it until the loops
            // below finish, so the ID snapshot and the indexes stay aligned.
            ArrayList<SubInfo> oldList = LocalDataArea;
            ArrayList<String> oldIdList = new ArrayList<>();
            for (SubInfo subInfo : oldList) {
                oldIdList.add(subInfo.getAreaID());
            }
            //删除
            int sizeold=oldIdList.size();
            for (int i = 0; i < sizeold; i++) {
                if(!newIdList.contains(oldIdList.get(i))){
                    // Removal goes through ArrayList.remove(Object), so it depends on SubInfo
                    // equality. Neither deleteItem nor addItem notifies the adapter, so the grid
                    // is refreshed below.
                    ssAdapter.deleteItem(oldList.get(i));
                }
            }
            //添加
            int sizenew=newIdList.size();
            for (int i = 0; i < sizenew; i++) {
                if(!oldIdList.contains(newIdList.get(i))){
                    ssAdapter.addItem(newList.get(i));
                }
            }
            // Either switches into edit mode, whose setEdit call refreshes the grid, or refreshes
            // the grid directly if editing is already on.
            if (!isEditMode()) {
                ssAdapter.setEdit(!isEditMode());
                if (TextUtils.equals(STR_EDIT, tvMode.getText().toString())) {
                    tvMode.setText(STR_DONE);
                } else {
                    tvMode.setText(STR_EDIT);
                }
            }else{
                ssAdapter.notifyDataSetChanged();
            }
            //更新
            LocalDataArea.clear();
            for (SubInfo li : ssAdapter.getDataList()) {
                if (li.getType().equals("2")&&!LocalDataArea.contains(li)) {
                    LocalDataArea.add(li);
                }
            }
        }
    }

    /**
     * Loads the subscribed, not-subscribed and hot lists from the server, then seeds LocalDataArea
     * from the subscribed list.
     */
    private void getData() {
        DialogUtil.showLoadingGif(this, "loading...");
        String desStr_keyId = "";
        try {
            // The user's login id plus a suffix is DES-encrypted into the keyid query parameter.
            // If encryption throws, the request still goes out with the initial value.
            desStr_keyId = DesUtil.encryptDES(LouisApplication.loginid + "_true", "DES_KEY_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.doPost("http://api.farmnews.example/ajax/Subscription/GetSubscriptionsJson?version=NC4z&keyid="
                + desStr_keyId)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        //处理返回数据，刷新订阅项和未订阅项
                        DialogUtil.hideLoadingGif();
                        // Any failure here lands in the catch and shows a failure toast: an
                        // unparseable body, an empty info list, or a missing list that addAll
                        // rejects. Adapters filled before the failure keep their items.
                        try {
                            SubscriptionBean bean = new Gson().fromJson(result, SubscriptionBean.class);

                            SubscriptionBean.SubContent content = bean.info.get(0);
                            ArrayList<SubInfo> subInfoList1 = content.getSubscribedList();
                            ArrayList<SubInfo> subInfoList2 = content.getNoSubscribedList();
                            ArrayList<SubInfo> subInfoList3 = content.getHotList();
                            ssAdapter.addData(subInfoList1);
                            oAdapter.addData(subInfoList2);
                            hAdapter.addData(subInfoList3);
                            // Only subscribed type "2" entries enter LocalDataArea, and entries
                            // already present are skipped.
                            for (SubInfo info : subInfoList1) {
                                if (info.getType().equals("2")&&!LocalDataArea.contains(info)) {
                                    LocalDataArea.add(info);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SubscribeActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        DialogUtil.hideLoadingGif();
                        Toast.makeText(SubscribeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the whole subscribed list, in its current order, to the server. With exit true the
     * screen closes with RESULT_OK, but only after a confirmed success; with exit false the screen
     * stays open either way.
     */
    private void postData(final boolean exit) {
        DialogUtil.showLoadingGif(SubscribeActivity.this, "正在提交...");
        String desStr_keyId = "";
        try {
            desStr_keyId = DesUtil.encryptDES(LouisApplication.loginid + "_true", "DES_KEY_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is Gson-encoded, then Base64-wrapped and sent under the jsonBase64 form
        // parameter.
        SubPostDataBean dataBean = new SubPostDataBean(ssAdapter.getDataList());
        String json = new Gson().toJson(dataBean, SubPostDataBean.class);
        Map<String, String> params = new HashMap<>();
        params.put("jsonBase64", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
        HttpRequest.doPost("http://api.farmnews.example/ajax/Subscription/OperateSubscriptionsByJson?version=NC4z&keyid="
                + desStr_keyId)
                .params(params)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        DialogUtil.hideLoadingGif();
                        SubResultBean bean = null;
                        try {
                            bean = new Gson().fromJson(result, SubResultBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success needs code "0" and a first info entry whose resultCode is "1". A
                        // parse failure leaves bean null, which falls through to the failure
                        // toast.
                        if (bean != null && "0".equals(bean.code) && bean.info != null && !bean.info.isEmpty()
                                && bean.info.get(0) != null && "1".equals(bean.info.get(0).resultCode)) {
                            if (exit) {//需要从本页退出
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            Toast.makeText(SubscribeActivity.this, "提交失败,请稍候再试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        DialogUtil.hideLoadingGif();
                        Toast.makeText(SubscribeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // In edit mode, pressing back asks whether to save instead of closing at once.
        if (isEditMode()) {//编辑模式
            new AlertDialog.Builder(this).setMessage("您的改动尚未保存,是否保存")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discards the edits and closes without setting a result here.
                            dialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The screen closes only if the post succeeds; on failure a toast shows and
                    // the screen stays in edit mode.
                    postData(true);
                }
            }).show();
        } else {
            // Outside edit mode nothing is pending, so the screen closes with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }
}
