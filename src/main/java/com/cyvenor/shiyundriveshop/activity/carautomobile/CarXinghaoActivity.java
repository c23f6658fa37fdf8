/*
 * Shows the series of a chosen brand, taken as a CarXing list from the launching intent's data
 * extra, in a plain list with no network loading. It registers CarXinghaoCloseReceiver for the
 * shared selection action when created and removes it in onDestroy.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.adapter.SeriesAdapter;
import com.cyvenor.shiyundriveshop.utils.CarXing;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.view.WXTitle;

import java.util.ArrayList;

public class CarXinghaoActivity extends BaseActivity implements View.OnClickListener {
    private IntentFilter filter;
    private CarXinghaoCloseReceiver closeReceiver;
    private String seriesId;
    private ListView listView;
    /**
     * Holds the deserialized series list; the adapter reads this same list.
     */
    ArrayList<CarXing> seriesList;
    private SeriesAdapter seriesAdapter;

    private void initActivity() {
        this.titleBar = (WXTitle) this.findViewById(R.id.title_top_view);
        this.titleBar.setTitleText("选择车系");
        this.titleBar.setItemImage(1, R.drawable.we_back);
        this.titleBar.getItemView(1).setOnClickListener(this);

        this.seriesId = this.getIntent().getStringExtra("SERIESID");
        this.listView = (ListView) this.findViewById(R.id.list_item_release_item);
        this.listView.setSelector(R.color.transparent);
        this.listView.setDivider(getResources().getDrawable(R.color.lightgrey));
        this.listView.setDividerHeight(2);
        this.listView.setOnItemClickListener(new CarSeriesClickListener(this));
        this.seriesAdapter = new SeriesAdapter(this, this.seriesList);
        this.listView.setAdapter(this.seriesAdapter);
        this.seriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.activity_xiing_car);
        this.closeReceiver = new CarXinghaoCloseReceiver(this);
        // Uses the same action string as the other selection screens, so one broadcast reaches all
        // of them.
        this.filter = new IntentFilter("com.huazhong.chexingxuanze_shop");
        this.registerReceiver(this.closeReceiver, this.filter);
        // Must be read before initActivity, because the adapter is built from this reference; it
        // is the CarXing list passed by the brand screen.
        this.seriesList = (ArrayList) this.getIntent().getSerializableExtra("data");
        this.initActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_lift: {
                this.finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so that a failure to unregister during teardown is ignored.
        try {
            this.unregisterReceiver(this.closeReceiver);
        } catch (Exception e) {
        }
    }
}
