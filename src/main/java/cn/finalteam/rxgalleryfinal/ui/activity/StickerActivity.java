/*
 * Decodes the "img_path" image into a StickerView sized to the bitmap, adds the view to a
 * container, and shows a horizontal list of eight stickers. Tapping an item decodes that sticker's
 * bitmap and has ImageProcessor build a StickerItem, which is added to the view; multi-add is
 * switched on. Confirming calls clearSelection, draws the whole view into a new bitmap and saves
 * it over the source path at quality 70. The three static arrays are parallel and indexed by list
 * position.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import adapters.StickerAdapter;

import com.rennorel.bobo.utils.DeviceUtils;

import imaging.BitmapUtil;

import sticker.ImageProcessor;
import sticker.StickerItem;
import sticker.StickerView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.R;

/**
 * 描述：图片贴纸
 */
public class StickerActivity extends CustomBaseActivity implements StickerAdapter.OnItemClickListener, View.OnClickListener {

    // 贴纸名称列表
    private static int[] stickerNameIds = {R.string.gallery_sticker_oye,
            R.string.gallery_sticker_heart, R.string.gallery_sticker_glasses,
            R.string.gallery_sticker_lip, R.string.gallery_sticker_pig,
            R.string.gallery_sticker_ah, R.string.gallery_sticker_bowknot,
            R.string.gallery_sticker_eye};

    // 贴纸图标列表
    private static int[] stickerIconIds = {R.drawable.ic_sticker_oye_selector,
            R.drawable.ic_sticker_heart_selector, R.drawable.ic_sticker_glasses_selector,
            R.drawable.ic_sticker_lip_selector, R.drawable.ic_sticker_pig_selector,
            R.drawable.ic_sticker_ah_selector, R.drawable.ic_sticker_bowknot_selector,
            R.drawable.ic_sticker_eye_selector};

    // 贴纸资源列表
    private static int[] stickerResIds = {R.mipmap.ic_sticker_oye,
            R.mipmap.ic_sticker_heart, R.mipmap.ic_sticker_glasses, R.mipmap.ic_sticker_lip,
            R.mipmap.ic_sticker_pig, R.mipmap.ic_sticker_ah, R.mipmap.ic_sticker_bowknot,
            R.mipmap.ic_sticker_eye};

    private LinearLayout stickerContainer; //贴纸容器
    private RecyclerView stickerList; //贴纸列表
    private RelativeLayout leftButton; //返回
    private RelativeLayout rightButton; //完成

    private String imagePath = ""; //源图片路径
    /**
     * Decoded once in initStickerView; it also sets the view's requested size.
     */
    private Bitmap baseBitmap; //源图
    /**
     * Holds a sticker only from decoding until the end of addSticker; onDestroy checks it again in
     * case it is still set.
     */
    private Bitmap stickerBitmap; //贴纸图

    private StickerView stickerView; //贴纸绘制视图
    private ImageProcessor stickerCreator; //贴纸处理类

    private StickerAdapter adapter; //贴纸适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        loadImagePath();
        initViews();
        setupRecycler();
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
        // Created here so it exists before the views, the list and the listeners are set up, and
        // therefore before any click reaches addSticker.
        stickerCreator = new ImageProcessor(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        stickerContainer = (LinearLayout) findViewById(R.id.ll_sticker);
        stickerList = (RecyclerView) findViewById(R.id.rv_sticker);
        leftButton = (RelativeLayout) findViewById(R.id.rl_left);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        rightButton = (RelativeLayout) findViewById(R.id.rl_right);

        titleView.setText("贴纸");
        initStickerView();
    }

    /**
     * 初始化贴纸视图
     */
    private void initStickerView() {
        baseBitmap = BitmapFactory.decodeFile(imagePath);
        stickerView = new StickerView(this, baseBitmap);
        // Requests a layout size equal to the bitmap's pixel size, e.g. 1200x900 for a 1200x900
        // photo.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(baseBitmap.getWidth(), baseBitmap.getHeight());
        stickerView.setLayoutParams(lp);
        stickerContainer.addView(stickerView);
        stickerView.setMultiAdd(true);
    }

    /**
     * 初始化适配器
     */
    private void setupRecycler() {
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets only names and icons; stickerResIds stays here and is looked up by the
        // same position on click.
        adapter = new StickerAdapter(this, stickerNameIds, stickerIconIds);
        stickerList.setAdapter(adapter);
    }

    /**
     * 设置监听接口
     */
    private void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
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
     * 添加贴纸
     *
     * @param resourceId 资源id
     */
    private void addSticker(int resourceId) {
        stickerBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        StickerItem item = stickerCreator.createStickerItem(stickerBitmap, stickerView, 5, 150, 100);

        stickerView.addStickerItem(item);
        if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
            stickerBitmap.recycle();
            stickerBitmap = null;
        }
    }

    /**
     * 保存到本地并返回
     */
    private void saveAndReturn() {
        // Runs before the capture, so the drawn bitmap shows the view as it is after
        // clearSelection.
        stickerView.clearSelection();

        Bitmap bitmapToSave = captureView(stickerView);
        // The file is written and a result set only for a non-null capture; otherwise the activity
        // stays open.
        if (bitmapToSave != null) {
            BitmapUtil.saveBitmap(bitmapToSave , imagePath , 70);
            Intent intent = new Intent();
            intent.putExtra("img_path" , imagePath);
            intent.putExtra("img_flag", String.valueOf(System.currentTimeMillis()));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 截取视图
     */
    private Bitmap captureView(View view) {
        // The size comes from the laid-out view, and RGB_565 has no alpha, so transparent areas
        // are stored as opaque.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and whatever it currently draws onto the new bitmap through the canvas.
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes stickerResIds directly; for example, position 2 loads
        // R.mipmap.ic_sticker_glasses.
        addSticker(stickerResIds[position]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only if it is set and not yet recycled, then nulled.
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
            stickerBitmap.recycle();
            stickerBitmap = null;
        }
        System.gc();
    }
}
