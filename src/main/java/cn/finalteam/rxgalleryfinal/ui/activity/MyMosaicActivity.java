/*
 * Passes the "img_path" path to a combined mosaic view, together with the screen width and the
 * height left after the bottom and type bars. It then sets a pattern resource and a 10 dp brush,
 * and the radio group picks one of four modes by index through b. Confirming saves the bitmap from
 * getComprehensiveMosaicBitmap over the source path at quality 70. Nothing here decodes or holds a
 * bitmap, so there is no onDestroy cleanup.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.DensityUtils;

import imaging.BitmapUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.R;
import cn.jarlen.photoedit.mymosaic.ComprehensiveMosaicView;

/**
 * 描述：涂鸦马赛克（高级版）
 */
public class MyMosaicActivity extends CustomBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ComprehensiveMosaicView mosaicView; //绘制视图
    private RadioGroup typeGroup; //马赛克类型
    private RelativeLayout leftButton; //返回
    private RelativeLayout rightButton; //完成

    /**
     * Stays "" without an intent; otherwise set from the extra, which is null when "img_path" is
     * absent.
     */
    private String imagePath = ""; //源图片路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymosaic);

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
        mosaicView = (ComprehensiveMosaicView) findViewById(R.id.dmv_image_mosaic);
        typeGroup = (RadioGroup) findViewById(R.id.rg_mosaic_type);
        leftButton = (RelativeLayout) findViewById(R.id.rl_left);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        rightButton = (RelativeLayout) findViewById(R.id.rl_right);

        titleView.setText("马赛克");
        // loadImagePath must have run first. The height comes from getCropHeight, e.g. 1920 - 144
        // - 96 = 1680 pixels on a 1080x1920 screen.
        mosaicView.a(this, imagePath, DeviceUtils.getScreenWidth(this), getCropHeight());
        mosaicView.setPatternRes(R.mipmap.ic_mosaic_pattern);
        // Converts 10 dp to pixels so the brush keeps the same physical width at any density, e.g.
        // about 30 px at density 3.0.
        mosaicView.setPaintWidth(DensityUtils.dpToPx(this, 10.0F));
    }

    /**
     * 设置监听接口
     */
    private void setListeners() {
        typeGroup.setOnCheckedChangeListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 获取裁剪高度
     */
    private int getCropHeight() {
        // The two dimension resources are read as pixel sizes, so the subtraction stays in pixels.
        return DeviceUtils.getScreenHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.gallery_crop_bottom_height)
                - getResources().getDimensionPixelSize(R.dimen.gallery_crop_type_height);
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
        Bitmap bitmap = mosaicView.getComprehensiveMosaicBitmap();
        BitmapUtil.saveBitmap(bitmap, imagePath , 70);
        Intent intent = new Intent();
        intent.putExtra("img_path" , imagePath);
        // Time-based flag that differs for each save of the same path.
        intent.putExtra("img_flag", String.valueOf(System.currentTimeMillis()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The options map to indices 0 to 3 in the order of these branches; an unknown id sends
        // nothing.
        if (checkedId == R.id.rb_mosaic_base) {
            //马赛克
            mosaicView.b(this, 0);
        } else if (checkedId == R.id.rb_mosaic_glass) {
            //毛玻璃
            mosaicView.b(this, 1);
        } else if (checkedId == R.id.rb_mosaic_pattern) {
            //拼图
            mosaicView.b(this, 2);
        } else if (checkedId == R.id.rb_mosaic_eraser) {
            //橡皮擦
            mosaicView.b(this, 3);
        }
    }
}
