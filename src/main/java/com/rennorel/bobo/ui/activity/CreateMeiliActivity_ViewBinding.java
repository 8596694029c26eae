/*
 * Wires a CreateMeiliActivity to its layout: each view field is looked up by id and checked
 * against its type. Nine views get click listeners that all forward to the activity's single
 * onClick, which switches on the view id. Those click views are kept in fields of this object
 * because unbind must later detach their listeners. unbind nulls the activity's view fields,
 * clears every listener and drops the target, so a second unbind throws.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateMeiliActivity_ViewBinding<T extends CreateMeiliActivity>
        implements Unbinder {
    /**
     * Null after unbind; the check there rejects a second call.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the listeners. The last two views have no field on the
     * activity, so this object is the only place that holds them.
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

        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        // findRequiredView throws when the id is missing, with a message naming both the field and
        // the method. castView then checks the type separately, because the same view also needs a
        // listener.
        View imgBackView = Utils.findRequiredView(
                source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(
                imgBackView, R.id.img_back, "field 'imgBack'", ImageView.class);
        this.imgBackView = imgBackView;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, then forwards to onClick, where the id picks the branch.
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        View txtSaveView = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onClick'");
        target.txtSave = Utils.castView(txtSaveView, R.id.txt_save, "field 'txtSave'", TextView.class);
        this.txtSaveView = txtSaveView;
        txtSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.txtYear = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_year, "field 'txtYear'", TextView.class);
        target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_day, "field 'txtDay'", TextView.class);
        target.txtWeek = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_week, "field 'txtWeek'", TextView.class);
        target.llProducts = Utils.findRequiredViewAsType(source, R.id.ll_create_meili_plastic_project, "field 'llProducts'", LinearLayout.class);
        target.llPhotos = Utils.findRequiredViewAsType(source, R.id.ll_preoperation_upload_photos, "field 'llPhotos'", LinearLayout.class);
        View txtProductView = Utils.findRequiredView(
                source, R.id.txt_preoperation_info_product, "field 'txtProduct' and method 'onClick'");
        target.txtProduct = Utils.castView(
                txtProductView, R.id.txt_preoperation_info_product, "field 'txtProduct'", TextView.class);
        this.txtProductView = txtProductView;
        txtProductView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.edtDoctor = Utils.findRequiredViewAsType(source, R.id.edt_preoperation_info_surgery_doctor_info, "field 'edtDoctor'", EditText.class);
        target.edtHospital = Utils.findRequiredViewAsType(source, R.id.edt_preoperation_info_surgery_hospital_info, "field 'edtHospital'", EditText.class);
        target.gvAddThumbs = Utils.findRequiredViewAsType(source, R.id.gv_preoperation_add_thumbs, "field 'gvAddThumbs'", CustomGridView.class);

        View txtItemsView = Utils.findRequiredView(
                source, R.id.txt_create_meili_plastic_items, "field 'txtItems' and method 'onClick'");
        target.txtItems = Utils.castView(
                txtItemsView, R.id.txt_create_meili_plastic_items, "field 'txtItems'", TextView.class);
        this.txtItemsView = txtItemsView;
        txtItemsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View txtItem1View = Utils.findRequiredView(
                source, R.id.txt_create_meili_plastic_item1, "field 'txtItem1' and method 'onClick'");
        target.txtItem1 = Utils.castView(
                txtItem1View, R.id.txt_create_meili_plastic_item1, "field 'txtItem1'", TextView.class);
        this.txtItem1View = txtItem1View;
        txtItem1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View txtItem2View = Utils.findRequiredView(
                source, R.id.txt_create_meili_plastic_item2, "field 'txtItem2' and method 'onClick'");
        target.txtItem2 = Utils.castView(
                txtItem2View, R.id.txt_create_meili_plastic_item2, "field 'txtItem2'", TextView.class);
        this.txtItem2View = txtItem2View;
        txtItem2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View txtItem3View = Utils.findRequiredView(
                source, R.id.txt_create_meili_plastic_item3, "field 'txtItem3' and method 'onClick'");
        target.txtItem3 = Utils.castView(
                txtItem3View, R.id.txt_create_meili_plastic_item3, "field 'txtItem3'", TextView.class);
        this.txtItem3View = txtItem3View;
        txtItem3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_create_meili_plastic_item, "field 'gvItem'", CustomGridView.class);

        View modifyTimeView = Utils.findRequiredView(
                source, R.id.img_preoperation_info_modify_time, "method 'onClick'");
        this.modifyTimeView = modifyTimeView;
        modifyTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View productFoldView = Utils.findRequiredView(
                source, R.id.img_preoperation_product_fold, "method 'onClick'");
        this.productFoldView = productFoldView;
        productFoldView.setOnClickListener(new DebouncingOnClickListener() {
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

        // After this, any use of these fields in the activity fails with NullPointerException
        // instead of touching a view that is no longer bound.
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

        // The anonymous listeners hold target, so clearing them removes the views' references to
        // the activity; each field is nulled right after its listener is cleared.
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

        // Cleared last, so the null check at the top marks this binding as spent.
        this.target = null;
    }
}
