/*
 * Lets the user choose a video from the device's shared media store, or record a new one, and
 * returns the chosen file's path and duration to the host activity as its result. onCreate queries
 * every external video sorted by title into the videos list. onCreateView hands that list to a
 * grid adapter with a computed cell width. Grid position 0 starts recording, and every other
 * position maps to videos[position - 1]. The recording's result comes back through
 * onActivityResult, which looks up the new file and returns it the same way.
 */
package com.rennorel.bobo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.VideoGvAdapter;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.RecordVideoActivity;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.DeviceUtils;

import app.model.VideoEntity;

import java.util.ArrayList;

public class VideoGridFragment extends BaseFragment {
    /**
     * Must match the check in onActivityResult, or recorded videos would never be returned.
     */
    private static final int RECORD_REQUEST_CODE = 11;
    @BindView(R.id.gv_video_grid)
    GridView gv;

    private VideoGvAdapter adapter;
    private ArrayList<VideoEntity> videos;
    private Unbinder unbinder;

    public static VideoGridFragment newInstance() {
        Bundle args = new Bundle();
        VideoGridFragment fragment = new VideoGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<>();
        // The list is filled here, before onCreateView passes it to the adapter.
        loadVideos();
    }

    private void loadVideos() {

        // A null projection returns all columns, and the rows are sorted by title.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.MediaColumns.TITLE);

        // moveToFirst returns false on an empty result, which leaves the list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                VideoEntity video = new VideoEntity(id, title, path, duration, size);
                videos.add(video);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_grid, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupGrid();
        return view;
    }

    private void setupGrid() {
        // Example: a 1080 px screen with 10 px spacing gives (1080 - 20) / 3 = 353 px per cell,
        // with integer division dropping the remainder.
        int w = (DeviceUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.gv_video_grid_spacing) * 2) / 3;
        adapter = new VideoGvAdapter(getActivity(), videos, w);
        gv.setAdapter(adapter);
    }

    @OnItemClick(R.id.gv_video_grid)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not backed by a video, so the remaining positions are shifted down by one
        // when indexing into videos.
        if (position == 0) {
            IntentUtils.startActivityForResult(this, RecordVideoActivity.class, RECORD_REQUEST_CODE);
        } else {
            VideoEntity video = videos.get(position - 1);
            // The limit is 10 * 1024 * 1024 = 10485760 bytes; only larger files are refused with a
            // toast, and a file of exactly that size is accepted.
            if(video.getSize() > 10 * 1024 * 1024)
                ToastUtils2.showShortToastCentered(getActivity(), getResources().getString(R.string.temporary_does_not));
            else{
                // The activity's own launching intent is reused as the result, with path and
                // duration added as extras.
                Intent intent = getActivity().getIntent();
                intent.putExtra("path", video.getPath());
                intent.putExtra("duration", video.getDuration());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recording returns early and keeps the grid open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RECORD_REQUEST_CODE) {
            // Expects the recorder to supply the new video's content Uri under "uri", then reads
            // only its data and duration columns.
            Uri uri = (Uri) data.getParcelableExtra("uri");
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION}, null, null, null);
            // If no row is found, an empty path and zero duration are still returned with
            // RESULT_OK.
            String path = "";
            long duration = 0;
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
            }
            if (cursor != null) {
                cursor.close();
            }
            Intent intent = getActivity().getIntent();
            intent.putExtra("path", path);
            intent.putExtra("duration", duration);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings.
        unbinder.unbind();
    }
}
