package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;

/**
 * Stand-in for the chat UI kit's chat row: for a received message the sender's name (in place of
 * the avatar), then a bubble, on the sender's side. Rows for other kinds of message override
 * {@link #onSetUpView()} to fill {@link #bubbleLayout}.
 */
public class EaseChatRow extends LinearLayout {
    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;
    protected final TextView userView;
    protected final LinearLayout bubbleLayout;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        setOrientation(VERTICAL);
        setGravity(received ? Gravity.START : Gravity.END);
        setPadding(24, 12, 24, 12);
        userView = new TextView(context);
        userView.setText(EaseCommonUtils.getNick(message.getFrom()));
        userView.setVisibility(received ? VISIBLE : GONE);
        addView(userView);
        bubbleLayout = new LinearLayout(context);
        bubbleLayout.setPadding(24, 16, 24, 16);
        bubbleLayout.setBackgroundColor(received ? 0xFFFFFFFF : 0xFFA8E07C);
        addView(bubbleLayout);
        // This class is concrete and fills the bubble itself. The kit's EaseChatRow is abstract
        // and leaves onSetUpView and onBubbleClick to each subclass, beside its own inflate and
        // find-view steps.
        onSetUpView();
    }

    /** Image and video show their thumbnail when it can be read, everything else its digest. */
    protected void onSetUpView() {
        String thumb = null;
        if (message.getBody() instanceof EMImageMessageBody) {
            thumb = ((EMImageMessageBody) message.getBody()).getThumbnailLocalPath();
        } else if (message.getBody() instanceof EMVideoMessageBody) {
            thumb = ((EMVideoMessageBody) message.getBody()).getLocalThumb();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = thumb != null ? BitmapFactory.decodeFile(thumb, options) : null;
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            bubbleLayout.addView(image);
        } else {
            TextView text = new TextView(getContext());
            text.setText(EaseCommonUtils.getMessageDigest(message));
            bubbleLayout.addView(text);
        }
    }

    /** The row's own answer to a tap on its bubble, after the listener's. */
    protected void onBubbleClick() {
    }

    public void setClickListener(final EaseChatMessageList.MessageListItemClickListener listener) {
        if (listener == null) return;
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBubbleClick(message);
                onBubbleClick();
            }
        });
        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onBubbleLongClick(message, v);
                return true;
            }
        });
        userView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserAvatarClick(message.getFrom());
            }
        });
        userView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onUserAvatarLongClick(message.getFrom());
                return true;
            }
        });
    }
}
