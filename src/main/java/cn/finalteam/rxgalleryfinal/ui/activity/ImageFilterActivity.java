/*
 * Decodes the image from the "img_path" extra, shows it, and offers a horizontal list of seven
 * entries: the original plus six native pixel filters. Position 0 shows the unfiltered original,
 * and positions 1 to 6 map through filterIds into the switch in applyFilterPixels. Each pick reads
 * fresh pixels from the original, which is never modified, so filters do not stack on one another.
 * Confirming writes the bitmap last stored in filteredBitmap over the source path at quality 70.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import adapters.FilterAdapter;

import com.rennorel.bobo.utils.DeviceUtils;

import imaging.BitmapUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.R;
import cn.jarlen.photoedit.filters.NativeFilter;

/**
 * 描述：图片滤镜
 */
public class ImageFilterActivity extends CustomBaseActivity implements FilterAdapter.OnItemClickListener, View.OnClickListener {

    // 滤镜名称列表
    private static int[] filterNameIds = {R.string.gallery_filter_original,
            R.string.gallery_filter_lomo, R.string.gallery_filter_nostalgia,
            R.string.gallery_filter_comic, R.string.gallery_filter_brown,
            R.string.gallery_filter_gray, R.string.gallery_filter_pencil};

    // 滤镜图标列表
    private static int[] filterIconIds = {R.drawable.ic_filter_original_selector,
            R.drawable.ic_filter_lomo_selector, R.drawable.ic_filter_nostalgia_selector,
            R.drawable.ic_filter_comic_selector, R.drawable.ic_filter_brown_selector,
            R.drawable.ic_filter_gray_selector, R.drawable.ic_filter_pencil_selector};

    private ImageView previewView; //预览图
    private RecyclerView filterList; //滤镜列表
    private RelativeLayout leftButton; //返回
    private RelativeLayout rightButton; //完成

    private String imagePath = ""; //源图片路径
    private Bitmap originalBitmap; //原图
    /**
     * Holds either a freshly created filtered bitmap or, after position 0 is picked, the original
     * bitmap object itself.
     */
    private Bitmap filteredBitmap; //滤镜图片
    private FilterAdapter adapter; //滤镜适配器
    /**
     * Created once in initViews and reused for every filter pick.
     */
    private NativeFilter nativeFilter; //滤镜库
    /**
     * imageWidth and imageHeight are read once from the decoded original and size both the pixel
     * array and the result bitmap.
     */
    private int imageWidth; //图片宽度
    private int imageHeight; //图片高度
    // 滤镜类型代码，依次对应列表中原图之后的各项
    private int[] filterIds = {1317,
            1316, 1318,
            1321, 1314,
            1322};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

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
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        previewView = (ImageView) findViewById(R.id.img_filter);
        filterList = (RecyclerView) findViewById(R.id.rv_filter);
        leftButton = (RelativeLayout) findViewById(R.id.rl_left);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        rightButton = (RelativeLayout) findViewById(R.id.rl_right);

        titleView.setText("滤镜");
        // Must run before the width and height reads below, which depend on the decoded original.
        originalBitmap = BitmapFactory.decodeFile(imagePath);
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        previewView.setImageBitmap(originalBitmap);

        nativeFilter = new NativeFilter();
    }

    /**
     * 初始化适配器
     */
    private void setupRecycler() {
        // Horizontal, non-reversed list, so items appear left to right in the order of
        // filterNameIds.
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The name and icon arrays are parallel: index i of each describes the same entry, and
        // index 0 is the original.
        adapter = new FilterAdapter(this, filterNameIds, filterIconIds);
        filterList.setAdapter(adapter);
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
     * 保存到本地并返回
     */
    private void saveAndReturn() {
        // After position 0 is picked, filteredBitmap is the original itself, so the unfiltered
        // image is what gets saved.
        BitmapUtil.saveBitmap(filteredBitmap, imagePath , 70);
        Intent intent = new Intent();
        intent.putExtra("img_path" , imagePath);
        // Time-based flag that differs for each save of the same path.
        intent.putExtra("img_flag", String.valueOf(System.currentTimeMillis()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 添加滤镜效果
     */
    private void applyFilter(int type, float degree) {
        // One int per pixel; for example, a 1000x800 image needs 800,000 entries.
        int[] pixels = new int[imageWidth * imageHeight];
        // The stride equals imageWidth, so rows are packed without padding and row y starts at
        // index y * imageWidth.
        originalBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        int[] resultPixels = applyFilterPixels(type, pixels, degree);
        // The result is built in RGB_565, which keeps 16 bits per pixel and no alpha.
        filteredBitmap = Bitmap.createBitmap(resultPixels, imageWidth, imageHeight, Bitmap.Config.RGB_565);
        previewView.setImageBitmap(filteredBitmap);
    }

    /**
     * 添加滤镜像素
     * 调用滤镜库实现
     */
    private int[] applyFilterPixels(int type, int[] pixels, float degree) {
        // Stays null for a type code outside the six cases.
        int[] resultPixels = null;
        switch (type) {
            // Each case passes the same pixel array, dimensions and strength to a different filter
            // of the native library; the codes are exactly the values held in filterIds.
            case 1317:
                resultPixels = nativeFilter.lomo(pixels, imageWidth, imageHeight, degree);
                break;
            case 1316:
                resultPixels = nativeFilter.nostalgic(pixels, imageWidth, imageHeight, degree);
                break;
            case 1318:
                resultPixels = nativeFilter.comics(pixels, imageWidth, imageHeight, degree);
                break;
            case 1321:
                resultPixels = nativeFilter.brown(pixels, imageWidth, imageHeight, degree);
                break;
            case 1314:
                resultPixels = nativeFilter.gray(pixels, imageWidth, imageHeight, degree);
                break;
            case 1322:
                resultPixels = nativeFilter.sketchPencil(pixels, imageWidth, imageHeight, degree);
                break;
            default:
                break;
        }
        return resultPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        // If filteredBitmap is the same object as originalBitmap, the recycle above already marked
        // it, so the isRecycled check skips a second recycle.
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Marks the tapped item as selected in the adapter before the preview changes.
        adapter.setSelectedPosition(position);
        if (position == 0) {
            filteredBitmap = originalBitmap;
            previewView.setImageBitmap(filteredBitmap);
        } else {
            // The index is shifted by one because position 0 has no filter code; for example,
            // position 3 reads filterIds[2] = 1318, which the switch routes to comics. The
            // strength is fixed at 1.0.
            applyFilter(filterIds[position - 1], 1.0f);
        }
    }
}
