package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the chat UI kit's map screen. Maps and location fixes are an outside service, so it
 * has no map: it returns at once the location set by {@link #setLocation} (a test's), else cancels.
 */
public class EaseBaiduMapActivity extends Activity {
    private static Intent location;

    /** A null address clears it. */
    public static void setLocation(double latitude, double longitude, String address) {
        location = address == null ? null : new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("address", address);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (location != null) {
            setResult(RESULT_OK, location);
        } else {
            Toast.makeText(this, "无法获取位置信息", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
