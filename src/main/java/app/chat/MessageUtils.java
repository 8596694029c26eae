/*
 * Static helpers around the chat SDK's message store. They save or import messages, fill a
 * message's routing and delivery fields, map chat-type strings, and compare ids against the
 * signed-in user.
 */
package app.chat;

import com.rennorel.bobo.App;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;

import java.util.List;

public class MessageUtils {
	
	private static final String CHAT = "chat";
	private static final String GROUP_CHAT = "groupchat";
	
	public static void saveMessage(EMMessage message) {
        EMClient.getInstance().chatManager().saveMessage(message);
    }
	
	public static void importMessages(List<EMMessage> msgs) {
        EMClient.getInstance().chatManager().importMessages(msgs);
    }
	
	/**
	 * Marks the message as acked, read, listened and sent successfully, so a message assembled
	 * here appears already delivered rather than pending once saved.
	 */
	public static void fillMessage(EMMessage m, EMMessage.ChatType t, String from, String to, String chatId, long sentTime, EMMessageBody b) {
        m.setChatType(t);
        m.setFrom(from);
        m.setTo(to);
        m.setMsgId(chatId);
        m.setMsgTime(sentTime);
        m.setAcked(true);
        m.setUnread(false);
        m.setListened(true);
        m.addBody(b);
        m.setStatus(EMMessage.Status.SUCCESS);
    }
	
	/**
	 * Only "chat" and "groupchat" map to a type; any other string returns null, and a null
	 * argument throws NullPointerException from the string switch.
	 */
	public static EMMessage.ChatType toChatType(String type){
		EMMessage.ChatType chatType = null;
		switch (type) {
		case CHAT:
			chatType = EMMessage.ChatType.Chat;
			break;
		case GROUP_CHAT:
			chatType = EMMessage.ChatType.GroupChat;
			break;

		default:
			break;
		}
		return chatType;
	}
	
	private static String getCurrentUserId(){
		return App.getInstance().getUserProfile().getUserId();
	}
	
	/**
	 * Requires App to hold a profile with a non-null user id; a null argument simply yields false.
	 */
	public static boolean isCurrentUser(String userId){
		return getCurrentUserId().equals(userId);
	}

	
}
