/*
 * Decodes the "img_path" image and gives it to a mosaic drawing view as the background, with the
 * bitmap from b_2.a as the first mosaic source and a fixed brush width. The radio group replaces
 * the source with a bitmap from b_2, or with a bundled pattern scaled to the photo's size, or puts
 * the view into eraser mode. Confirming saves the view's mosaic bitmap over the source path at
 * quality 70. Each bitmap created here is kept in a field so onDestroy can recycle it.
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
import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.b_2;

/**
 * 描述：涂鸦马赛克（基础版）
 */
public class MosaicActivity extends CustomBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * A constant handed to the view once in initViews; no option here changes it.
     */
    private final static int brushWidth = 10; //涂抹宽度
    private DrawMosaicView mosaicView; //绘制视图
    private RadioGroup typeGroup; //马赛克类型
    private RelativeLayout leftButton; //返回
    private RelativeLayout rightButton; //完成

    private String imagePath = ""; //源图片路径
    private Bitmap originalBitmap; //原图
    /**
     * baseBitmap, glassBitmap and patternBitmap each hold the latest source created for their
     * radio option.
     */
    private Bitmap baseBitmap; //马赛克图
    private Bitmap glassBitmap; //马赛克图
    private Bitmap patternBitmap; //马赛克图
    /**
     * Taken from the decoded original and used as the target size when the pattern image is
     * scaled.
     */
    private int imageWidth; //图片宽
    private int imageHeight;//图片高


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosaic);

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
        mosaicView = (DrawMosaicView) findViewById(R.id.dmv_image_mosaic);
        typeGroup = (RadioGroup) findViewById(R.id.rg_mosaic_type);
        leftButton = (RelativeLayout) findViewById(R.id.rl_left);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        rightButton = (RelativeLayout) findViewById(R.id.rl_right);

        titleView.setText("马赛克");
        // Must come first in this method, because the background, the size reads and b_2.a all
        // take the decoded original as input.
        originalBitmap = BitmapFactory.decodeFile(imagePath);
        mosaicView.setMosaicBackgroundResource(originalBitmap);
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        baseBitmap = b_2.a(originalBitmap);
        mosaicView.setMosaicResource(baseBitmap);
        mosaicView.setMosaicBrushWidth(brushWidth);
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
        // Screen height minus the two bar heights, e.g. 1920 - 144 - 96 = 1680 pixels.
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
        // Saves what the view returns rather than any of the bitmaps held in fields here.
        Bitmap bitmap = mosaicView.getMosaicBitmap();
        BitmapUtil.saveBitmap(bitmap, imagePath , 70);
        Intent intent = new Intent();
        intent.putExtra("img_path" , imagePath);
        // Time-based flag that differs for each save of the same path.
        intent.putExtra("img_flag", String.valueOf(System.currentTimeMillis()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycleBitmap skips null and already recycled bitmaps, so fields never assigned, or
        // recycled in onCheckedChanged, pass through without error.
        recycleBitmap(originalBitmap);
        recycleBitmap(baseBitmap);
        recycleBitmap(glassBitmap);
        recycleBitmap(patternBitmap);
        System.gc();
    }

    /**
     * Only the passed reference is seen here, so unlike the other activities the field itself is
     * not set to null.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first three branches each build a new bitmap, store it in that option's field and
        // pass it to the view; an id outside the four options does nothing.
        if (checkedId == R.id.rb_mosaic_base) {
            //马赛克
            baseBitmap = b_2.a(originalBitmap);
            mosaicView.setMosaicResource(baseBitmap);
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
        } else if (checkedId == R.id.rb_mosaic_glass) {
            //毛玻璃
            glassBitmap = b_2.b(originalBitmap);
            mosaicView.setMosaicResource(glassBitmap);
            if (glassBitmap != null && !glassBitmap.isRecycled()) {
                glassBitmap.recycle();
            }
        } else if (checkedId == R.id.rb_mosaic_pattern) {
            //拼图
            patternBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_mosaic_pattern);
            // Scales the bundled pattern to the photo's size; for example, a 1080x1440 photo gets
            // a 1080x1440 pattern.
            patternBitmap = BitmapUtil.scaleBitmap(patternBitmap, imageWidth, imageHeight);
            mosaicView.setMosaicResource(patternBitmap);
            if (patternBitmap != null && !patternBitmap.isRecycled()) {
                patternBitmap.recycle();
            }
        } else if (checkedId == R.id.rb_mosaic_eraser) {
            //橡皮擦
            mosaicView.setMosaicType(b_2.b_3.ERASER);
        }
    }
}
