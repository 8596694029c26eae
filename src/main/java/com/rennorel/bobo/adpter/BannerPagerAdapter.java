/*
 * Shows a looping banner built from a list of maps: each page is a new full-size ImageView whose
 * picture comes from the item's "thumb" value, resolved through ApiConfig.buildUrl, with a
 * placeholder shown while it loads. Tapping a page opens WebViewActivity with the item's "url"
 * value. The loop base receives the list size as the real item count.
 */
package com.rennorel.bobo.adpter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;
import app.api.ApiConfig;
import pager.RollPagerLoopAdapter;
import com.jude.rollviewpager.RollPagerView;

import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends RollPagerLoopAdapter {

    private List<Map<String, Object>> items;

    public BannerPagerAdapter(RollPagerView rollPagerView, List<Map<String, Object>> items) {
        super(rollPagerView);
        this.items = items;
    }

    @Override
    public View getView(final ViewGroup parent, final int position) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up at tap time, not when the page is built; both map values
                // must be Strings or the cast fails.
                String url = (String) items.get(position).get("url");
                // A url of "#" marks a banner with no link, so the tap does nothing.
                if (!"#".equals(url)) {
                    // 点击banner打开网页
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    IntentUtils.startActivity(parent.getContext(), WebViewActivity.class, bundle);
                }
            }
        });

        final String imgUrl = (String) items.get(position).get("thumb");
        ImageLoader.loadImageWithPlaceholder(parent.getContext(),
                ApiConfig.buildUrl(imgUrl),
                R.mipmap.ic_homepage_banner_holder,
                image);

        return image;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }
}
