/*
 * Shows the image named by the "img_path" extra in a crop view and lets a radio group switch
 * between free cropping and three fixed aspect ratios. On confirm it writes the cropped bitmap
 * back over the same path at quality 70 and returns that path. onCreate must read the path before
 * initViews decodes it, and setListeners must run after initViews has looked up the views it
 * wires.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import com.rennorel.bobo.utils.DeviceUtils;

import imaging.BitmapUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.R;
import cn.jarlen.photoedit.crop.CropImageView;

/**
 * 描述：图片裁剪
 */
public class ImageCropActivity extends CustomBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private CropImageView cropView;//裁剪视图
    private RadioGroup typeGroup;//裁剪类型
    private RelativeLayout leftButton; //返回
    private RelativeLayout rightButton; //完成

    /**
     * Stays "" when there is no intent; otherwise replaced by the extra, which is null if the
     * caller did not set "img_path".
     */
    private String imagePath = ""; //源图片路径
    /**
     * Kept in a field only so onDestroy can recycle it.
     */
    private Bitmap bitmap = null; //源图，裁剪前


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity_image_crop);

        loadImagePath();
        initViews();
        setListeners();
    }

    /**
     * 加载图片路径
     */
    private void loadImagePath() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("img_path");
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        cropView = (CropImageView) findViewById(R.id.civ_image_crop);
        typeGroup = (RadioGroup) findViewById(R.id.rg_image_crop_type);
        leftButton = (RelativeLayout) findViewById(R.id.rl_left);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        rightButton = (RelativeLayout) findViewById(R.id.rl_right);

        titleView.setText("裁剪");
        // Decodes the whole file at its original size; saveAndReturn later overwrites this same
        // path.
        bitmap = BitmapFactory.decodeFile(imagePath);
        cropView.setImageBitmap(bitmap);
        // Starts in free mode to match the free option; a fixed ratio is switched on only in
        // onCheckedChanged.
        cropView.setFixedAspectRatio(false);
        cropView.setGuidelines(0);
    }

    /**
     * 获取裁剪高度
     */
    private int getCropHeight() {
        // Screen height minus the bottom bar and type bar heights, e.g. 1920 - 144 - 96 = 1680
        // pixels.
        return DeviceUtils.getScreenHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.gallery_crop_bottom_height)
                - getResources().getDimensionPixelSize(R.dimen.gallery_crop_type_height);
    }

    /**
     * 设置监听接口
     */
    private void setListeners() {
        typeGroup.setOnCheckedChangeListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_left) {
            //返回
            finish();
        } else if (id == R.id.rl_right) {
            //保存到本地并返回
            saveAndReturn();
        }
    }

    /**
     * 保存到本地并返回
     */
    private void saveAndReturn() {
        // This local shadows the source field, so the source bitmap stays in place for onDestroy
        // to recycle.
        Bitmap bitmap = cropView.getCroppedImage();
        BitmapUtil.saveBitmap(bitmap , imagePath, 70);
        Intent intent = new Intent();
        intent.putExtra("img_path" , imagePath);
        // Current time as a string, so each saved result carries a different flag even though the
        // path is the same.
        intent.putExtra("img_flag", String.valueOf(System.currentTimeMillis()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips a null bitmap, which happens when decoding failed, and one that is already
        // recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each fixed-ratio branch enables the fixed ratio before passing its pair of numbers; a
        // checked id outside the four options leaves the view unchanged.
        if (checkedId == R.id.rb_image_crop_free) {
            //自由裁剪
            cropView.setFixedAspectRatio(false);
        } else if (checkedId == R.id.rb_image_crop_1_1) {
            //1：1
            cropView.setFixedAspectRatio(true);
            cropView.a(10, 10);
        } else if (checkedId == R.id.rb_image_crop_3_2) {
            //3：2
            cropView.setFixedAspectRatio(true);
            cropView.a(30, 20);
        } else if (checkedId == R.id.rb_image_crop_4_3) {
            //4：3
            cropView.setFixedAspectRatio(true);
            cropView.a(40, 30);
        }
    }
}
