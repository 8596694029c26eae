/*
 * One grid of all images, with no folder choice or camera tile, both of which the real picker has.
 * The result goes straight to the callback instead of over the library's event bus.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.MediaCallback;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import result.ResultData;

/** Stand-in for RxGalleryFinal's picker screen: the media store's images, newest first; taps select up to the count, the button hands them to the callback. */
public class MediaPickActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static MediaCallback pending;
    private final List<MediaBean> images = new ArrayList<>();
    private GridView grid;
    private Button confirm;
    private int max;

    public static void start(Context context, int max, MediaCallback callback) {
        pending = callback;
        context.startActivity(new Intent(context, MediaPickActivity.class).putExtra("max", max)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("max", 1);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            images.add(new MediaBean(cursor.getString(0)));
        }
        if (cursor != null) {
            cursor.close();
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(new ArrayAdapter<MediaBean>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(grid.isItemChecked(position) ? 0.4f : 1f);
                Glide.with(getContext()).load(new File(getItem(position).s())).into(view);
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        confirm = new Button(this);
        confirm.setOnClickListener(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(confirm);
        setContentView(root);
        confirm.setText("确定(0/" + max + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (grid.getCheckedItemCount() > max) {
            grid.setItemChecked(position, false);
        }
        view.setAlpha(grid.isItemChecked(position) ? 0.4f : 1f);
        confirm.setText("确定(" + grid.getCheckedItemCount() + "/" + max + ")");
    }

    @Override
    public void onClick(View v) {
        List<MediaBean> chosen = new ArrayList<>();
        SparseBooleanArray checked = grid.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) {
                chosen.add(images.get(i));
            }
        }
        if (pending != null) {
            pending.deliver(new ResultData(chosen));
            pending = null;
        }
        finish();
    }
}
