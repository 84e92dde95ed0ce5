/*
 * newInstance puts the title and items in the fragment arguments, and onCreateDialog builds the
 * view from them each time the dialog is made, so a recreated fragment still shows the same menu.
 * The listener is a plain field set through setListener and is not in the arguments, so a fragment
 * recreated by the system has a null listener until it is set again. Every row is a TextView made
 * by row(); the title row is greyed and has no click handler.
 */
package com.valtelin.agronet.custom.bottomdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A menu that rises from the bottom of the screen: an optional title, one row per item and a
 * cancel row. A tap on an item closes the menu and tells the listener the item's position.
 */
public class BottomDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    /**
     * Only in memory; a tap with no listener set just closes the menu.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        void click(int position);
    }

    /**
     * Title and items go in the arguments rather than in fields, so they outlive a recreation of
     * the fragment.
     */
    public static BottomDialog newInstance(String title, String[] items) {
        BottomDialog dialog = new BottomDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putStringArray(ARG_ITEMS, items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // No window title, since the title, when given, is a row of the menu itself.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout menu = new LinearLayout(requireContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Without arguments, an empty Bundle gives no title and no items, which leaves only the
        // cancel row.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString(ARG_TITLE);
        // A null or empty title adds no title row at all.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title, density);
            titleView.setTextColor(Color.GRAY);
            menu.addView(titleView);
        }
        String[] items = args.getStringArray(ARG_ITEMS);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Copied to a final local so each click handler keeps its own index, e.g. the
                // second item reports 1.
                final int position = i;
                TextView item = row(items[i], density);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes first, and it closes whether or not a listener is set.
                        dismiss();
                        if (listener != null) {
                            listener.click(position);
                        }
                    }
                });
                menu.addView(item);
            }
        }
        TextView cancel = row("取消", density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menu.addView(cancel);
        dialog.setContentView(menu);
        // A transparent window background drops the default dialog frame, while bottom gravity and
        // full width dock the menu at the foot of the screen.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView row(String text, float density) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        // 14 dp of padding on every side, e.g. 42 px at density 3.
        int padding = (int) (14 * density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
