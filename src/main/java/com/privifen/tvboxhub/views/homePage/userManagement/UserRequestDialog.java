/*
 * Shows one pending user's avatar and name with Accept and Reject buttons. Views are looked up in
 * onCreate after setContentView. A click reports the user to the UserRequestDialogListener, and
 * then the dialog closes.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;

public class UserRequestDialog extends Dialog implements View.OnClickListener {
    FontButton acceptBtn;
    FontButton rejectBtn;
    FontTextView nameTv;
    ImageView profileIv;
    Context mContext;
    UserRequestDialogListener listener;
    UserObj userObj;

    /**
     * onClick calls listener without a null check, so a non-null listener must be passed.
     */
    UserRequestDialog(Context context, UserObj userObj, UserRequestDialogListener listener) {
        super(context);
        this.mContext = context;
        this.userObj = userObj;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_request_check_fragment_dialog);
        acceptBtn = findViewById(R.id.accept_user_btn);
        rejectBtn = findViewById(R.id.reject_user_btn);
        nameTv = findViewById(R.id.user_name_tv);
        profileIv = findViewById(R.id.user_profile_iv);
        // The avatar is looked up by drawable name, and getIdentifier returns 0 when no drawable
        // matches.
        profileIv.setImageResource(getDrawableWithName(userObj.getAvatarDrawableName()));
        nameTv.setText(userObj.getName());

        acceptBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
    }

    public Integer getDrawableWithName(String image_res_name){
        return mContext.getResources().getIdentifier(image_res_name,"drawable", mContext.getPackageName());
    }

    @Override
    public void onClick(View v) {
        // Each button maps to exactly one callback, and other ids fall through with none.
        switch (v.getId()) {
            case R.id.accept_user_btn:
                listener.onUserAcceptClicked(userObj);
                break;
            case R.id.reject_user_btn:
                listener.onUserRejectClicked(userObj);
                break;
        }
        // Every click dismisses the dialog, after at most one callback.
        this.dismiss();
    }


    interface UserRequestDialogListener {
        void onUserAcceptClicked(UserObj obj);
        void onUserRejectClicked(UserObj obj);
    }
}
