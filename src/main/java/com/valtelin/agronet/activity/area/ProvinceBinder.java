/*
 * Binds one province node of a tree list to its row view, in one of two modes chosen by the
 * adapter. In single mode, tapping the name reports the province's id and name to the adapter
 * through setKV. In multi mode, an add/remove icon toggles the province in the adapter's
 * selection. The row's arrows follow the node's expanded state and are hidden for leaf nodes.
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

public class ProvinceBinder extends TreeViewBinder<ProvinceBinder.ProvinceHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.item_pro_list;
    }

    @Override
    public ProvinceHolder provideViewHolder(View itemView) {
        return new ProvinceHolder(itemView);
    }

    @Override
    public void bindView(final ProvinceHolder holder, final int position, final TreeNode node,
                         final TreeViewAdapter adapter) {
        // An expanded node turns its arrow 90 degrees and a collapsed one shows it at 0. Both
        // arrows get the same angle, because which one is visible depends on the mode.
        final int rotateDegree;
        if (node.isExpand()) {
            rotateDegree = 90;
        } else {
            rotateDegree = 0;
        }
        holder.ivArrow.setRotation(rotateDegree);
        holder.ivArrow2.setRotation(rotateDegree);
        // The node's content must be a BindProvince, or this cast throws.
        final BindProvince pro = (BindProvince) node.getContent();
        holder.tv.setText(pro.getName());
        // Single mode: only the name is tappable, the check icon is hidden and the second arrow
        // takes the first arrow's place.
        if (!adapter.isMulti()) {
            holder.tv.setOnClickListener(new OnceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    adapter.setKV(pro.getId(), pro.getName(), null, null);
                }
            });
            holder.checkBox.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.GONE);
            holder.ivArrow2.setVisibility(View.VISIBLE);
            // 如果是叶子节点，则不显示展开箭头图片
            if (node.isLeaf()) {
                holder.ivArrow2.setVisibility(View.INVISIBLE);
            } else {
                holder.ivArrow2.setVisibility(View.VISIBLE);
            }

        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivArrow2.setVisibility(View.GONE);
            // The icon's starting state comes from whether the adapter's id list already holds
            // this province, so a recycled row shows the right state.
            if (adapter.getIDList().contains(pro.getId())) {
                holder.checkBox.setBackgroundResource(R.drawable.ss_del);
                // The content description doubles as the toggle state that the click listener
                // reads back: "-" means selected and "+" means not selected.
                holder.checkBox.setContentDescription("-");
            } else
            {
                holder.checkBox.setBackgroundResource(R.drawable.ss_add);
                holder.checkBox.setContentDescription("+");
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the icon and its state before telling the adapter, so a selected
                    // province is removed and an unselected one is added.
                    if(holder.checkBox.getContentDescription().equals("-")){
                        holder.checkBox.setBackgroundResource(R.drawable.ss_add);
                        holder.checkBox.setContentDescription("+");
                        adapter.remove(pro);
                    }
                    else {
                        holder.checkBox.setBackgroundResource(R.drawable.ss_del);
                        holder.checkBox.setContentDescription("-");
                        adapter.addSelectedList(pro);
                    }
                }
            });
            // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
            if (node.isLeaf()) {
                holder.ivArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the row's check icon, both arrows and the name label, looked up once per inflated row
     * from the item layout.
     */
    class ProvinceHolder extends TreeViewBinder.ViewHolder {
        ImageView checkBox;
        ImageView ivArrow;
        ImageView ivArrow2;
        TextView tv;
        ProvinceHolder(View rootView) {
            super(rootView);
            this.checkBox = (ImageView) rootView.findViewById(R.id.check_box);
            this.ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            this.ivArrow2 = (ImageView) rootView.findViewById(R.id.iv_arrow2);
            this.tv = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }
}
