/*
 * Wraps the chat SDK (EMClient and EaseUI) in a synchronized, lazily built singleton. init must
 * succeed before most other calls. Only when EaseUI.init returns true does it store easeUi and
 * install the user profile provider, notification provider, PrefsManager, and the connection and
 * message listeners. The signed-in user's display data comes from App's profile. Other users come
 * from a username-keyed map persisted through PrefsManager, filled asynchronously by an HTTP
 * lookup whose success triggers the RefreshCallback. It also offers logout, unread counts,
 * notifier helpers and msg_type attribute checks.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rennorel.bobo.App;
import com.rennorel.bobo.ui.activity.ConversationListActivity;
import com.rennorel.bobo.ui.activity.MainActivity;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.JsonMapUtils;
import com.rennorel.bobo.utils.Logger;
import com.rennorel.bobo.utils.PrefsManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.exceptions.HyphenateException;

import app.api.ApiConfig;
import http.HttpClient;
import http.RequestParams;
import http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信SDK工具类
 */
public class ChatSdkManager {
	
	private static ChatSdkManager instance;
	
	/**
	 * Set only when EaseUI.init succeeds; it stays null otherwise, so pushActivity, popActivity,
	 * getNotifier and the message listener need a successful init.
	 */
	private EaseUI easeUi;
	
	//单例 
	private ChatSdkManager(){
		
	}
	
	//懒加载，多线程时可能出现重复构造，在方法上加锁
	public static synchronized ChatSdkManager getInstance(){
		if(instance==null){
			instance = new ChatSdkManager();
		}
		return instance;
	}
	
	//初始化环信sdk
	public void init(Context context, boolean isDebugMode){
		EMOptions options = createOptions();
		
		// If EaseUI.init returns false, nothing below runs: no debug mode, providers or listeners
		// are set.
		if(EaseUI.getInstance().init(context, options)){
			EMClient.getInstance().setDebugMode(isDebugMode);
			this.easeUi = EaseUI.getInstance();
			setupUserProvider(context);
			setupNotifier(context);
			// getUserCache and cacheUser read and write the user map through PrefsManager, so it
			// must be initialised before the profile provider is first asked for a user.
			PrefsManager.init(context);
			setupConnectionListener(context);
		}
		
	}
	
	private EMOptions createOptions(){
		EMOptions options = new EMOptions();
		// 不自动接受好友邀请
		options.setAcceptInvitationAlways(false);
		
		return options;
	}
	
