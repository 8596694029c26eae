package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.CustomGridView;

import binding.BindingClickListener;
import binding.ViewFinder;

/**
 * Binds the creation screen's views onto target and routes nine clickable views to target.onClick.
 * Each clickable view is kept so that unbind can detach its listener.
 */
public class CreateMeiliActivity_ViewBinding<T extends CreateMeiliActivity>
        implements Unbinder {
    protected T target;
    /**
     * These views are held only so unbind can remove their listeners.
     */
    private View imgBackView;
    private View txtSaveView;
    private View txtProductView;
    private View txtItemsView;
    private View txtItem1View;
    private View txtItem2View;
    private View txtItem3View;
    private View modifyTimeView;
    private View productFoldView;

    @UiThread
    public CreateMeiliActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rlHead = ViewFinder.findViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        // A clickable view needs both a field and a listener. It is found once as a plain View,
        // cast for the field, and the same instance gets the listener.
        View imgBackView = ViewFinder.findView(
                source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = ViewFinder.castView(
                imgBackView, R.id.img_back, "field 'imgBack'", ImageView.class);
        this.imgBackView = imgBackView;
        // Every listener forwards to the same target.onClick, which dispatches on the view id. An
        // id added here must also appear in that switch.
        imgBackView.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.txtTitle = ViewFinder.findViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        View txtSaveView = ViewFinder.findView(source, R.id.txt_save, "field 'txtSave' and method 'onClick'");
        target.txtSave = ViewFinder.castView(txtSaveView, R.id.txt_save, "field 'txtSave'", TextView.class);
        this.txtSaveView = txtSaveView;
        txtSaveView.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.txtYear = ViewFinder.findViewAsType(source, R.id.txt_preoperation_info_year, "field 'txtYear'", TextView.class);
        target.txtDay = ViewFinder.findViewAsType(source, R.id.txt_preoperation_info_day, "field 'txtDay'", TextView.class);
        target.txtWeek = ViewFinder.findViewAsType(source, R.id.txt_preoperation_info_week, "field 'txtWeek'", TextView.class);
        target.llProducts = ViewFinder.findViewAsType(source, R.id.ll_create_meili_plastic_project, "field 'llProducts'", LinearLayout.class);
        target.llPhotos = ViewFinder.findViewAsType(source, R.id.ll_preoperation_upload_photos, "field 'llPhotos'", LinearLayout.class);
        View txtProductView = ViewFinder.findView(
                source, R.id.txt_preoperation_info_product, "field 'txtProduct' and method 'onClick'");
        target.txtProduct = ViewFinder.castView(
                txtProductView, R.id.txt_preoperation_info_product, "field 'txtProduct'", TextView.class);
        this.txtProductView = txtProductView;
        txtProductView.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.edtDoctor = ViewFinder.findViewAsType(source, R.id.edt_preoperation_info_surgery_doctor_info, "field 'edtDoctor'", EditText.class);
        target.edtHospital = ViewFinder.findViewAsType(source, R.id.edt_preoperation_info_surgery_hospital_info, "field 'edtHospital'", EditText.class);
        target.gvAddThumbs = ViewFinder.findViewAsType(source, R.id.gv_preoperation_add_thumbs, "field 'gvAddThumbs'", CustomGridView.class);

        View txtItemsView = ViewFinder.findView(
                source, R.id.txt_create_meili_plastic_items, "field 'txtItems' and method 'onClick'");
        target.txtItems = ViewFinder.castView(
                txtItemsView, R.id.txt_create_meili_plastic_items, "field 'txtItems'", TextView.class);
        this.txtItemsView = txtItemsView;
        txtItemsView.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View txtItem1View = ViewFinder.findView(
                source, R.id.txt_create_meili_plastic_item1, "field 'txtItem1' and method 'onClick'");
        target.txtItem1 = ViewFinder.castView(
                txtItem1View, R.id.txt_create_meili_plastic_item1, "field 'txtItem1'", TextView.class);
        this.txtItem1View = txtItem1View;
        txtItem1View.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View txtItem2View = ViewFinder.findView(
                source, R.id.txt_create_meili_plastic_item2, "field 'txtItem2' and method 'onClick'");
        target.txtItem2 = ViewFinder.castView(
                txtItem2View, R.id.txt_create_meili_plastic_item2, "field 'txtItem2'", TextView.class);
        this.txtItem2View = txtItem2View;
        txtItem2View.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View txtItem3View = ViewFinder.findView(
                source, R.id.txt_create_meili_plastic_item3, "field 'txtItem3' and method 'onClick'");
        target.txtItem3 = ViewFinder.castView(
                txtItem3View, R.id.txt_create_meili_plastic_item3, "field 'txtItem3'", TextView.class);
        this.txtItem3View = txtItem3View;
        txtItem3View.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.gvItem = ViewFinder.findViewAsType(source, R.id.gv_create_meili_plastic_item, "field 'gvItem'", CustomGridView.class);

        // The time and fold icons have click handlers but no field on target, so only the View is
        // kept.
        View modifyTimeView = ViewFinder.findView(
                source, R.id.img_preoperation_info_modify_time, "method 'onClick'");
        this.modifyTimeView = modifyTimeView;
        modifyTimeView.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View productFoldView = ViewFinder.findView(
                source, R.id.img_preoperation_product_fold, "method 'onClick'");
        this.productFoldView = productFoldView;
        productFoldView.setOnClickListener(new BindingClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled first and listeners removed after. Once unbind returns, no click
        // reaches target.
        target.rlHead = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.txtSave = null;
        target.txtYear = null;
        target.txtDay = null;
        target.txtWeek = null;
        target.llProducts = null;
        target.llPhotos = null;
        target.txtProduct = null;
        target.edtDoctor = null;
        target.edtHospital = null;
        target.gvAddThumbs = null;
        target.txtItems = null;
        target.txtItem1 = null;
        target.txtItem2 = null;
        target.txtItem3 = null;
        target.gvItem = null;

        // Each anonymous listener holds target. Detaching them stops the views from keeping the
        // activity reachable.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        txtSaveView.setOnClickListener(null);
        txtSaveView = null;
        txtProductView.setOnClickListener(null);
        txtProductView = null;
        txtItemsView.setOnClickListener(null);
        txtItemsView = null;
        txtItem1View.setOnClickListener(null);
        txtItem1View = null;
        txtItem2View.setOnClickListener(null);
        txtItem2View = null;
        txtItem3View.setOnClickListener(null);
        txtItem3View = null;
        modifyTimeView.setOnClickListener(null);
        modifyTimeView = null;
        productFoldView.setOnClickListener(null);
        productFoldView = null;

        // target is cleared last, so a second unbind fails the null check and throws.
        this.target = null;
    }
}
