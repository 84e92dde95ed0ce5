/*
 * Binds the middle row of the region tree, a city under a province. Every bind first resets both
 * arrows' rotation from the node's expand state. It then sets up either the single-mode row or the
 * multi-mode row. The single-mode row uses ivArrow2, and tapping the name reports through setKV.
 * The multi-mode row uses ivArrow and a plus/minus icon that adds the city to the adapter's
 * selection or removes it. A city without districts keeps its arrow invisible.
 */
package com.valtelin.agronet.activity.area;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.custom.tree.TreeNode;
import com.valtelin.agronet.custom.tree.TreeViewAdapter;
import com.valtelin.agronet.custom.tree.TreeViewBinder;

public class CityBinder extends TreeViewBinder<CityBinder.CityHolder> {


    @Override
    public int getLayoutId() {
        return R.layout.item_city_list;
    }

    @Override
    public CityHolder provideViewHolder(View itemView) {
        return new CityHolder(itemView);
    }

    @Override
    public void bindView(final CityHolder holder, final int position, final TreeNode treeNode, final TreeViewAdapter adapter) {
        // Rotation is set absolutely on every bind, so a recycled row does not keep an animated
        // angle from another node; an expanded node gives 90, a collapsed one 0.
        int rotateDegree = treeNode.isExpand() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);
        holder.ivArrow2.setRotation(rotateDegree);
        final BIndCity city = (BIndCity) treeNode.getContent();
        holder.tv.setText(city.getName());
        if (!adapter.isMulti()) {
            holder.tv.setOnClickListener(new OnceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The district name is passed as null, so choosing a city carries only the
                    // province and city names.
                    adapter.setKV(city.getId(), ((BindProvince) treeNode.getParent().getContent()).getName(), city.getName(), null);
                }
            });
            holder.checkBox.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.GONE);
            holder.ivArrow2.setVisibility(View.VISIBLE);
            // A city with no districts cannot expand, so its arrow is hidden while its space in
            // the row is kept.
            if (treeNode.isLeaf()) {
                holder.ivArrow2.setVisibility(View.INVISIBLE);
            } else {
                holder.ivArrow2.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivArrow2.setVisibility(View.GONE);

            // The starting icon comes from the adapter's id list; after that, the icon's
            // description holds the state used by clicks.
            if (adapter.getIDList().contains(city.getId())) {
                holder.checkBox.setBackgroundResource(R.drawable.ss_del);
                holder.checkBox.setContentDescription("-");
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.ss_add);
                holder.checkBox.setContentDescription("+");
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same toggle as on district rows: the icon and the adapter's selection change
                    // together.
                    if (holder.checkBox.getContentDescription().equals("-")) {
                        holder.checkBox.setBackgroundResource(R.drawable.ss_add);
                        holder.checkBox.setContentDescription("+");
                        adapter.remove(city);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.ss_del);
                        holder.checkBox.setContentDescription("-");
                        adapter.addSelectedList(city);
                    }
                }
            });
            if (treeNode.isLeaf()) {
                holder.ivArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    class CityHolder extends TreeViewBinder.ViewHolder {
        ImageView checkBox,ivArrow,ivArrow2;
        TextView tv;

        CityHolder(View rootView) {
            super(rootView);
            checkBox = (ImageView) rootView.findViewById(R.id.check_box);
            ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            ivArrow2 = (ImageView) rootView.findViewById(R.id.iv_arrow2);
            tv = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }
}
