/*
 * City picker: onCreate registers this activity for request results and posts the area request.
 * onTag then builds the sticky-header adapter from the reply's hot-city and full lists. A tap
 * posts the chosen city name on the choose-city tag and closes the screen, and a failure shows the
 * reason in a toast.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.ChooseCitySlhLvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ToastUtils2;

import app.callback2.TagListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择城市: current city, hot cities and all cities by first letter; a tap posts the city and
 * closes.
 */
public class ChooseCityActivity extends BaseActivity implements TagListener, AdapterView.OnItemClickListener {

    private StickyListHeadersListView lvCity;
    private ChooseCitySlhLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ((TextView) findViewById(R.id.txt_title)).setText("选择城市");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvCity = (StickyListHeadersListView) findViewById(R.id.slh_choose_city);
        lvCity.setOnItemClickListener(this);
        attachPageCallback(this);
        // The request carries no parameters, and the list has no adapter until onTag runs.
        postRequest("/api.php?m=public&a=area", new HashMap<String, Object>());
    }

    @Override
    public void onTag(Map<String, Object> result) {
        // Expects a data map holding toparea and arealist, both lists of maps.
        Map<String, Object> data = (Map<String, Object>) result.get("data");
        adapter = new ChooseCitySlhLvAdapter(this, (List<Map<String, Object>>) data.get("toparea"),
                (List<Map<String, Object>>) data.get("arealist"));
        lvCity.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // A row backed by a map gives its area string; any other item yields App's default city
        // instead.
        String city = item instanceof Map ? (String) ((Map) item).get("area") : App.getInstance().getDefaultCity();
        EventBusUtils.postWithTag(city, "com.rennorel.bobo.ACTION_CHOOSE_CITY");
        finish();
    }

    @Override
    public void onFail(String reason) {
        ToastUtils2.showShortToastCentered(this, reason);
    }
}
