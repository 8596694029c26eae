/*
 * Drives the user's profile page: it either shows a logged-out layout or posts a user-info
 * request, then fills the avatar, follow counts, reminders, balances and order section from the
 * data map handed to onComment. Each row click opens a web page or starts an activity; when no
 * user is logged in it opens the login activity instead, with this class's simple name as source.
 * An order code typed in the field is posted for checking, and the check button stays disabled
 * until onRefresh or onFail re-enables it; onRefresh also shows one of two popups. The isHospital
 * flag, set from groupid in onComment, picks which order pages open and is passed to the settings
 * screen. An EventBus subscription held from onCreate to onDestroy turns a login-refresh event
 * into a flag that the next onResume consumes.
 */
package com.rennorel.bobo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.CollectionActivity;
import com.rennorel.bobo.ui.activity.CommentActivity;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.ui.activity.ConversationListActivity;
import com.rennorel.bobo.ui.activity.MainActivity;
import com.rennorel.bobo.ui.activity.QuestionAndAnswerActivity;
import com.rennorel.bobo.ui.activity.SettingActivity;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.DecimalFormatter;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.widget.BindPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback2.CommentListener;

import app.api.ApiConfig;

import app.chat.ChatSdkManager;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class MineFragment extends BaseFragment implements CommentListener {
    /**
     * Request codes for the three screens started for a result; onActivityResult handles all three
     * the same way, and only on RESULT_OK.
     */
    private static final int REQUEST_CODE_COLLECTION = 11;
    private static final int REQUEST_CODE_COMMENT = 12;
    private static final int REQUEST_CODE_QUESTION = 13;

    @BindView(R.id.ll_mine_order)                       LinearLayout llOrder;
    @BindView(R.id.rl_mine_order_check)                 RelativeLayout rlOrderCheck;
    @BindView(R.id.rl_common_head)                      RelativeLayout rlHead;
    @BindView(R.id.rl_mine_bobi)                        RelativeLayout rlBobi;
    @BindView(R.id.rl_mine_task)                        RelativeLayout rlTask;
    @BindView(R.id.rl_mine_wallet)                      RelativeLayout rlWallet;
    @BindView(R.id.rl_mine_service)                     RelativeLayout rlService;

    @BindView(R.id.img_back)                            ImageView imgBack;
    @BindView(R.id.img_setting)                         ImageView imgSetting;
    @BindView(R.id.img_mine_bg)                         ImageView imgBg;
    @BindView(R.id.edt_mine_order_code)                 EditText edtOrderCode;
    @BindView(R.id.img_mine_avatar)                     CircleImageView imgAvatar;
    @BindView(R.id.txt_title)                           TextView txtTitle;
    @BindView(R.id.txt_mine_nickname)                   TextView txtNickname;
    @BindView(R.id.txt_mine_concern)                    TextView txtConcern;
    @BindView(R.id.txt_mine_fans)                       TextView txtFans;
    @BindView(R.id.txt_mine_order)                      TextView txtOrder;
    @BindView(R.id.txt_mine_view_orders)                TextView txtViewOrders;
    @BindView(R.id.txt_mine_unpaid)                     TextView txtUnpaid;
    @BindView(R.id.txt_mine_consumption)                TextView txtConsumption;
    @BindView(R.id.txt_mine_unevaluated)                TextView txtUnevaluated;
    @BindView(R.id.txt_mine_refund)                     TextView txtRefund;
    @BindView(R.id.txt_mine_remain_task)                TextView txtRemainTask;
    @BindView(R.id.txt_mine_remain_money)               TextView txtRemainMoney;
    @BindView(R.id.txt_mine_comment_remind)             TextView txtCommentRemind;
    @BindView(R.id.txt_mine_msg_remind)                 TextView txtMsgRemind;
    @BindView(R.id.txt_mine_task_remind)                TextView txtTaskRemind;
    @BindView(R.id.txt_mine_bobi_amount)                TextView txtBobiAmount;
    @BindView(R.id.txt_mine_bobi_remind)                TextView txtBobiRemind;
    @BindView(R.id.txt_mine_service)                    TextView txtService;
    @BindView(R.id.txt_mine_question)                   TextView txtQuestion;

    @BindView(R.id.btn_mine_orde_check)                 Button btnOrderCheck;

    @BindView(R.id.line_mine)                           View viewLine;
    /**
     * Hidden and shown together with the order check row by setSectionVisibility, always opposite
     * to the wallet and task rows.
     */
    @BindView(R.id.view2_mine)                          View view;

    private Unbinder unbinder;
    /**
     * Built once in initViews; the service row click shows it with an empty second argument.
     */
    private BindPopupWindow servicePopup;
    /**
     * Both popups are created in initViews, so onRefresh needs onCreateView to have run before it
     * fills them.
     */
    private OrderCheckSuccessPopupWindow successPopup;
    private OrderCheckFailPopupWindow failPopup;
    private View statusBarView;
    /**
     * False until onComment reads a groupid of "8" or "9". It chooses between the two sets of
     * order page URLs and is sent to the settings screen under "ishospital".
     */
    private boolean isHospital;
    /**
     * Passed as the source when redirecting to the login activity; stays empty until initViews
     * sets it.
     */
    private String className = "";
    /**
     * Set by the login-refresh event and cleared by the next onResume, which then posts the login
     * action.
     */
    private boolean loginRefreshNeeded;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscription lasts for the whole fragment,
        // not just its view.
        EventBusUtils.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes before initViews because initViews touches the bound views; the Unbinder
        // is kept for onDestroy.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Sets the fixed parts of the page once per view: the header, the avatar margin, the call
     * popup, both order-check popups, and the class name used as the login source.
     */
    private void initViews() {
        //注册Page回调
        activity.attachPageCallback(this);

        //设置头部背景
        activity.setHeadHeight(rlHead);
        // Alpha 0, so the header background is fully transparent.
        rlHead.setBackgroundColor(Color.argb(0, 255, 255, 255));

        imgBack.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        imgSetting.setVisibility(View.VISIBLE);

        // The avatar's top margin becomes the status bar height, so a 24 px bar moves it 24 px
        // down; setMargins also sets the other three margins to 0.
        int px = DeviceUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) imgAvatar.getLayoutParams();
        llp.setMargins(0, px, 0, 0);
        imgAvatar.setLayoutParams(llp);

        //电话弹窗
        servicePopup = activity.createCallPopup(getActivity(), getString(R.string.service_phone));

        //初始化弹窗
        initSuccessPopup();
        initFailPopup();

        className = getClass().getSimpleName();
    }

    /**
     * Adds a status-bar-height view to the group on the first call only, then recolors that same
     * view on later calls. colorId goes straight to setBackgroundColor, so it must be an ARGB
     * color value, not a resource id.
     */
    private void setStatusBarColor(ViewGroup group, int colorId) {
        if (statusBarView == null) {
            View v = new View(activity);
            group.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(activity)));
            statusBarView = v;
        }

        statusBarView.setBackgroundColor(colorId);
    }

    /**
     * Logged-in users get a user-info request; otherwise the logged-out layout is applied at once,
     * without any request.
     */
    private void updateUserState() {
        if (activity.isLoggedIn()) {
            requestUserInfo();
        } else {
            setLoggedOutState();
        }
    }

    /**
     * Resets every user-dependent view: it hides the counts and reminder badges, clears the task
     * and money text, and applies the same section visibility and order style as the regular
     * branch of onComment.
     */
    private void setLoggedOutState() {
        imgAvatar.setImageResource(R.mipmap.ic_avatar);

        viewLine.setVisibility(View.GONE);
        txtConcern.setVisibility(View.GONE);
        txtFans.setVisibility(View.GONE);
        txtNickname.setText("未登录");

        txtCommentRemind.setVisibility(View.INVISIBLE);
        txtMsgRemind.setVisibility(View.INVISIBLE);
        txtTaskRemind.setVisibility(View.INVISIBLE);
        txtRemainTask.setText("");
        txtRemainMoney.setText("");
        txtBobiRemind.setVisibility(View.INVISIBLE);
        resetBobiAmount();

        // The four user rows are visible; the order check row and its divider are gone.
        setSectionVisibility(View.VISIBLE, View.GONE);

        setOrderSectionStyle(R.dimen.txt_size_14, "我的订单", R.dimen.txt_size_13, R.color.black12, R.color.gray14);
    }

    /**
     * With no amount only the right arrow drawable remains; showBobiAmount adds the coin icon on
     * the left as well.
     */
    private void resetBobiAmount() {
        txtBobiAmount.setText("");
        txtBobiAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.btn_more, 0);
    }

    private void showBobiAmount(String amount) {
        txtBobiAmount.setText(amount);
        txtBobiAmount.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_bobi, 0, R.mipmap.btn_more, 0);
    }

    private void requestUserInfo() {
        Map<String, Object> params = new HashMap<>();
        activity.postRequest("/api.php?m=user&a=user", params);
    }

    @OnClick({
            R.id.img_mine_avatar, R.id.txt_mine_concern, R.id.txt_mine_fans, R.id.rl_mine_collection, R.id.rl_mine_comment,
            R.id.rl_mine_msg, R.id.btn_mine_orde_check, R.id.rl_mine_order, R.id.txt_mine_consumption,
            R.id.txt_mine_unpaid, R.id.txt_mine_unevaluated, R.id.txt_mine_refund, R.id.rl_mine_bobi,
            R.id.rl_mine_task, R.id.txt_mine_question, R.id.rl_mine_wallet, R.id.rl_mine_service, R.id.img_setting
    })
    void onClick(View view) {
        // Each case maps a clicked id to its target; most web targets go through openWebUrl, which
        // checks login first.
        switch (view.getId()) {
            case R.id.img_mine_avatar: {//跳转到个人初始页
                // Ends with "uid=" and no value; openWebUrl compares against this exact string and
                // appends the user id only after the login check.
                String url = ApiConfig.buildUrl("/w.php?a=uindex&uid=");
                openWebUrl(url);
                break;
            }
            case R.id.txt_mine_concern: {//我的关注
                // These two rows skip the login check and read the user id directly from the
                // profile.
                String url = ApiConfig.buildUrl("/w.php?g=Wap&m=Cloud&a=favuser&uid=") + App.getInstance().getUserProfile().getUserId();
                activity.openWebView(url);
                break;
            }
            case R.id.txt_mine_fans: {//我的粉丝
                String url = ApiConfig.buildUrl("/w.php?g=Wap&m=Cloud&a=myfans&uid=") + App.getInstance().getUserProfile().getUserId();
                activity.openWebView(url);
                break;
            }
            case R.id.rl_mine_collection: {//我的收藏
                startActivityForResultIfLoggedIn(CollectionActivity.class, REQUEST_CODE_COLLECTION);
                break;
            }
            case R.id.rl_mine_comment: {//评论管理
                startActivityForResultIfLoggedIn(CommentActivity.class, REQUEST_CODE_COMMENT);
                break;
            }
            case R.id.rl_mine_msg: {//消息
                navigateTo(ConversationListActivity.class);
                break;
            }
            case R.id.btn_mine_orde_check: {//订单校验
                submitOrderCode();
                break;
            }
            case R.id.rl_mine_order: {//查看更多订单
                // The five order rows pick the organisation order page when isHospital is set and
                // the personal one otherwise; each status row adds its own #item1 to #item4
                // suffix.
                if (isHospital) {
                    openWebUrl(ApiConfig.buildUrl("/w.php?g=wap&m=cloud&a=orgorder"));
                } else {
                    openWebUrl(ApiConfig.buildUrl("/w.php?a=myorder"));
                }
                break;
            }
            case R.id.txt_mine_unpaid: {//未支付订单
                if (isHospital) {
                    openWebUrl(ApiConfig.buildUrl("/w.php?g=wap&m=cloud&a=orgorder#item1"));
                } else {
                    openWebUrl(ApiConfig.buildUrl("/w.php?a=myorder#item1"));
                }
                break;
            }
            case R.id.txt_mine_consumption: {//正在消费订单
                if (isHospital) {
                    openWebUrl(ApiConfig.buildUrl("/w.php?g=wap&m=cloud&a=orgorder#item2"));
                } else {
                    openWebUrl(ApiConfig.buildUrl("/w.php?a=myorder#item2"));
                }
                break;
            }
            case R.id.txt_mine_unevaluated: {//未评价订单
                if (isHospital) {
                    openWebUrl(ApiConfig.buildUrl("/w.php?g=wap&m=cloud&a=orgorder#item3"));
                } else {
                    openWebUrl(ApiConfig.buildUrl("/w.php?a=myorder#item3"));
                }
                break;
            }
            case R.id.txt_mine_refund: {//退款/售后订单
                if (isHospital) {
                    openWebUrl(ApiConfig.buildUrl("/w.php?g=wap&m=cloud&a=orgorder#item4"));
                } else {
                    openWebUrl(ApiConfig.buildUrl("/w.php?a=myorder#item4"));
                }
                break;
            }
            case R.id.rl_mine_bobi: {//我的泊币
                String url = ApiConfig.buildUrl("/w.php?m=score&a=mybobi");
                openWebUrl(url);
                break;
            }
            case R.id.rl_mine_task: {//任务中心
                String url = ApiConfig.buildUrl("/w.php?a=tasks");
                openWebUrl(url);
                break;
            }
            case R.id.txt_mine_question: {//问答管理
                startActivityForResultIfLoggedIn(QuestionAndAnswerActivity.class, REQUEST_CODE_QUESTION);
                break;
            }
            case R.id.rl_mine_wallet: {//我的钱包
                String url = ApiConfig.buildUrl("/w.php?g=Wap&a=bobi");
                openWebUrl(url);
                break;
            }
            case R.id.rl_mine_service: {//客户服务
                activity.showBindPopup(servicePopup, "");
                break;
            }
            case R.id.img_setting: {//设置
                // SettingActivity receives the current isHospital value under the key
                // "ishospital".
                Bundle bundle = new Bundle();
                bundle.putBoolean("ishospital", isHospital);
                navigateToWithBundle(SettingActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * Opens the login activity instead of clazz when nobody is logged in; that redirect carries
     * className as its source.
     */
    public void navigateTo(Class<?> clazz) {
        if (activity.isLoggedIn()) {
            IntentUtils.startActivity(this, clazz);
        } else {
            IntentUtils.startActivityWithSource(this, CommonLoginActivity.class, className);
        }
    }

    public void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
        if (activity.isLoggedIn()) {
            IntentUtils.startActivity(this, clazz, bundle);
        } else {
            IntentUtils.startActivityWithSource(this, CommonLoginActivity.class, className);
        }
    }

    /**
     * Empty trimmed input does nothing and leaves the button enabled. Otherwise the button stays
     * disabled until onRefresh or onFail re-enables it, so repeated taps cannot post the code
     * again meanwhile.
     */
    private void submitOrderCode() {
        String orderCode = edtOrderCode.getText().toString().trim();
        if (!TextUtils.isEmpty(orderCode)) {
            btnOrderCheck.setEnabled(false);
            Map<String, Object> params = new HashMap<>();
            params.put("code", orderCode);
            activity.postRequest("/api.php?m=Market&a=vercode", params);
        }
    }

    /**
     * Same login gate as navigateTo, but starts the screen for a result so onActivityResult sees
     * the returned code.
     */
    private void startActivityForResultIfLoggedIn(Class<?> clazz, int requestCode) {
        if (activity.isLoggedIn()) {
            IntentUtils.startActivityForResult(this, clazz, requestCode);
        } else {
            //跳转到登录页面
            IntentUtils.startActivityWithSource(getActivity(), CommonLoginActivity.class, className);
        }
    }

    /**
     * Opens url in the host's web view only for logged-in users; everyone else goes to the login
     * activity.
     */
    private void openWebUrl(String url) {
        if (activity.isLoggedIn()) {
            //个人主页地址需要拼接用户id
            if (url.equals(ApiConfig.buildUrl("/w.php?a=uindex&uid="))) {
                url = url + App.getInstance().getUserProfile().getUserId();
            }
            activity.openWebView(url);

        } else {
            //跳转到登录页面
            IntentUtils.startActivityWithSource(getActivity(), CommonLoginActivity.class, className);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results are ignored, as are unknown request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COLLECTION:
                case REQUEST_CODE_COMMENT:
                case REQUEST_CODE_QUESTION:
                    switchToHomeTab();
                    break;
            }
        }
    }

    /**
     * Requires the host to be MainActivity, as the cast throws otherwise; it selects tab index 2
     * and then posts 0 under the tab-switch tag.
     */
    private void switchToHomeTab() {
        ((MainActivity) getActivity()).selectTab(2);
        EventBusUtils.postWithTag(0, "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT");
    }

    /**
     * Fills the page from resultMap["data"]. String.valueOf turns a missing key into the text
     * "null", which is why most checks below compare against "null" as well as against empty.
     */
    @Override
    public void onComment(Map<String, Object> resultMap) {
        Map dataMap = (Map) resultMap.get("data");
        // With no data map the method returns before touching any view, so the previous contents
        // stay.
        if (dataMap == null || "null".equals(dataMap)) {
            return;
        }
        //头像
        String avatar = (String) dataMap.get("avatar");
        // The avatar path becomes a full URL and is loaded with the holder image and the session
        // id passed along.
        ImageLoader.loadSignedCircleImage(getContext(), ApiConfig.buildUrl(avatar),
                R.mipmap.ic_mine_avatar_holder, activity.getSessionId(), imgAvatar);
        //昵称
        String nickname = String.valueOf(dataMap.get("nickname"));
        if (TextUtils.isEmpty(nickname) || DeviceUtils.isInvalidText(nickname)) {
            txtNickname.setText("");
        } else {
            txtNickname.setText(nickname);
        }
        //关注
        String attention = String.valueOf(dataMap.get("attention"));
        setCountText(txtConcern, attention, R.string.concern);
        //粉丝
        String fans = String.valueOf(dataMap.get("fans"));
        setCountText(txtFans, fans, R.string.fans);
        // The divider between the two counts is shown only here, after both counts are set;
        // setLoggedOutState hides it again.
        viewLine.setVisibility(View.VISIBLE);
        //评论提醒
        String msg = String.valueOf(dataMap.get("message"));
        // The badge hides for empty, missing or "0" values; any other text is shown as is, so "5"
        // shows "5".
        if (TextUtils.isEmpty(msg) || "null".equals(msg) || "0".equals(msg)) {
            txtCommentRemind.setVisibility(View.INVISIBLE);
        } else {
            txtCommentRemind.setText(msg);
            txtCommentRemind.setVisibility(View.VISIBLE);
        }
        //消息提醒
        updateMessageRemind();
        //角色判断
        String groupId = String.valueOf(dataMap.get("groupid"));
        // Only a groupid of "8" or "9" takes the first branch: the user rows are hidden, the order
        // check row is shown, and the order title is larger. That branch leaves the coin, task and
        // money views untouched, so they keep their earlier text while hidden.
        boolean isBargain = "8".equals(groupId) || "9".equals(groupId);
        if (isBargain) {
            //特殊用户
            setSectionVisibility(View.GONE, View.VISIBLE);
            setOrderSectionStyle(R.dimen.txt_size_15, "订单管理", R.dimen.txt_size_14, R.color.gray11, R.color.black11);
            // Set after the layout switch; later clicks on the order rows read it.
            isHospital = true;
        } else {
            setSectionVisibility(View.VISIBLE, View.GONE);
            setOrderSectionStyle(R.dimen.txt_size_14, "我的订单", R.dimen.txt_size_13, R.color.black12, R.color.gray14);
            isHospital = false;
            //小逗币提醒
            String newScore = String.valueOf(dataMap.get("newscore"));
            showBobiRemind(newScore);
            //更新小逗币数量
            String score = String.valueOf(dataMap.get("score"));
            updateBobiAmount(score);
            //任务提醒
            String myTasks = String.valueOf(dataMap.get("mytasks"));
            showTaskRemind(myTasks);
            //剩余任务
            String tasks = String.valueOf(dataMap.get("tasks"));
            showRemainTasks(tasks);
            //剩余钱数
            String money = String.valueOf(dataMap.get("money"));
            String lockMoney = String.valueOf(dataMap.get("lockmoney"));
            showRemainMoney(money, lockMoney);
        }
    }

    @Override
    public void onReply(Map<String, Object> resultMap) {

    }

    @Override
    public void onLike(Map<String, Object> resultMap) {

    }

    @Override
    public void onUnlike(Map<String, Object> resultMap) {

    }

    /**
     * Status "0" with a data map fills and shows the success popup. Any other status, including a
     * missing one read as "null", shows the fail popup with msg. Status "0" without data shows
     * nothing, but the button is still re-enabled below.
     */
    @Override
    public void onRefresh(Map<String, Object> resultMap) {
        String status = String.valueOf(resultMap.get("status"));
        if ("0".equals(status)) {
            Map dataMap = (Map) resultMap.get("data");
            if (dataMap != null && !"null".equals(dataMap)) {
                //订单合法
                String content = String.valueOf(dataMap.get("content"));
                String spname = String.valueOf(dataMap.get("spname"));
                String docname = String.valueOf(dataMap.get("docname"));
                String fee = String.valueOf(dataMap.get("fee"));
                String remainfee = String.valueOf(dataMap.get("remainfee"));
                successPopup.txtNameDesc.setText(content);
                // Each resource format takes one string argument, filled with the raw field text,
                // which is "null" when the key is missing.
                successPopup.txtSpecification.setText(String.format(getString(R.string.order_success_specification), spname));
                successPopup.txtDoctor.setText(String.format(getString(R.string.order_success_doctor), docname));
                successPopup.txtFee.setText(String.format(getString(R.string.order_success_fee), fee));
                successPopup.txtRemainFee.setText(String.format(getString(R.string.order_success_remain_fee), remainfee));
                successPopup.showPopup(activity);
            }
        } else {
            //订单不合法
            String msg = String.valueOf(resultMap.get("msg"));
            // A missing msg becomes an empty description rather than the word "null".
            if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
                msg = "";
            }
            failPopup.txtDesc.setText(msg);
            failPopup.showPopup(activity);
        }
        // Runs on every path, ending the disabled state started in submitOrderCode.
        btnOrderCheck.setEnabled(true);
    }

    /**
     * Only re-enables the check button; no popup is shown and msg is not used.
     */
    @Override
    public void onFail(String msg) {
        btnOrderCheck.setEnabled(true);
    }

    //更新消息提醒
    public void updateMessageRemind() {
        // Reads the chat SDK's unread count. A count of 0 or less hides the badge, 1 to 99 shows
        // the number, and 100 or more shows "99+"; for example, 150 gives "99+".
        int unreadMsgCount = ChatSdkManager.getInstance().getUnreadCount();
        if (unreadMsgCount > 0) {
            if (unreadMsgCount < 100) {
                txtMsgRemind.setText(String.valueOf(unreadMsgCount));
            } else {
                txtMsgRemind.setText("99+");
            }
            txtMsgRemind.setVisibility(View.VISIBLE);
        } else {
            txtMsgRemind.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only records the request; the login action is posted from onResume, once the fragment is
     * resumed.
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_NOTIFY_LOGIN_REFRESH")
    private void onNotifyLoginRefresh(String action) {
        loginRefreshNeeded = true;
    }

    /**
     * Unbinds the views here, in onDestroy rather than when the view goes away, and relies on
     * onCreateView having set unbinder. The EventBus registration made in onCreate ends here too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    /**
     * Hiding passes the user-info path to showMessage. Showing again refreshes the user state,
     * because onResume only refreshes a visible fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showMessage("/api.php?m=user&a=user");
        } else {
            //页面显示，发起网络请求
            updateUserState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false while the fragment is hidden, so a hidden page skips the refresh
        // until onHiddenChanged shows it.
        if (isVisible()) {
            updateMessageRemind();
            updateUserState();
        }
        if (loginRefreshNeeded) {
            // Cleared before posting, so one event causes one login post however many times the
            // fragment resumes.
            loginRefreshNeeded = false;
            EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_LOGIN");
        }
    }

    /**
     * The confirm text only dismisses the popup; the popup's own dismiss listener restores the
     * background and the focus.
     */
    private void initSuccessPopup() {
        successPopup = new OrderCheckSuccessPopupWindow(activity);
        successPopup.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismissPopup();
            }
        });
    }

    private void initFailPopup() {
        failPopup = new OrderCheckFailPopupWindow(activity);
        failPopup.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failPopup.dismissPopup();
            }
        });
    }

    /**
     * key and text are dimension resources for the order title and the view-all label, applied in
     * pixels as getDimension returns them. color goes to the four status labels and color2 to the
     * service label. Regular users get text sized 14 and 13; the groupid "8"/"9" layout gets 15
     * and 14.
     */
    public void setOrderSectionStyle(int key, String title, int text, int color, int color2) {
        txtOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(key));
        txtOrder.setText(title);
        txtViewOrders.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(text));
        txtUnpaid.setTextColor(ColorUtils.getColor(activity, color));
        txtConsumption.setTextColor(ColorUtils.getColor(activity, color));
        txtUnevaluated.setTextColor(ColorUtils.getColor(activity, color));
        txtRefund.setTextColor(ColorUtils.getColor(activity, color));
        txtService.setTextColor(ColorUtils.getColor(activity, color2));
    }

    /**
     * visibility goes to the coin, task, question and wallet rows, and rework to the order check
     * row and its divider; callers always pass opposite values.
     */
    private void setSectionVisibility(int visibility, int rework) {
        rlBobi.setVisibility(visibility);
        rlTask.setVisibility(visibility);
        txtQuestion.setVisibility(visibility);
        rlWallet.setVisibility(visibility);
        rlOrderCheck.setVisibility(rework);
        view.setVisibility(rework);
    }

    /**
     * Shows the plus-formatted new score only when it parses to more than 0, such as "3"; empty,
     * "null" or "0" hide the badge. Text that is not an integer is reported and leaves the badge
     * as it was.
     */
    private void showBobiRemind(String newScore) {
        try {
            if (TextUtils.isEmpty(newScore) || "null".equals(newScore) || Integer.valueOf(newScore) <= 0) {
                txtBobiRemind.setVisibility(View.INVISIBLE);
            } else {
                txtBobiRemind.setText(String.format(getString(R.string.operator_plus), newScore));
                txtBobiRemind.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            CrashHelper.reportException(e);
        }
    }

    /**
     * A missing score clears the amount and its icon; any other text, even non-numeric, is shown
     * unchanged.
     */
    private void updateBobiAmount(String score) {
        if (TextUtils.isEmpty(score) || "null".equals(score)) {
            resetBobiAmount();
        } else {
            showBobiAmount(score);
        }
    }

    /**
     * A missing count is shown as "0" with a one-character count span. Otherwise the span covers
     * count.length() characters, so "128" styles the first 3 characters; this expects the format
     * to put the count first.
     */
    private void setCountText(TextView text, String count, int resId) {
        if (TextUtils.isEmpty(count) || "null".equals(count)) {
            text.setText(buildCountSpan(String.format(
                    getString(R.string.concat_string_with_double_space), "0", getString(resId)), 1));
        } else {
            text.setText(buildCountSpan(String.format(
                    getString(R.string.concat_string_with_double_space), count, getString(resId)), count.length()));
        }
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Styles characters [0, descIndex) as the count, in size 13 white, and the rest as the label,
     * in size 11 gray. The count span is inclusive at its start, so text inserted before it takes
     * the count style.
     */
    private SpannableStringBuilder buildCountSpan(String content, int descIndex) {
        SpannableStringBuilder countSpan = new SpannableStringBuilder(content);
        countSpan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.txt_size_13)),
                0, descIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(activity, R.color.white)),
                0, descIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.txt_size_11)),
                descIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(activity, R.color.gray)),
                descIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return countSpan;
    }

    /**
     * Same rule as showBobiRemind, but shows the raw count, so "2" shows "2"; a bad number is
     * reported and leaves the badge unchanged.
     */
    private void showTaskRemind(String myTasks) {
        try {
            if (TextUtils.isEmpty(myTasks) || "null".equals(myTasks) || Integer.valueOf(myTasks) <= 0) {
                txtTaskRemind.setVisibility(View.INVISIBLE);
            } else {
                txtTaskRemind.setText(myTasks);
                txtTaskRemind.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            CrashHelper.reportException(e);
        }
    }

    /**
     * Empty or non-positive values clear the text. A missing key arrives as "null", fails to
     * parse, is reported, and leaves the previous text.
     */
    private void showRemainTasks(String tasks) {
        try {
            if (TextUtils.isEmpty(tasks) || Integer.valueOf(tasks) <= 0) {
                txtRemainTask.setText("");
            } else {
                txtRemainTask.setText(String.format(getString(R.string.mine_remain_tasks), tasks));
            }
        } catch (NumberFormatException e) {
            CrashHelper.reportException(e);
        }
    }

    /**
     * Shows money minus lockMoney; for example, "10.5" and "2.5" give 8.0, which is passed to
     * DecimalFormatter. A missing value arrives as "null" and throws in Float.valueOf, which is
     * reported and leaves the old text; empty values clear it.
     */
    private void showRemainMoney(String money, String lockMoney) {
        try {
            if (TextUtils.isEmpty(money) || TextUtils.isEmpty(lockMoney)) {
                txtRemainMoney.setText("");
            } else {
                Float remainMoney = Float.valueOf(money) - Float.valueOf(lockMoney);
                txtRemainMoney.setText(String.format(getString(R.string.mine_balance), DecimalFormatter.format(remainMoney)));
            }
        } catch (NumberFormatException e) {
            CrashHelper.reportException(e);
        }
    }

    /**
     * Failure popup: inflates its layout, binds txtDesc and txtConfirm, and wraps them in a 245 dp
     * wide focusable PopupWindow. As an inner class it reads the fragment's activity and order
     * field, so it can undo the dimmed background and refocus the field on dismiss.
     */
    class OrderCheckFailPopupWindow {
        private View contentView;
        private PopupWindow popupWindow;

        @BindView(R.id.txt_popup_order_check_fail_confirm)              TextView txtConfirm;
        @BindView(R.id.txt_popup_order_check_fail_desc)                 TextView txtDesc;

        public OrderCheckFailPopupWindow(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_order_check_fail_layout, null);
            ButterKnife.bind(this, contentView);
            setupPopup(context);
        }

        private void setupPopup(Context context) {
            // Width is 245 dp converted to pixels, and height wraps the content.
            popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(context, 245.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether from the confirm text or otherwise, so the
                    // 0.5 dim from showPopup is always undone.
                    DeviceUtils.setBackgroundAlpha(activity, 1.0f);
                    activity.focusFields(edtOrderCode);
                }
            });
        }

        /**
         * The parameter shadows the fragment's activity field and is cast to BaseActivity, so
         * callers must pass one. It dims the window to half alpha and hides the keyboard before
         * showing.
         */
        private void showPopup(Activity activity) {
            DeviceUtils.setBackgroundAlpha(activity, 0.5f);
            ((BaseActivity)activity).hideKeyboardFor(edtOrderCode);
            // Centred on the decor view with no offset.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

        private void setConfirmListener(View.OnClickListener listener) {
            txtConfirm.setOnClickListener(listener);
        }

        /**
         * Does nothing when the window is not showing.
         */
        private void dismissPopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Success popup built the same way as the failure one, with six bound text views that
     * onRefresh fills before calling showPopup. Its dismiss also restores the background and
     * refocuses the order field.
     */
    class OrderCheckSuccessPopupWindow {
        private View contentView;
        private PopupWindow popupWindow;

        @BindView(R.id.txt_popup_order_check_success_confirm)           TextView txtConfirm;
        @BindView(R.id.txt_popup_order_check_success_doctor)            TextView txtDoctor;
        @BindView(R.id.txt_popup_order_check_success_fee)               TextView txtFee;
        @BindView(R.id.txt_popup_order_check_success_name_desc)         TextView txtNameDesc;
        @BindView(R.id.txt_popup_order_check_success_remain_fee)        TextView txtRemainFee;
        @BindView(R.id.txt_popup_order_check_success_specification)     TextView txtSpecification;

        public OrderCheckSuccessPopupWindow(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_order_check_success_layout, null);
            ButterKnife.bind(this, contentView);
            setupPopup(context);
        }

        private void setupPopup(Context context) {
            popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(context, 245.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DeviceUtils.setBackgroundAlpha(activity, 1.0f);
                    activity.focusFields(edtOrderCode);
                }
            });
        }

        private void showPopup(Activity activity) {
            DeviceUtils.setBackgroundAlpha(activity, 0.5f);
            ((BaseActivity)activity).hideKeyboardFor(edtOrderCode);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

        private void setConfirmListener(View.OnClickListener listener) {
            txtConfirm.setOnClickListener(listener);
        }

        private void dismissPopup() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
