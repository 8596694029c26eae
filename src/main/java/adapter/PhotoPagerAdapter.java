/*
 * Shows one full-size ImageView per path, loading each through ImageLoader.loadSignedImage with
 * the flag at the same position. paths and flags are read by the same index, so they must stay the
 * same length. Both lists are kept by reference, so callers change them and then call
 * notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;

/**
 * One page per image path. Each path's flag keys the image cache, so a page whose flag changed
 * loads its image again.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> paths;
    private final List<String> flags;

    public PhotoPagerAdapter(Context context, List<String> paths, List<String> flags) {
        this.context = context;
        this.paths = paths;
        this.flags = flags;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ImageLoader.loadSignedImage(context, paths.get(position), 0, flags.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view that instantiateItem added and returned frees the page.
        container.removeView((View) object);
    }

    /**
     * Rebuilds every page on notifyDataSetChanged, so an edited image shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
