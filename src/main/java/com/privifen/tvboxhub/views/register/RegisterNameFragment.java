/*
 * Collects a hub name and an avatar number from 1 to 5, then hands both to the
 * NameFragmentListener when the next-step button is clicked with a non-empty name. Choosing to
 * change the avatar opens a picker overlay that dims the main controls and removes their focus
 * until one of the five avatar buttons is clicked. After a submit, the next button stays disabled
 * until the host calls enableNameFragmentButtons.
 */
package com.privifen.tvboxhub.views.register;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.privifen.customuicomponent.FontButton;
import com.privifen.customuicomponent.FontEditText;
import com.privifen.tvboxhub.R;

import java.util.Objects;

public class RegisterNameFragment extends Fragment implements View.OnClickListener {
    ImageView avatarIv;
    ConstraintLayout changeAvatarBtn;
    ConstraintLayout selectAvatarLayout;
    ImageButton avatarBtn1;
    ImageButton avatarBtn2;
    ImageButton avatarBtn3;
    ImageButton avatarBtn4;
    ImageButton avatarBtn5;
    FontButton nextStepBtn;
    FontEditText nameEt;
    NameFragmentListener listener;
    @Nullable
    Integer avatarid = 5;
    @Nullable
    String hubName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_name, container, false);
        nameEt = view.findViewById(R.id.name_et);
        avatarIv = view.findViewById(R.id.home_avatar_iv);
        nextStepBtn = view.findViewById(R.id.next_step_btn);
        selectAvatarLayout = view.findViewById(R.id.select_avatar_layout);
        changeAvatarBtn = view.findViewById(R.id.change_avatar_btn);

        avatarBtn1 = view.findViewById(R.id.gateway_avatar_iv_1);
        avatarBtn2 = view.findViewById(R.id.gateway_avatar_iv_2);
        avatarBtn3 = view.findViewById(R.id.gateway_avatar_iv_3);
        avatarBtn4 = view.findViewById(R.id.gateway_avatar_iv_4);
        avatarBtn5 = view.findViewById(R.id.gateway_avatar_iv_5);

        nextStepBtn.setOnClickListener(this);
        changeAvatarBtn.setOnClickListener(this);
        avatarBtn1.setOnClickListener(this);
        avatarBtn2.setOnClickListener(this);
        avatarBtn3.setOnClickListener(this);
        avatarBtn4.setOnClickListener(this);
        avatarBtn5.setOnClickListener(this);

        nameEt.setOnFocusChangeListener((view1, b) -> {
        });

        // On the IME Done action, focus moves to the next-step button and the keyboard is toggled.
        // Returning true consumes the action; other actions fall through to default handling.
        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nextStepBtn.requestFocus();
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    public void setListener(NameFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * One handler serves all seven clickable views and dispatches on the view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_step_btn) {
            // requireNonNull throws if the field has no text object. Only the length is checked,
            // so a name made of spaces counts as entered.
            String name = Objects.requireNonNull(nameEt.getText()).toString();
            if (name.length() != 0) {
                // Disabling before the callback blocks repeat submits, and
                // enableNameFragmentButtons is the only place that re-enables the button. The
                // listener must be set before this click.
                nextStepBtn.setEnabled(false);
                hubName = name;
                listener.onHubInfoEntered(name, avatarid);
            } else {
                Toast.makeText(getActivity(), getString(R.string.name_field_is_empty), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.change_avatar_btn) {
            showSelectAvatar();
        } else if (view.getId() == R.id.gateway_avatar_iv_1) {
            setAvatarId(1);
            hideSelectAvatar();
        } else if (view.getId() == R.id.gateway_avatar_iv_2) {
            setAvatarId(2);
            hideSelectAvatar();
        }
        else if (view.getId() == R.id.gateway_avatar_iv_3) {
            setAvatarId(3);
            hideSelectAvatar();
        }
        else if (view.getId() == R.id.gateway_avatar_iv_4) {
            setAvatarId(4);
            hideSelectAvatar();
        }
        else if (view.getId() == R.id.gateway_avatar_iv_5) {
            setAvatarId(5);
            hideSelectAvatar();
        }
    }

    private void updateAvatarUi() {
        // avatarid is unboxed here, so it must be non-null; values outside 1 to 5 leave the image
        // unchanged.
        if (avatarid == 1) {
            avatarIv.setImageResource(R.drawable.ic_gateway_avatar_one);
        } else if (avatarid == 2) {
            avatarIv.setImageResource(R.drawable.ic_gateway_avatar_two);
        } else if (avatarid == 3) {
            avatarIv.setImageResource(R.drawable.ic_gateway_avatar_three);
        } else if (avatarid == 4) {
            avatarIv.setImageResource(R.drawable.ic_gateway_avatar_four);
        } else if (avatarid == 5) {
            avatarIv.setImageResource(R.drawable.ic_gateway_avatar_five);
        }
    }

    private void setAvatarId(int id) {
        this.avatarid = id;
        updateAvatarUi();
    }

    /**
     * Dims the main controls to half opacity and makes them unfocusable so D-pad focus stays
     * within the picker; hideSelectAvatar reverses each change.
     */
    private void showSelectAvatar() {
        selectAvatarLayout.setVisibility(View.VISIBLE);
        avatarIv.setAlpha(0.5f);
        changeAvatarBtn.setAlpha(0.5f);
        nameEt.setAlpha(0.5f);
        nextStepBtn.setAlpha(0.5f);
        nameEt.setFocusable(false);
        nextStepBtn.setFocusable(false);
        changeAvatarBtn.setFocusable(false);
    }

    private void hideSelectAvatar() {
        selectAvatarLayout.setVisibility(View.GONE);
        avatarIv.setAlpha(1f);
        changeAvatarBtn.setAlpha(1f);
        nameEt.setAlpha(1f);
        nextStepBtn.setAlpha(1f);
        nameEt.setFocusable(true);
        nextStepBtn.setFocusable(true);
        changeAvatarBtn.setFocusable(true);
    }

    /**
     * toggleSoftInput flips the keyboard's visibility, so it hides the keyboard only when the
     * keyboard is showing.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }

    /**
     * Re-enables the next-step button that onClick disables on submit.
     */
    public void enableNameFragmentButtons() {
        nextStepBtn.setEnabled(true);
    }

    /**
     * Implemented by the host to receive the entered name and avatar number.
     */
    interface NameFragmentListener {
        void onHubInfoEntered(String name, Integer avatarId);
    }

}
