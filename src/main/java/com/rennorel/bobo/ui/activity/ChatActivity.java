/*
 * Hosts one ChatFragment built from this activity's intent extras. The fragment hands itself back
 * through setChatFragment, which also routes request callbacks to it. It reports its peer through
 * setChatUsername, which requests that user's info. Permission results are forwarded to the
 * registered fragment.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.ChatFragment;

/**
 * 聊天界面: hosts ChatFragment with this screen's extras as its arguments; the fragment reports
 * itself and its peer, whose profile is then requested for the title.
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores it,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, fragment).commit();
        }
    }

    public void setChatFragment(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
        attachPageCallback(chatFragment);
    }

    public void setChatUsername(String username) {
        requestUserInfo(username);
    }

    /** The fragment asks for permissions through this activity (PermissionUtils), so the answers go on to it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (chatFragment != null) {
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
