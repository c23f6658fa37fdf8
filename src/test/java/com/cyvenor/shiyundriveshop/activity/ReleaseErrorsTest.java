/*
 * Exercises the publishing screens' refusals. A form sent incomplete shows the first missing
 * field's message, and each check needs a fresh toast. Take-down of a listing with open orders is
 * refused by the server, and an account with no listings gets an empty-list message. Where a form
 * is refused, the seeded account's listing count is checked to prove nothing was sent.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.activity.release.DriveReleaseActivity;
import com.cyvenor.shiyundriveshop.activity.release.MyReleaseActivity;
import com.cyvenor.shiyundriveshop.activity.release.SellCarActivity;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the publishing screens make before sending, and the refusals they report. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseErrorsTest extends ReleaseTestBase {

    @Test
    public void drivingSchoolFormReportsTheFirstMissingFieldAndAMissingPhoto() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        DriveReleaseActivity screen = open(DriveReleaseActivity.class);
        // Submitting the blank form reports only the first check that fails, which here is the
        // practice-time choice.
        click(screen, R.id.titlebar_right);
        waitToast("请选择练车方式!");
        // Everything except the gallery photo is then filled in, so the second submit reaches the
        // photo check.
        click(screen, R.id.checkBox2);
        choose(screen, R.id.linear_drive_type, 0);
        answer(screen, R.id.linear_drive_city_price, "3000");
        answer(screen, R.id.edittext_price, "费用");
        answer(screen, R.id.edittext_notice, "须知");
        click(screen, R.id.titlebar_right);
        waitToast("请上传驾校风采!");
        // The seeded account has two listings; still two after both refusals means neither submit
        // reached the server.
        assertEquals(2, listings(token).length());
    }

    @Test
    public void usedCarFormReportsAMissingBrandAndAMissingPhoto() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        SellCarActivity screen = open(SellCarActivity.class);
        click(screen, R.id.titlebar_right);
        waitToast("请选择品牌");
        // The brand is delivered by this broadcast, the same way the brand picker would deliver
        // it, without opening the picker screens.
        screen.sendBroadcast(new Intent("com.huazhong.chexingxuanze_shop").putExtra("brand", "本田"));
        answer(screen, R.id.yanse_linear, "红色");
        answer(screen, R.id.jiage_linear, "9");
        date(screen, R.id.shangpaitime_linear, 2014, 0, 1);
        answer(screen, R.id.xingshilicheng_linear, "2");
        choose(screen, R.id.shiyongxingzhi_linear, 1);
        choose(screen, R.id.guohushouxu_linear, 0);
        date(screen, R.id.baoxiantime_linear, 2016, 0, 1);
        choose(screen, R.id.biansu_linear, 0);
        answer(screen, R.id.pailiang_linear, "2.0L");
        click(screen, R.id.titlebar_right);
        waitToast("请上传照片!");
    }

    @Test
    public void takingDownAReleaseWithOpenOrdersIsRefused() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        MyReleaseActivity screen = open(MyReleaseActivity.class);
        ListView list = loaded((PullToRefreshListView) screen.findViewById(R.id.list_item_release_item), 2);
        // Row 0 is the seeded listing that already has orders, so the server refuses its
        // take-down.
        row(list, 0).findViewById(R.id.btn_delete_myrelease).performClick();
        waitToast("删除失败，已下订单");
        // Status "0" means still listed, the same value a put-back listing returns to.
        assertEquals("0", listings(token).getJSONObject(0).getString("status"));
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        String phone = "13911117777";
        // A fresh shop with no listings, so the first load returns no rows.
        newShop(phone);
        signIn(phone, SHOP_PASSWORD);
        MyReleaseActivity screen = open(MyReleaseActivity.class);
        loaded((PullToRefreshListView) screen.findViewById(R.id.list_item_release_item), 0);
        waitToast("暂无数据！");
    }
}
