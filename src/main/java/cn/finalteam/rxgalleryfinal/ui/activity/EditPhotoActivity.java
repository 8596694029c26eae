/*
 * Shows the photos named in the launching intent in a pager and lets the user edit the current one
 * in a crop, mosaic, filter or sticker screen. onCreate reads the paths, then a single background
 * thread writes a JPEG copy of each one into the cache directory. When the last copy is done, the
 * UI thread fills resultPaths and flags, which the pager adapter shares, and jumps to the start
 * page. Each tool receives the current page's path, and its result replaces that entry. The save
 * button returns the media beans, or else the paths with their flags.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import adapter.PhotoPagerAdapter;
import files.FileExtensionHelper;
import com.rennorel.bobo.utils.DeviceUtils;
import imaging.ImageProcessor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.R;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import com.rennorel.bobo.widget.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditPhotoActivity extends CustomBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String JPG_SUFFIX = ".jpg";
    /**
     * Files whose names start with this prefix count as already processed and are not copied
     * again.
     */
    private static final String EDITED_PREFIX = "bobo_edited_";
    private static final String PHOTO_CACHE_DIR = "photoCache";

    //裁剪操作
    private static final int REQUEST_CROP = 11;
    //马赛克操作
    private static final int REQUEST_MOSAIC = 12;
    //滤镜操作
    private static final int REQUEST_FILTER = 13;
    //贴纸操作
    private static final int REQUEST_STICKER = 14;

    private TextView titleText;
    private ViewPager viewPager;
    private TextView cropText;
    private TextView mosaicText;
    private TextView filterText;
    private TextView stickerText;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private PhotoPagerAdapter adapter;

    /**
     * Counts finished tasks; only the single executor thread touches it, and it is reset to 0 once
     * it reaches the number of originals.
     */
    private int finishedCount;
    /**
     * Index of the current page, taken first from the "position" extra and then from
     * onPageSelected; it picks the entry a tool edits and the entry the tool's result replaces.
     */
    private int position;
    private ExecutorService executor;
    private LoadingDialog loadingDialog;

    //存储所有图片及滤镜的标记
    private ArrayList<String> originalPaths;    //原图
    /**
     * Entry i is the processed copy of originalPaths entry i, because tasks run one at a time in
     * submission order.
     */
    private ArrayList<String> editedPaths;      //处理后的图片-经过缩放，缩小为了提升剪切滤镜等性能
    /**
     * The list the pager shows: it is filled from editedPaths once all images are processed, and
     * tool results later replace its entries.
     */
    private ArrayList<String> resultPaths;      //原图 + 处理后的图片 ---列表适配器adapter使用
    /**
     * One flag per resultPaths entry, returned with the paths; all start as the same timestamp,
     * and an edited entry takes the flag its tool returns.
     */
    private ArrayList<String> flags;
    /**
     * When the intent supplies media beans, bean i is updated through i(...) with each new path
     * for image i, and the beans are what the activity returns.
     */
    private ArrayList<MediaBean> mediaBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity_edit_photo);
        // Views come first because initData ends by setting titleText, and initData must run
        // before initAdapter, which wraps the lists that initData creates.
        initViews();
        initData();
        initAdapter();
        bindListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        originalPaths = new ArrayList<>();
        editedPaths = new ArrayList<>();
        resultPaths = new ArrayList<>();
        flags = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // getInt yields 0 when the extra is absent, so the pager then starts at the first
                // page.
                position = bundle.getInt("position");
                mediaBeans = bundle.getParcelableArrayList("media_beans");
                ArrayList<String> imgPaths = bundle.getStringArrayList("img_paths");

                //获取原路径
                //原始路径（原图）
                if (mediaBeans != null) {
                    // Media beans take priority over img_paths. When neither is given,
                    // originalPaths stays empty, no task is submitted, and the completion step
                    // that dismisses the loading dialog never runs.
                    for (MediaBean bean : mediaBeans) {
                        originalPaths.add(bean.s());
                    }
                } else if (imgPaths != null) {
                    originalPaths.addAll(imgPaths);
                }

                //显示加载进度对话框
                showLoadingDialog();

                //剪切滤镜
                try {
                    // processImages only queues the work and returns at once; the images are
                    // processed after onCreate has finished.
                    processImages(computeImageHeight());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs even without extras, and then formats page 1 of 0.
        updateTitle();
    }

    /**
     * 计算图片显示区域的高度
     */
    private int computeImageHeight() {
        // Screen height minus title bar, status bar and bottom toolbar, e.g. 1920 - 144 - 72 - 168
        // = 1536 px left for the picture.
        int screenHeight = DeviceUtils.getScreenHeight(this);

        return screenHeight
                - getResources().getDimensionPixelSize(R.dimen.gallery_title_bar_height)
                - DeviceUtils.getStatusBarHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.gallery_edit_photo_bottom_height);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        RelativeLayout commomHeadRelativeLayout = (RelativeLayout) findViewById(R.id.rl_commom_head);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        ImageView leftImage = (ImageView) findViewById(R.id.img_back);
        ImageView rightImage = (ImageView) findViewById(R.id.img_right);
        titleText = (TextView) findViewById(R.id.txt_title);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        viewPager = (ViewPager) findViewById(R.id.vp_edit_photo);
        cropText = (TextView) findViewById(R.id.txt_edit_photo_crop);
        mosaicText = (TextView) findViewById(R.id.txt_edit_photo_mosaic);
        filterText = (TextView) findViewById(R.id.txt_edit_photo_filter);
        stickerText = (TextView) findViewById(R.id.txt_edit_photo_sticker);

        // 获取状态栏高度
        setHeadHeight(commomHeadRelativeLayout);
        commomHeadRelativeLayout.setBackgroundResource(R.color.gallery_black11);
        leftImage.setImageResource(R.mipmap.ic_edit_photo_back);
        rightImage.setImageResource(R.mipmap.ic_edit_photo_save);
        // The unit is COMPLEX_UNIT_PX because getDimension already returns pixels; a scaled unit
        // would scale the size a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gallery_txt_size_18));
        titleText.setTextColor(ContextCompat.getColor(this, R.color.gallery_white));
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        //初始化适配器，展示原图和
        adapter = new PhotoPagerAdapter(this, resultPaths, flags);
        // The adapter keeps the resultPaths and flags lists, still empty here, and they are filled
        // in place later; they must be mutated and never reassigned, or notifyDataSetChanged would
        // not show the changes.
        viewPager.setAdapter(adapter);
    }

    private void bindListeners() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        cropText.setOnClickListener(this);
        mosaicText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        stickerText.setOnClickListener(this);
    }

    /**
     * 更新Title显示
     */
    private void updateTitle() {
        // position is zero-based, so index 0 is shown as page 1.
        String title = String.format(getString(R.string.gallery_page_title), position + 1, originalPaths.size());
        titleText.setText(title);
    }

    /**
     * 显示进度条对话框
     */
    private void showLoadingDialog() {
        //初始化进度条
        loadingDialog = new LoadingDialog(EditPhotoActivity.this, "正在加载...");
        // Back cancels the dialog but a touch outside does not; cancelling closes the activity,
        // and onDestroy then stops any pending processing.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                finish();
            }
        });
        loadingDialog.show();
    }

    /**
     * 裁剪滤镜处理原始图片，产生新的图片路径
     * 此处使用单线程的线程池依次处理
     *
     * @param imageHeight
     * @throws ExecutionException
     * @throws InterruptedException
     */
    private void processImages(final int imageHeight) throws ExecutionException, InterruptedException {
        // The screen width and the computed image height are passed to ImageProcessor for every
        // image.
        final int width = DeviceUtils.getScreenWidth(this);
        //创建线程池
        int corePoolSize = 1;
        // One thread runs the tasks one at a time in submission order, which keeps the editedPaths
        // and mediaBeans indexes aligned with originalPaths, and means only that thread updates
        // finishedCount.
        executor = Executors.newFixedThreadPool(corePoolSize);
        // Each original gets one task; the executor is shut down after the loop, so queued tasks
        // still finish but no new ones are accepted.
        for (final String originalPath : originalPaths) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    //如果不是编辑后的文件，则执行裁剪操作
                    String editedPath = processImage(originalPath, imageHeight, width);
                    //添加处理后的路径到数组
                    addEditedPath(editedPath);
                    // With 3 originals, the third task raises the count to 3, resets it to 0 and
                    // posts the completion step.
                    finishedCount++;
                    if (finishedCount == originalPaths.size()) {
                        // The completion step is posted to the main thread because it updates the
                        // adapter, the pager and the dialog.
                        finishedCount = 0;
                        //原始图片列表+处理图片列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //原始图片路径+缓存图片路径，flags决定展示原始图片路径或者是缓存路径
                                resultPaths.addAll(editedPaths);
                                //用时间戳初始化图片压缩为成功
                                String flag = String.valueOf(System.currentTimeMillis());
                                // Every page gets the same timestamp flag, one flag per path.
                                for (int i = 0, count = EditPhotoActivity.this.resultPaths.size(); i < count; i++) {
                                    flags.add(flag);
                                }
                                adapter.notifyDataSetChanged();
                                // The start page is selected only now, because before
                                // notifyDataSetChanged the pager had no pages to move to.
                                viewPager.setCurrentItem(position);
                                loadingDialog.dismiss();
                                System.gc();
                            }
                        });
                    }
                }
            });
        }
        // 很重要，每次关闭后不能再使用该线程池,会抛出异常
        //  java.util.concurrent.RejectedExecutionException
        executor.shutdown();
    }

    @Override
    public void onClick(View v) {
        // The back area closes without a result, the save area returns the result, and each tool
        // text opens its screen with a request code that identifies it.
        int id = v.getId();
        if (id == R.id.rl_left) {
            finish();
        } else if (id == R.id.rl_right) {
            //如果处于编辑状态，则完成编辑结果
            returnResult();
        } else {
            //其他工具栏响应
            Class clazz;
            int req;
            if (id == R.id.txt_edit_photo_crop) { //裁剪
                clazz = ImageCropActivity.class;
                req = REQUEST_CROP;
            } else if (id == R.id.txt_edit_photo_mosaic) { //马赛克
                clazz = MyMosaicActivity.class;
                req = REQUEST_MOSAIC;
            } else if (id == R.id.txt_edit_photo_filter) { //滤镜
                clazz = ImageFilterActivity.class;
                req = REQUEST_FILTER;
            } else if (id == R.id.txt_edit_photo_sticker) { //贴纸
                clazz = StickerActivity.class;
                req = REQUEST_STICKER;
            } else {
                clazz = null;
                req = 0;
            }


            Intent intent = new Intent(this, clazz);
            // The tool receives the current entry of resultPaths, so it works on the latest
            // version of the image, including earlier edits.
            intent.putExtra("img_path", resultPaths.get(position));
            startActivityForResult(intent, req);
        }
    }


    /**
     * 返回裁剪结果、处理完成
     */
    private void returnResult() {
        //返回结果
        Intent data = new Intent();
        // With media beans, the updated beans are returned; otherwise the result paths and their
        // flags are returned, aligned index for index.
        if (mediaBeans != null) {
            data.putParcelableArrayListExtra("media_beans", mediaBeans);
        } else {
            data.putExtra("img_paths", resultPaths);
            data.putExtra("img_flags", flags);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled tool leaves the page unchanged; all four tools
        // return the same "img_path" and "img_flag" extras.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP://裁剪
                case REQUEST_MOSAIC: //马赛克
                case REQUEST_FILTER: //滤镜
                case REQUEST_STICKER: //贴纸
                    String path = data.getStringExtra("img_path");
                    String flag = data.getStringExtra("img_flag");
                    // The result is applied at the current page index.
                    replaceEditedImage(path, position, flag);
                    break;

            }
        }
    }

    /**
     * Example: "/dcim/a.png" becomes "<cache>/photoCache/bobo_edited_a.jpg", and an input already
     * carrying the prefix is returned as is. Originals that share a base name in different folders
     * map to the same destination.
     */
    private String processImage(String originalPath, int imageHeight, int width) {
        String destPath;
        //表示是否进行裁剪滤镜操作文件名前缀
        String fileName = FileExtensionHelper.getFileName(originalPath);
        if (fileName.startsWith(EDITED_PREFIX)) {
            return originalPath;
        }
        // Without an extension the whole name gets ".jpg" added, so "IMG_1" becomes "IMG_1.jpg";
        // otherwise the extension is replaced by ".jpg".
        if (!FileExtensionHelper.hasExtension(originalPath)) {
            fileName = fileName + JPG_SUFFIX;
        } else {
            fileName = FileExtensionHelper.getFileNameWithoutExtension(originalPath) + JPG_SUFFIX;
        }
        String basePath = DeviceUtils.getDiskCacheDir(this, PHOTO_CACHE_DIR).getAbsolutePath();
        destPath = basePath + File.separator + EDITED_PREFIX + fileName;
        // destPath is returned after this call as the path the pager shows.
        ImageProcessor.process(originalPath, imageHeight, width, destPath);
        return destPath;
    }

    /**
     * 保存bitmap图片到指定位置
     *
     * @param bitmap
     * @param path
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        // The bitmap is recycled in the finally block whether or not the write succeeded, so
        // callers must not use it afterwards; write errors are only printed.
        BufferedOutputStream bos = null;

        try {
            bos = new BufferedOutputStream(new FileOutputStream(path));

            //将数据写入磁盘
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 添加图片到可编辑路径数组
     */
    public void addEditedPath(String editedPath) {
        if (mediaBeans != null) {
            // Before the add, editedPaths.size() equals the index of the image just processed, so
            // bean i receives edited path i; this runs on the executor thread.
            mediaBeans.get(editedPaths.size()).i(editedPath);
        }
        editedPaths.add(editedPath);
    }

    /**
     * 替换编辑后的path完成编辑更新
     */
    public void replaceEditedImage(String editedPath, int position, String flag) {
        // position must be below resultPaths.size(), or List.set throws; updating the bean, the
        // flag and the path together keeps the lists aligned.
        if (mediaBeans != null) {
            mediaBeans.get(position).i(editedPath);
        }
        flags.set(position, flag);
        resultPaths.set(position, editedPath);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position in step with the visible page, for the title and for the tools.
        this.position = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 如果有子线程在执行, 需要将其取消
        if (executor != null) {
            // shutdownNow interrupts the running task and drops the queued ones, so processing
            // stops along with the activity.
            executor.shutdownNow();
        }
        System.gc();
    }
}
