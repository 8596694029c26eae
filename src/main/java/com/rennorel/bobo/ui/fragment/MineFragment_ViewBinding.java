/*
 * Binds a MineFragment to its layout in one pass. The constructor finds each required view by id,
 * type-checks it and assigns it to the fragment's field. For views that take taps, it installs a
 * debouncing listener that forwards the clicked view to the fragment's one onClick. The binding
 * keeps its own reference to every clickable view, including four that have no fragment field, so
 * unbind can detach each listener after nulling the fields. unbind works only once: target is
 * cleared last, so a second call throws.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The fields written through target must be visible from this package, meaning MineFragment cannot
 * declare them private.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled as the final step of unbind; a null value is how unbind
   * recognises a spent binding.
   */
  protected T target;

  /**
   * These eighteen fields each hold one view that received a click listener, kept solely so unbind
   * can call setOnClickListener(null) on it.
   */
  private View imgSettingView;

  private View imgAvatarView;

  private View txtConcernView;

  private View txtFansView;

  private View btnOrderCheckView;

  private View txtUnpaidView;

  private View txtConsumptionView;

  private View txtUnevaluatedView;

  private View txtRefundView;

  private View rlBobiView;

  private View rlTaskView;

  private View txtQuestionView;

  private View rlWalletView;

  private View rlServiceView;

  private View rlCollectionView;

  private View rlMsgView;

  private View rlCommentView;

  private View rlOrderView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for every view that needs both a field and a listener: the
    // raw View receives the listener and the cast value goes into the field.
    View view;
    // Header bar views are looked up and cast in one call with no listener, so unbind only has to
    // null their fields.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // For views with both a field and a handler, findRequiredView runs first and castView second.
    // Either call throws IllegalStateException with the quoted description if the id is missing or
    // the view has another type, so binding fails at once rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onClick'");
    target.imgSetting = Utils.castView(view, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    imgSettingView = view;
    // The debouncing listener ignores a further click until the main thread re-enables clicking,
    // so rapid taps reach onClick once; the clicked view is forwarded so onClick can branch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_mine_bg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_mine_avatar, "field 'imgAvatar' and method 'onClick'");
    // castView is asked for a CircleImageView here, so the avatar in the layout must be that class
    // or a subclass, not a plain ImageView.
    target.imgAvatar = Utils.castView(view, R.id.img_mine_avatar, "field 'imgAvatar'", CircleImageView.class);
    imgAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredView without a type, because the field is a plain View and needs no cast.
    target.viewLine = Utils.findRequiredView(source, R.id.line_mine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.txt_mine_concern, "field 'txtConcern' and method 'onClick'");
    target.txtConcern = Utils.castView(view, R.id.txt_mine_concern, "field 'txtConcern'", TextView.class);
    txtConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mine_fans, "field 'txtFans' and method 'onClick'");
    target.txtFans = Utils.castView(view, R.id.txt_mine_fans, "field 'txtFans'", TextView.class);
    txtFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A run of text views with no listener; unbind only has to null these fields.
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_mine_nickname, "field 'txtNickname'", TextView.class);
    target.txtMsgRemind = Utils.findRequiredViewAsType(source, R.id.txt_mine_msg_remind, "field 'txtMsgRemind'", TextView.class);
    target.txtCommentRemind = Utils.findRequiredViewAsType(source, R.id.txt_mine_comment_remind, "field 'txtCommentRemind'", TextView.class);
    target.txtTaskRemind = Utils.findRequiredViewAsType(source, R.id.txt_mine_task_remind, "field 'txtTaskRemind'", TextView.class);
    target.txtRemainTask = Utils.findRequiredViewAsType(source, R.id.txt_mine_remain_task, "field 'txtRemainTask'", TextView.class);
    target.txtRemainMoney = Utils.findRequiredViewAsType(source, R.id.txt_mine_remain_money, "field 'txtRemainMoney'", TextView.class);
    target.txtBobiRemind = Utils.findRequiredViewAsType(source, R.id.txt_mine_bobi_remind, "field 'txtBobiRemind'", TextView.class);
    target.txtBobiAmount = Utils.findRequiredViewAsType(source, R.id.txt_mine_bobi_amount, "field 'txtBobiAmount'", TextView.class);
    // The order-check row, its code input and the check button are bound together; only the button
    // gets a listener.
    target.rlOrderCheck = Utils.findRequiredViewAsType(source, R.id.rl_mine_order_check, "field 'rlOrderCheck'", RelativeLayout.class);
    target.edtOrderCode = Utils.findRequiredViewAsType(source, R.id.edt_mine_order_code, "field 'edtOrderCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_mine_orde_check, "field 'btnOrderCheck' and method 'onClick'");
    target.btnOrderCheck = Utils.castView(view, R.id.btn_mine_orde_check, "field 'btnOrderCheck'", Button.class);
    btnOrderCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The fragment's field is also named view; this assigns target.view and leaves the local
    // variable unchanged.
    target.view = Utils.findRequiredView(source, R.id.view2_mine, "field 'view'");
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_mine_order, "field 'llOrder'", LinearLayout.class);
    target.txtOrder = Utils.findRequiredViewAsType(source, R.id.txt_mine_order, "field 'txtOrder'", TextView.class);
    target.txtViewOrders = Utils.findRequiredViewAsType(source, R.id.txt_mine_view_orders, "field 'txtViewOrders'", TextView.class);
    // Four order-state entries, each both a field and a click target; they share one onClick and
    // are told apart only by id.
    view = Utils.findRequiredView(source, R.id.txt_mine_unpaid, "field 'txtUnpaid' and method 'onClick'");
    target.txtUnpaid = Utils.castView(view, R.id.txt_mine_unpaid, "field 'txtUnpaid'", TextView.class);
    txtUnpaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mine_consumption, "field 'txtConsumption' and method 'onClick'");
    target.txtConsumption = Utils.castView(view, R.id.txt_mine_consumption, "field 'txtConsumption'", TextView.class);
    txtConsumptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mine_unevaluated, "field 'txtUnevaluated' and method 'onClick'");
    target.txtUnevaluated = Utils.castView(view, R.id.txt_mine_unevaluated, "field 'txtUnevaluated'", TextView.class);
    txtUnevaluatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mine_refund, "field 'txtRefund' and method 'onClick'");
    target.txtRefund = Utils.castView(view, R.id.txt_mine_refund, "field 'txtRefund'", TextView.class);
    txtRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining rows and the question text follow the same field-plus-listener pattern.
    view = Utils.findRequiredView(source, R.id.rl_mine_bobi, "field 'rlBobi' and method 'onClick'");
    target.rlBobi = Utils.castView(view, R.id.rl_mine_bobi, "field 'rlBobi'", RelativeLayout.class);
    rlBobiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_task, "field 'rlTask' and method 'onClick'");
    target.rlTask = Utils.castView(view, R.id.rl_mine_task, "field 'rlTask'", RelativeLayout.class);
    rlTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mine_question, "field 'txtQuestion' and method 'onClick'");
    target.txtQuestion = Utils.castView(view, R.id.txt_mine_question, "field 'txtQuestion'", TextView.class);
    txtQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_wallet, "field 'rlWallet' and method 'onClick'");
    target.rlWallet = Utils.castView(view, R.id.rl_mine_wallet, "field 'rlWallet'", RelativeLayout.class);
    rlWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_service, "field 'rlService' and method 'onClick'");
    target.rlService = Utils.castView(view, R.id.rl_mine_service, "field 'rlService'", RelativeLayout.class);
    rlServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // txtService is display-only, while its row rlService above takes the clicks.
    target.txtService = Utils.findRequiredViewAsType(source, R.id.txt_mine_service, "field 'txtService'", TextView.class);
    // The last four rows are bound for clicks only; the fragment has no field for them, so
    // rlCollectionView and its three siblings are the only references this binding holds.
    view = Utils.findRequiredView(source, R.id.rl_mine_collection, "method 'onClick'");
    rlCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_msg, "method 'onClick'");
    rlMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_comment, "method 'onClick'");
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_mine_order is a different id from ll_mine_order bound above; this one only gets a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_mine_order, "method 'onClick'");
    rlOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked before anything is cleared, so a repeated unbind throws without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each of the thirty-four fragment fields set in the constructor so the fragment no
    // longer refers to the destroyed view tree; fields that also got a listener are cleared here
    // and again handled below.
    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.imgSetting = null;
    target.imgBg = null;
    target.imgAvatar = null;
    target.viewLine = null;
    target.txtConcern = null;
    target.txtFans = null;
    target.txtNickname = null;
    target.txtMsgRemind = null;
    target.txtCommentRemind = null;
    target.txtTaskRemind = null;
    target.txtRemainTask = null;
    target.txtRemainMoney = null;
    target.txtBobiRemind = null;
    target.txtBobiAmount = null;
    target.rlOrderCheck = null;
    target.edtOrderCode = null;
    target.btnOrderCheck = null;
    target.view = null;
    target.llOrder = null;
    target.txtOrder = null;
    target.txtViewOrders = null;
    target.txtUnpaid = null;
    target.txtConsumption = null;
    target.txtUnevaluated = null;
    target.txtRefund = null;
    target.rlBobi = null;
    target.rlTask = null;
    target.txtQuestion = null;
    target.rlWallet = null;
    target.rlService = null;
    target.txtService = null;

    // Each listener captured target, so removing it stops a view that outlives the fragment from
    // keeping it reachable; the binding's own reference is dropped right after.
    imgSettingView.setOnClickListener(null);
    imgSettingView = null;
    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;
    txtConcernView.setOnClickListener(null);
    txtConcernView = null;
    txtFansView.setOnClickListener(null);
    txtFansView = null;
    btnOrderCheckView.setOnClickListener(null);
    btnOrderCheckView = null;
    txtUnpaidView.setOnClickListener(null);
    txtUnpaidView = null;
    txtConsumptionView.setOnClickListener(null);
    txtConsumptionView = null;
    txtUnevaluatedView.setOnClickListener(null);
    txtUnevaluatedView = null;
    txtRefundView.setOnClickListener(null);
    txtRefundView = null;
    rlBobiView.setOnClickListener(null);
    rlBobiView = null;
    rlTaskView.setOnClickListener(null);
    rlTaskView = null;
    txtQuestionView.setOnClickListener(null);
    txtQuestionView = null;
    rlWalletView.setOnClickListener(null);
    rlWalletView = null;
    rlServiceView.setOnClickListener(null);
    rlServiceView = null;
    // These four views are reachable only through the binding's fields, so this is the one place
    // their listeners can be removed.
    rlCollectionView.setOnClickListener(null);
    rlCollectionView = null;
    rlMsgView.setOnClickListener(null);
    rlMsgView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    rlOrderView.setOnClickListener(null);
    rlOrderView = null;

    // Cleared last; from here on a further unbind hits the check above.
    this.target = null;
  }
}
