/*
 * Hosts the recovery fragments and collects their result: it starts on the phone fragment, offers
 * an email form or a phone call to support from a bottom dialog, and ends with a result carrying
 * the recovered user ID. Both fragments are created once in onCreate and reused, and they call
 * back into showEmail and end.
 */
package com.valtelin.agronet.activity.login.findback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.SoftKeyboardCommonActivity;
import com.valtelin.agronet.custom.bottomdialog.BottomDialog;

public class AgGetUserIdActivity extends SoftKeyboardCommonActivity {

    AgFindPwdPhoneFmg fmgPhone;
    AgFindPwdEmailFmg fmgEmail;
    /**
     * Number dialed by the second bottom-dialog option.
     */
    private final String TAL = "0000-12345678";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_frame);
        fmgPhone = AgFindPwdPhoneFmg.newInstance();
        fmgEmail = AgFindPwdEmailFmg.newInstance();
        // The phone fragment is added without a back stack entry, so pressing back on it leaves
        // the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, fmgPhone).commit();
    }

    public void showEmail() {
        BottomDialog dialog = BottomDialog.newInstance(null, new String[]{"邮箱找回", "联系农业网客服"});
        dialog.show(getSupportFragmentManager(), "otherWay");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    // Added to the back stack so back from the email form returns to the phone
                    // form.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, fmgEmail).addToBackStack(null).commit();
                } else if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + TAL));
                    // Starts the dialer only when some app can handle ACTION_DIAL; otherwise the
                    // tap does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Both fragments call this on success; the caller receives result code 20 with the ID under
     * the "userID" extra, and the activity then closes.
     */
    public void end(String userID) {
        Intent intent = new Intent();
        intent.putExtra("userID", userID);
        setResult(20, intent);
        finish();
    }
}
