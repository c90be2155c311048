/*
 * Shows a confirmation dialog for removing one user, filled from the UserObj passed in: its
 * avatar, its name, and a remove label on the delete button. onCreate reads userObj, and only the
 * three-argument constructor sets it. The views are attached by ButterKnife once the layout is
 * set. Cancel closes the dialog itself. Delete only reports the user and this dialog to the
 * RemoveDialogListener, so the dialog stays open unless the listener dismisses it.
 */
package com.privifen.tvboxhub.views.homePage.userManagement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontTextView;
import com.privifen.tvboxhub.R;
import com.privifen.tvboxhub.core.user.UserObj;

public class DeleteUserApprovementDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.cancel_btn)
    FontButton cancelBtn;
    @BindView(R.id.delete_device_btn)
    FontButton deleteBtn;
    @BindView(R.id.device_iv)
    ImageView userIv;
    @BindView(R.id.device_name_tv)
    FontTextView userNameTv;

    UserObj userObj;
    RemoveDialogListener listener;

    public DeleteUserApprovementDialog(Context context) {
        super(context);
    }

    public DeleteUserApprovementDialog(Context context, UserObj userObj, RemoveDialogListener listener) {
        super(context);
        this.userObj = userObj;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout's own drawing visible. The title
        // feature is requested before setContentView, which Android requires.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_device_approvement);
        // Binding must follow setContentView because the bound views are looked up in the window
        // content.
        ButterKnife.bind(this);
        userIv.setImageResource(getDrawableWithName(userObj.getAvatarDrawableName()));

        // Width and height are given in raw pixels, so the avatar is 120 by 120 pixels at any
        // screen density.
        ViewGroup.LayoutParams params = userIv.getLayoutParams();
        params.width = 120;
        params.height = 120;
        userIv.setLayoutParams(params);
        userNameTv.setText(userObj.getName());
        deleteBtn.setText(R.string.remove_user);

        cancelBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnFocusChangeListener(this);
        deleteBtn.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and with no listener a click on Delete does nothing.
        if(v.getId() == deleteBtn.getId()) {
            if(listener != null) {
                listener.onUserRemoved(userObj, this);
            }
        } else if (v.getId() == cancelBtn.getId()) {
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused button rises to elevation 60 and stands out by its shadow. Losing focus drops
        // it back to 0.
        if(hasFocus) {
            v.setElevation(60);
        } else {
            v.setElevation(0);
        }
    }

    /**
     * The drawable is found by its resource name, and Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    public Integer getDrawableWithName(String image_res_name){
        return getContext().getResources().getIdentifier(image_res_name,"drawable",getContext().getPackageName());
    }

    interface RemoveDialogListener {
        void onUserRemoved(UserObj userObj, DeleteUserApprovementDialog removeDialog);
    }
}
