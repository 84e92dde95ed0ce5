/*
 * Binds the deepest row of the region tree, a district under a city under a province. In
 * single-choice mode, tapping the name sends the district id and the province, city and district
 * names to the adapter's setKV. In multi-choice mode, a plus/minus icon adds the district to the
 * adapter's selection or removes it. The icon's content description, "+" or "-", doubles as the
 * row's selection state and is read back on each click.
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

public class AreaBinder extends TreeViewBinder<AreaBinder.AreaHolder> {


    @Override
    public int getLayoutId() {
        return R.layout.item_area_list;
    }

    @Override
    public AreaHolder provideViewHolder(View itemView) {
        return new AreaHolder(itemView);
    }

    @Override
    public void bindView(final AreaHolder holder, final int position, final TreeNode node, final TreeViewAdapter adapter) {
        // Assumes the node holds a BindArea and sits two levels below a province node, as the tree
        // built in CityAreaListActivity arranges; any other shape fails the casts.
        final BindArea area = (BindArea) node.getContent();
        holder.tv.setText(area.getName());

        if (!adapter.isMulti()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.GONE);
            holder.tv.setOnClickListener(new OnceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Walks upward: the parent node holds the city and the grandparent holds the
                    // province, giving id, province name, city name and district name in that
                    // order.
                    adapter.setKV(area.getId(), ((BindProvince) node.getParent().getParent().getContent()).getName(),
                            ((BIndCity) node.getParent().getContent()).getName(),area.getName()
                            );
                }
            });
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // INVISIBLE hides the arrow but keeps its space in the row layout.
            holder.ivArrow.setVisibility(View.INVISIBLE);
            // The starting icon comes from the adapter's id list, which the caller seeds with its
            // existing choices.
            if (adapter.getIDList().contains(area.getId())) {
                holder.checkBox.setBackgroundResource(R.drawable.ss_del);
                holder.checkBox.setContentDescription("-");
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.ss_add);
                holder.checkBox.setContentDescription("+");
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // State is read from the icon, so each branch switches the icon and the
                    // adapter's selection together.
                    if (holder.checkBox.getContentDescription().equals("-")) {
                        holder.checkBox.setBackgroundResource(R.drawable.ss_add);
                        holder.checkBox.setContentDescription("+");
                        adapter.remove(area);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.ss_del);
                        holder.checkBox.setContentDescription("-");
                        adapter.addSelectedList(area);
                    }
                }
            });
        }
    }

    class AreaHolder extends TreeViewBinder.ViewHolder {
        ImageView checkBox;
        TextView tv;
        ImageView ivArrow;

        AreaHolder(View rootView) {
            super(rootView);
            checkBox = (ImageView) rootView.findViewById(R.id.check_box);
            tv = (TextView) rootView.findViewById(R.id.tv_name);
            ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            View ivArrow2 = rootView.findViewById(R.id.iv_arrow2);
            // District rows never expand, so the second arrow is always hidden.
            ivArrow2.setVisibility(View.GONE);
        }
    }
}
