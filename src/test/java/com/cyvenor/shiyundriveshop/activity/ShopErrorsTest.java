/*
 * Covers the failures the shop screens handle: a shop name another shop already holds, scan codes
 * that do not belong to the screen, and lists that are empty or whose first load is rejected. Each
 * test sets up server state through direct calls or a second shop, drives the screen, and expects
 * a specific toast, with the screen left open or the list left empty.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The handled errors of the shop profile, order and message screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopErrorsTest extends ShopTestBase {

    @Test
    public void aShopNameTakenByAnotherShopIsRefused() throws Exception {
        // A second shop is created so that its profile can claim the name first.
        newShop("13700000001");
        JSONObject other = signIn("13700000001", SHOP_PASSWORD);
        // The other shop saves the contested name; its call must return status 100.
        assertEquals("100", status("user/business_update_info", param(other.getString("token"), "name", "别家汽修",
                "contact", "李", "phone", "13700000001", "areaid", "2972", "address", "城西区1号")));
        signIn(SHOP, SHOP_PASSWORD);
        ShopMenageActivity screen = open(ShopMenageActivity.class);
        // The profile and logo must be loaded, or saving would not go through the full form.
        waitFor("profile and logo", () -> "示例汽车服务".equals(text(screen, R.id.textview_shop_name)) && logoShown(screen));
        click(screen, R.id.linear_drive_name);
        IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        // The taken name comes back as if typed in the text editor, under the RESULT_OK extra.
        shadowOf(screen).receiveResult(edit.intent, 123, new Intent().putExtra("RESULT_OK", "别家汽修"));
        click(screen, R.id.titlebar_right);
        waitToast("商户名已被占用，请重新输入!");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCodeThatIsNotThisScreensOrderCodeIsRefused() throws Exception {
        JSONObject me = signIn(SHOP, SHOP_PASSWORD);
        JSONObject o = order(SHOP, "1");
        String listCode = o.getJSONArray("qr").getString(0);
        String detailsCode = o.getJSONArray("qr").getString(1);
        OrderMenageActivity list = open(OrderMenageActivity.class);
        OrederDetailsActivity details = open(OrederDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrederDetailsActivity.class).putExtra("ORDER", o.toString()));
        // Each pair is a screen and a code it must refuse: the other screen's code from the same
        // order (index 0 of qr belongs to the list, index 1 to the details), plain text, and text
        // with two '=' signs.
        for (Object[] wrong : new Object[][] {{list, detailsCode}, {list, "hello"}, {details, listCode}, {details, "a=b=c"}}) {
            ShadowToast.reset();
            // Request code 1 is the one the scan result is delivered under.
            shadowOf((Activity) wrong[0]).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", (String) wrong[1]));
            assertEquals("不是正确的消费码!", ShadowToast.getTextOfLatestToast());
        }
        JSONObject used = order(SHOP, "2");
        // The order created with status "2" has a valid list code, yet consuming it fails on the
        // server.
        shadowOf(list).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", used.getJSONArray("qr").getString(0)));
        waitToast("消费失败 ");
        // Index 1 is expected to be order o, since the later order sits at 0; o must still have
        // status "1", so none of the refused codes consumed it.
        JSONObject newest = server.call("user/business_search_orders", param(me.getString("token"), "item", ""), null)
                .getJSONObject("result").getJSONArray("item").getJSONObject(1);
        assertEquals(o.getString("orderid"), newest.getString("orderid"));
        assertEquals("1", newest.getString("order_status"));
    }

    @Test
    public void emptyListsSayNoDataAndAFailedFirstPageLeavesLoadMoreOff() throws Exception {
        newShop("13700000002");
        signIn("13700000002", SHOP_PASSWORD);
        open(MessageActivity.class);
        // Idling lets the screen's delayed first load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitToast("暂无数据");
        // With the stored token replaced, every list request is answered with an invalid-request
        // error.
        PreferenceUtil.putValue("TOKEN", "expired");
        for (Class<? extends Activity> screen : Arrays.asList(MessageActivity.class, OrderMenageActivity.class)) {
            ShadowToast.reset();
            PullToRefreshListView list = (PullToRefreshListView) open(screen).findViewById(R.id.list_item_release_item);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitToast("无效请求!");
            // A pull-up after a failed first page must not load anything.
            pullUp(list);
            assertEquals(0, list.getRefreshableView().getAdapter().getCount());
        }
    }
}
