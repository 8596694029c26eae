/*
 * Builds two share-grid cells from ShareFunctionGvAdapter and checks that each item key maps to
 * its label and an icon. It also checks that an appcompat theme attribute resolves in the app
 * theme, which shows that the library's resources are linked into the app.
 */
package com.rennorel.bobo.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareFunctionGvAdapterTest {

    @Test
    public void cellsShowTheAppsLabelsAndIconsThroughTheLinkedResources() {
        // Wrapping the application in AppTheme gives the inflated cells the theme attributes their
        // layout resolves.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ShareFunctionGvAdapter adapter = new ShareFunctionGvAdapter(context, Arrays.asList("report", "copylink"));
        GridView parent = new GridView(context);

        // A null convertView makes the adapter inflate a new cell each time.
        View report = adapter.getView(0, null, parent);
        View copyLink = adapter.getView(1, null, parent);

        assertEquals("举报", ((TextView) report.findViewById(R.id.txt_item_grid_share)).getText().toString());
        assertEquals("复制链接", ((TextView) copyLink.findViewById(R.id.txt_item_grid_share)).getText().toString());
        assertNotNull(((ImageView) report.findViewById(R.id.img_item_grid_share)).getDrawable());

        // The library's R comes from the same aapt run: its attribute resolves in the app's theme.
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme does not define the attribute.
        assertTrue(context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true));
    }
}