	private void setupUserProvider(Context context){
		easeUi.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				return resolveUser(username, context);
			}
		});
	}
	
	/**
	 * The signed-in user is rebuilt from App's profile on every call, with the avatar passed
	 * through ApiConfig.buildUrl; anyone else goes through loadUser, which returns null while a
	 * fetch is pending. A null username or a missing profile throws here.
	 */
	private EaseUser resolveUser(String username, Context context){
		EaseUser  user=null;
		if (username.equals(App.getInstance().getUserProfile().getUserId())) {
            user = new EaseUser(username);
            user.setNick(App.getInstance().getUserProfile().getNickname());
            user.setAvatar(ApiConfig.buildUrl(App.getInstance().getUserProfile().getAvatarUrl()));
        } else {
            user = loadUser(username, context);
        }
		return user;
	}
	
	/**
	 * Loaded lazily by getUserCache; cacheUser writes the whole map back after every put.
	 */
	private Map<String, EaseUser> userCache;
	
	/**
	 * Tries the map stored in PrefsManager first, then falls back to a new empty HashMap, so
	 * callers never receive null.
	 */
	private Map<String, EaseUser> getUserCache(){
		if(userCache==null){
			userCache = PrefsManager.getInstance().getEaseUserMap();
		}
		if(userCache==null){
			userCache = new HashMap<String, EaseUser>();
		}
		return userCache;
	}
	
	/**
	 * Entries are keyed by username, so caching the same user again replaces the earlier entry.
	 */
	private void cacheUser(EaseUser user){
		if(userCache==null){
			userCache = new HashMap<String, EaseUser>();
		}
		userCache.put(user.getUsername(), user);
		PrefsManager.getInstance().setEaseUserMap(userCache);
	}
	
	/**
	 * Only getLaunchIntent builds something; the text, title and icon hooks return null or 0.
	 */
	private void setupNotifier(Context context){
		easeUi.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
			@Override
			public String getDisplayedText(EMMessage message) {
				return null;
			}
			
			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}
			
			@Override
			public String getTitle(EMMessage message) {
				return null;
			}
			
			@Override
			public int getSmallIcon(EMMessage message) {
				return 0;
			}
			
			@Override
			public Intent getLaunchIntent(EMMessage message) {
				// The intent always targets ConversationListActivity; userid and chat_type 1 are
				// added only when the notifier's fromUsers collection is empty and the message is
				// a one-to-one chat.
				Intent intent = new Intent(context, ConversationListActivity.class);
				if(getNotifier().fromUsers.size()==0){
					if(message.getChatType() == EMMessage.ChatType.Chat){//单聊信息
			            intent.putExtra("userid", message.getFrom());
			            intent.putExtra("chat_type", 1);
			        }
					
				}
				return intent;
			}
		});
	}
	
	/**
	 * Registers the connection listener and then the message listener, so both are active after a
	 * successful init.
	 */
	private void setupConnectionListener(final Context context){
		EMConnectionListener connectionListener = new EMConnectionListener() {

			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(final int errorCode) {
				// Only USER_LOGIN_ANOTHER_DEVICE is acted on, by setting App's login-conflict
				// flag; other disconnect codes are ignored.
				if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
					App.getInstance().setLoginConflict(true);
				}
			}
		};
		EMClient.getInstance().addConnectionListener(connectionListener);
		registerMessageListener();
	}
	
	public boolean isLoggedIn(){
		return EMClient.getInstance().isLoggedInBefore();
	}
	
	/**
     * 退出登录
     *
     * @param unbindDeviceToken 是否解绑推送的 token
     * @param callback          退出登录的回调
     */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback){
		// Each SDK callback is forwarded only when the caller's callback is non-null; an exception
		// thrown while starting logout is caught, and the caller's callback is not invoked for it.
		try {
			EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
	
				@Override
				public void onSuccess() {
					if (callback != null) {
						callback.onSuccess();	
					}
				}
	
				@Override
				public void onProgress(int progress, String status) {
					if (callback != null) {
						callback.onProgress(progress, status);
					}
				}
	
				@Override
				public void onError(int code, String error) {
					if (callback != null) {
						callback.onError(code, error);
					}
				}
	
			});
		} catch (Exception e) {
			Logger.i("");
		}
	}

	/**
	 * 获取未读消息数
	 */
	public int getUnreadCount() {
		return EMClient.getInstance().chatManager().getUnreadMessageCount();
	}
	
	/**
     * 清空所有的消息提醒
     */
	public void clearNotifications(){
		EaseUI.getInstance().getNotifier().reset();
	}
	
	public void vibrateAndPlayTone(EMMessage message){
		EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
	}
	
	/**
     * push activity to activity stack
     */
	public void pushActivity(Activity activity){
		// Dereferences easeUi, so a successful init is required; the same holds for popActivity.
		easeUi.pushActivity(activity);
	}
	
	
	/**
     * remove activity from activity stack
     */
	public void popActivity(Activity activity ){
		easeUi.popActivity(activity);
	}
	
	/**
	 * 收到新消息时，通知栏提示
	 */
	public void notifyNewMessage(EMMessage message){
		EaseUI.getInstance().getNotifier().onNewMsg(message);
	}
	
	/**
	 * Invoked by loadUser after it caches a newly fetched user; it may be null, in which case
	 * nothing is notified.
	 */
	private RefreshCallback refreshCallback;
	
	public void setRefreshCallback(RefreshCallback callback){
		this.refreshCallback = callback;
	}
	
	/**
	 * Returns the cached user, or null on a cache miss while starting an asynchronous HTTP lookup;
	 * the fetched user can only be returned by a later call, once it has been cached.
	 */
	private EaseUser loadUser(final String username, final Context context){
		EaseUser easeUser = null;
		//从缓存中获取
		easeUser = getUserCache().get(username);
		if(easeUser==null){
			//从服务器端获取
        	RequestParams params = new RequestParams();
			String userId = "0";
			String city = "";
			
			// Without a profile, userId stays "0" and city stays empty, and the auth code below is
			// computed from that userId.
			if (App.getInstance().getUserProfile() != null) {
				userId = App.getInstance().getUserProfile().getUserId();
				city = App.getInstance().getUserProfile().getCity();
			}
			String authCode = DeviceUtils.computeAuthCode(userId, ApiConfig.buildUrl(""));
	        params.put("","android");
	        params.put("screen",DeviceUtils.getScreenSize(context));
	        params.put("city",city);
	        params.put("userid",userId);
	        params.put("authcode", authCode);
	        params.put("macid",DeviceUtils.getMacId(context));
	        params.put("version", 20170314);
	        params.put("macid",DeviceUtils.getMacId(context));
	        params.put("userid",username);
	        params.putHeader("User-Agent",DeviceUtils.getUserAgentPrefix(context)+DeviceUtils.getUserAgentSuffix());
	        
	        HttpClient.request(ApiConfig.buildUrl(""),
	        		params, new ResponseCallback() {
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			protected void onSuccess(String result) {
				Map<String, Object> json = JsonMapUtils.parseJsonToMap(result);
				
				// String.valueOf turns a missing status into the text "null", which fails the "0"
				// check, so nothing is cached.
				String status = String.valueOf(json.get("status"));
				if("0".equals(status)){
					//成功
					Map<String, Object> data = (Map<String, Object>) json.get("data");
					if(data!=null && !"null".equals(data)){
						EaseUser newEaseUser = new EaseUser(username);
						// String.valueOf turns a missing avatar or nickname into the text "null"
						// rather than null.
						newEaseUser.setAvatar(ApiConfig.buildUrl(String.valueOf(data.get("avatar"))));
						newEaseUser.setNick(String.valueOf(data.get("nickname")));
						// The user is cached before refreshCallback fires, so a refresh that asks
						// the profile provider again finds the entry instead of starting another
						// request.
						cacheUser(newEaseUser);
						if(refreshCallback!=null){
							refreshCallback.onRefresh();
						}
					}
					
				}
				
				
			}
			
			
			// A failure caches nothing, so the next loadUser for this username sends a new
			// request.
			@Override
			public void onFailure(int responseStatus, String errMsg) {
			}
		});
		}
		return easeUser;
	}
	
	/**
	 * Writes the given nick and avatar only when no cached user exists or its avatar is empty; a
	 * cache miss also starts loadUser's server lookup, whose later result replaces this entry.
	 */
	public void updateUserInfo(String username, String nick, String avatar, Context context){
		EaseUser easeUser = loadUser(username, context);
		if(easeUser==null || TextUtils.isEmpty(easeUser.getAvatar())){
			EaseUser newEaseUser = new EaseUser(username);
			newEaseUser.setNick(nick);
			newEaseUser.setAvatar(ApiConfig.buildUrl(avatar));
			cacheUser(newEaseUser);
		}
	}
	
	/**
	 * Only onMessageReceived does anything: each message goes to the notifier while EaseUI reports
	 * no foreground activity; the other callbacks are empty.
	 */
	private void registerMessageListener(){
		EMMessageListener messageListener = new EMMessageListener() {

			@Override
			public void onMessageDelivered(List<EMMessage> arg0) {
			}

			@Override
			public void onMessageChanged(EMMessage arg0, Object arg1) {
			}

			@Override
			public void onMessageRead(List<EMMessage> arg0) {
			}

			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				for (EMMessage message : messages) {
					// 判断app是否在后台
					if (!easeUi.hasForegroundActivies()) {
						getNotifier().onNewMsg(message);
					}
				}
			}

			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
			}

		};
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}
	
	public interface RefreshCallback {
		void onRefresh();
	}

	/**
	 * True only when the msg_type attribute equals msg_type_product; if getStringAttribute throws,
	 * the stack trace is printed and false is returned.
	 */
	public boolean isProductMessage(EMMessage message) {
		try {
			String msgType = message.getStringAttribute("msg_type");
			if (!TextUtils.isEmpty(msgType) && "msg_type_product".equals(msgType)) {
				return true;
			}
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same check as isProductMessage, against msg_type_news.
	 */
	public boolean isNewsMessage(EMMessage message) {
			try {
				String msgType = message.getStringAttribute("msg_type");
				if (!TextUtils.isEmpty(msgType) && "msg_type_news".equals(msgType)) {
					return true;
				}
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
			return false;
		}

	/**
	 * The from argument is used as the extra's key with the value true, not as a value.
	 */
	public void openMainActivity (Context mContext, String from) {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra(from, true);
		mContext.startActivity(intent);
	}

	/**
	 * Needs easeUi from a successful init; getLaunchIntent and the message listener both call
	 * this.
	 */
	public EaseNotifier getNotifier() {
		return easeUi.getNotifier();
	}

}
