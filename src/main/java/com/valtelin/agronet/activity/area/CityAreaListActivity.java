/*
 * Lets the user pick a region from a province-city-district tree fetched from the server, in
 * single- or multi-choice mode as set by the "multi" extra. onCreate loads any earlier choices
 * into localMap and idList. getData then posts the request, turns the parsed lists into TreeNodes,
 * and hands them to a TreeViewAdapter with one binder per level. In single mode, a tapped row
 * reaches onKVClick through the adapter callback; this stores the location in LocationHelper and
 * returns the id with result code 101. In multi mode, leaving with back returns the adapter's
 * selected map as SubInfo items with result code 121.
 */
package com.valtelin.agronet.activity.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.activity.subscribe.SubInfo;
import com.valtelin.agronet.bean.InnerLocation;
import com.valtelin.agronet.custom.tree.TreeNode;
import com.valtelin.agronet.custom.tree.TreeViewAdapter;
import com.valtelin.agronet.custom.tree.TreeViewBinder;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityAreaListActivity extends Activity implements View.OnClickListener, OnKVClickListener {
    private ArrayList<BindProvince> proList;
    private RecyclerView recycler;
    private boolean isMulti;
    /**
     * Maps the area id of each existing subscription to its menu name; created only in multi mode.
     */
    private ArrayMap<String,String> localMap;
    private TreeViewAdapter adapter;
    /**
     * The same area ids in order; stays null in single mode, which also skips preselection in
     * getData.
     */
    private ArrayList<String> idList;

    private void getData() {
        DialogUtil.showLoadingGif(this, "loading...");
        String url = "http://android.agronet.com.cn/ajax/Regional/GetRegionalSwitch?version=NC4y";
        HttpRequest.doPost(url).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String response) {
                DialogUtil.hideLoadingGif();
                BindRe re = new Gson().fromJson(response, BindRe.class);
                // Code 0 means success; any other code goes to onError along with the server's
                // message.
                if (re.code == 0) {
                    proList = re.info.provinceList;
                    List<TreeNode> pare = new ArrayList<>();
                    int pSize = proList.size();
                    for (int i = 0; i < pSize; i++) {
                        // Each province is copied into a fresh object for its node, while its city
                        // list is still read from the parsed original.
                        TreeNode<BindProvince> pro = new TreeNode<>(new BindProvince(proList.get(i).getId(), proList.get(i).getName(), proList.get(i).getUrl()));
                        pare.add(pro);
                        ArrayList<BIndCity> citList = proList.get(i).getCityList();
                        // Every city and district list must be non-null, because size() is called
                        // on each.
                        int cSize = citList.size();
                        for (int j = 0; j < cSize; j++) {
                            TreeNode<BIndCity> cit = new TreeNode<>(new BIndCity(citList.get(j).getId(), citList.get(j).getName(), citList.get(j).getUrl()));
                            pro.addChild(cit);
                            ArrayList<BindArea> areList = citList.get(j).getAreaList();
                            int aSize = areList.size();
                            for (int k = 0; k < aSize; k++) {
                                TreeNode<BindArea> area = new TreeNode<>(new BindArea(areList.get(k).getId(), areList.get(k).getName(), areList.get(k).getUrl()));
                                cit.addChild(area);
                            }
                        }
                    }
                    // Each binder's layout id matches the one returned by the content type it
                    // draws, for example item_city_list for both BIndCity and CityBinder.
                    adapter = new TreeViewAdapter(pare, Arrays.asList(new TreeViewBinder[]{new ProvinceBinder(), new CityBinder(), new AreaBinder()}));
                    adapter.setMulti(isMulti);
                    // Preselection is applied only when the caller passed at least one existing
                    // choice.
                    if (idList != null && idList.size() > 0) {
                        adapter.setIdList(idList);
                        adapter.setSelectedMap(localMap);
                    }
                    adapter.setCallback(CityAreaListActivity.this);
                    adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
                        @Override
                        public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                            // Only rows that can expand rotate their arrow; the new state is the
                            // opposite of the current one, so a collapsed province gets true and
                            // turns 90 degrees.
                            if (!node.isLeaf()) {
                                //Update and toggle the node.
                                onToggle(!node.isExpand(), holder);
                            }
                            return false;
                        }

                        @Override
                        public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                            if (holder instanceof ProvinceBinder.ProvinceHolder) {
                                // As CityBinder sets visibility, multi mode shows ivArrow and
                                // single mode shows ivArrow2, so the arrow that is visible is the
                                // one rotated.
                                ImageView iv = adapter.isMulti() ? ((ProvinceBinder.ProvinceHolder) holder).ivArrow : ((ProvinceBinder.ProvinceHolder) holder).ivArrow2;
                                // Rotation is relative, +90 on expand and -90 on collapse, so an
                                // arrow that starts at 0 is back at 0 after a full cycle.
                                iv.animate().rotationBy(isExpand ? 90 : -90).start();
                            } else if (holder instanceof CityBinder.CityHolder) {
                                ImageView iv = adapter.isMulti() ? ((CityBinder.CityHolder) holder).ivArrow : ((CityBinder.CityHolder) holder).ivArrow2;
                                iv.animate().rotationBy(isExpand ? 90 : -90).start();
                            }
                        }

                    });
                    recycler.setAdapter(adapter);
                } else {
                    onError(re.code, re.message);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                DialogUtil.hideLoadingGif();
                // Failures are only logged, and the list stays empty.
                L.i("code: " + errCode + "msg: " + errorMsg);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_list);
        // Defaults to single choice when the extra is absent.
        isMulti = getIntent().getBooleanExtra("multi", false);
        if (isMulti) {
            localMap = new ArrayMap<>();
            idList = new ArrayList<>();
            // In multi mode the "list" extra must be present, because the loop iterates over it
            // directly.
            ArrayList<SubInfo> list = getIntent().getParcelableArrayListExtra("list");
            for (SubInfo info:list) {
                localMap.put(info.getAreaID(),info.getMenuName());
                idList.add(info.getAreaID());
            }
        }
        findViewById(R.id.area_back).setOnClickListener(this);
        TextView innerTitle = (TextView) findViewById(R.id.area_inner_title);
        // Shows the saved province, city and district joined together; hidden when nothing has
        // been saved.
        if (TextUtils.isEmpty(LocationHelper.getInstance().getSaveStr())) {
            innerTitle.setVisibility(View.GONE);
        } else {
            innerTitle.setText(LocationHelper.getInstance().getSaveStr());
            innerTitle.setOnClickListener(new OnceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Tapping the saved location works only in single mode; it returns an empty id
                    // along with the saved names.
                    if (!isMulti) {
                        onKVClick("", LocationHelper.getInstance().getSavedProvince(), LocationHelper.getInstance().getSavedCity(), LocationHelper.getInstance().getSavedArea());

                    }
                }
            });
        }
        recycler = (RecyclerView) findViewById(R.id.area_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.area_back) {
            onBackPressed();
        }
    }

    @Override
    public void onKVClick(String id, String pro, String city, String area) {
        // Storing the location here means LocationHelper's getShowStr and getPartStr reflect the
        // choice afterwards.
        InnerLocation location =new InnerLocation(pro, city, area);
        LocationHelper.getInstance().setLocation(location);
        Intent intent = new Intent();
        intent.putExtra("id", id);
        // Result code 101 marks a single choice; the caller reads the "id" extra.
        setResult(101,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // adapter is only created once the region list has loaded
        if (isMulti && adapter != null){
            ArrayList<SubInfo> list = new ArrayList<>();
            for (Map.Entry<String, String> entry:adapter.getSelectedMap().entrySet()) {
                // Each selected entry becomes a SubInfo whose area id is the map key and whose
                // name is the map value; every other field is a fixed value.
                list.add(new SubInfo(entry.getValue(),"","24377","5426",entry.getKey(),"Layout_DY_More","4","","0","2","1","0"));
            }
            Intent intent = new Intent();
            intent.putExtra("data",list);
            // 121 marks a multi-choice result; in single mode, or before the list has loaded, no
            // result is set here.
            setResult(121,intent);
        }
        finish();
    }

}
