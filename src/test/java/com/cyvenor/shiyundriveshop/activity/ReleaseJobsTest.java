/*
 * Drives each publishing job end to end through the real screens, then reads back what the server
 * stored. Each test signs in first so the screens send as that account, then opens screens with
 * open or with the intent a previous screen started, which carries extras such as ID. The seeded
 * shop has two listings, a driving school offer and a car-wash offer, and several tests rely on
 * their order and values. Form fields are filled by the base class's helpers, and saved data is
 * checked with listings and detail.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.activity.carautomobile.AutomobileActivity;
import com.cyvenor.shiyundriveshop.activity.carautomobile.CarSeriesActivity;
import com.cyvenor.shiyundriveshop.activity.carautomobile.CarXinghaoActivity;
import com.cyvenor.shiyundriveshop.activity.release.DriveReleaseActivity;
import com.cyvenor.shiyundriveshop.activity.release.MyReleaseActivity;
import com.cyvenor.shiyundriveshop.activity.release.ReleaseActivity;
import com.cyvenor.shiyundriveshop.activity.release.SellCarActivity;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.view.refresh.PullToRefreshListView;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One test per publishing job, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseJobsTest extends ReleaseTestBase {

    @Test
    public void menuListsTheCategoriesAndOpensAnEditorOrMyReleases() throws Exception {
        signIn(SHOP, SHOP_PASSWORD);
        ReleaseActivity menu = open(ReleaseActivity.class);
        ListView list = ((PullToRefreshListView) menu.findViewById(R.id.list_item_release_item)).getRefreshableView();
        // The menu holds eleven categories; position 2 is the used-car editor.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("二手车", text(row(list, 2), R.id.release_leyout_name));
        list.performItemClick(null, 2, 2);
        // A new offer is started with no ID extra; the edit flow below passes one.
        assertNull(waitStarted(SellCarActivity.class).getStringExtra("ID"));
        click(menu, R.id.titlebar_right);
        waitStarted(MyReleaseActivity.class);
    }

    @Test
    public void myReleasesListsThePageAndLoadsMore() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        // Fourteen washes plus the two seeded listings make sixteen, one more than the fifteen-row
        // first page, so a second page exists. Prices run 40 to 53.
        for (int i = 0; i < 14; i++) {
            publishWash(token, "" + (40 + i));
        }
        MyReleaseActivity screen = open(MyReleaseActivity.class);
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.list_item_release_item);
        ListView list = loaded(view, 15);
        // Newest first: row 0 is the last wash published, price 40 + 13 = 53, and row 14 is the
        // seeded school.
        assertEquals("示例汽车服务-洗车", text(row(list, 0), R.id.myrelease_leyout_name));
        assertEquals("价格:¥53", text(row(list, 0), R.id.beishi_jiage));
        View school = row(list, 14);
        assertEquals("示例汽车服务-C1", text(school, R.id.myrelease_leyout_name));
        assertEquals("外地:¥4200", text(school, R.id.waidijiage));
        assertEquals("下架", text(school, R.id.btn_delete_myrelease));
        pullUp(view);
        // Pulling up fetches the second page, adding only the sixteenth row: the seeded wash at
        // 30.
        waitFor("the last page", () -> list.getAdapter().getCount() == 16);
        assertEquals("价格:¥30", text(row(list, 15), R.id.beishi_jiage));
    }

    @Test
    public void aReleaseIsTakenDownAndPutBack() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        String wash = listings(token).getJSONObject(1).getString("id");
        MyReleaseActivity screen = open(MyReleaseActivity.class);
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.list_item_release_item);
        ListView list = loaded(view, 2);
        // Row 1 is the seeded wash; its status turns "1" once taken down.
        row(list, 1).findViewById(R.id.btn_delete_myrelease).performClick();
        waitFor("taken down", () -> "1".equals(listingStatus(token, wash)));
        // The list is reloaded so row 1 reflects the new status, whose button then reads 上架 and
        // puts the listing back to "0".
        loaded(view, 2);
        waitFor("the 上架 button", () -> "上架".equals(text(row(list, 1), R.id.btn_delete_myrelease)));
        row(list, 1).findViewById(R.id.btn_delete_myrelease).performClick();
        waitFor("put back", () -> "0".equals(listingStatus(token, wash)));
    }

    @Test
    public void editingFromMyReleasesLoadsTheDetailAndSavesTheUpdate() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        MyReleaseActivity mine = open(MyReleaseActivity.class);
        ListView list = loaded((PullToRefreshListView) mine.findViewById(R.id.list_item_release_item), 2);
        // The edit button starts the driving school editor with the listing's ID; the test then
        // opens it with that same intent.
        row(list, 0).findViewById(R.id.btn_update_myrelease).performClick();
        Intent edit = waitStarted(DriveReleaseActivity.class);
        String id = edit.getStringExtra("ID");
        DriveReleaseActivity screen = open(DriveReleaseActivity.class, edit);
        // The detail arrives asynchronously; the field price showing 4200 marks it loaded.
        waitFor("the detail", () -> "4200".equals(text(screen, R.id.textview_drive_field_price)));
        String photo = detail(token, id).getJSONArray("photos").getJSONObject(0).getString("url");
        // The gallery slot is tagged with the stored photo's URL; the test then waits until that
        // photo is in the disk cache before saving.
        assertEquals(photo, screen.findViewById(R.id.image_fengcai1).getTag());
        waitFor("the cached photo", () -> EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(photo) != null);
        assertEquals("修改", text(screen, R.id.titlebar_right));
        locate(screen, 30.5, 114.25, "城东区示例路1号");
        answer(screen, R.id.linear_drive_city_price, "3999");
        click(screen, R.id.titlebar_right);
        waitToast("修改成功!");
        assertTrue(screen.isFinishing());
        JSONObject saved = detail(token, id);
        // Only the price changed; license type and the single photo must come back as loaded.
        assertEquals("3999", saved.getString("price"));
        assertEquals("C1", saved.getString("license_type"));
        assertEquals(1, saved.getJSONArray("photos").length());
    }

    @Test
    public void drivingSchoolOfferIsPublished() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        DriveReleaseActivity screen = open(DriveReleaseActivity.class);
        locate(screen, 30.5, 114.25, "城东区示例路1号");
        // Checkboxes 1 and 3 become the contact_way value, joined by a comma.
        click(screen, R.id.checkBox1);
        click(screen, R.id.checkBox3);
        choose(screen, R.id.linear_drive_type, 6);
        assertEquals("B2", text(screen, R.id.textview_drive_type));
        answer(screen, R.id.linear_drive_city_price, "5800");
        answer(screen, R.id.edittext_price, "含体检费");
        answer(screen, R.id.edittext_notice, "带身份证报名");
        addPhoto(screen, R.id.linear_drive_logo);
        // Adding the logo leaves the first gallery slot empty; logo and gallery are kept apart.
        assertNull(screen.findViewById(R.id.image_fengcai1).getTag());
        addPhoto(screen, R.id.image_fengcai1);
        // A long click opens a dialog whose second button removes the photo, clearing the slot's
        // tag.
        screen.findViewById(R.id.image_fengcai1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialogue_pop_bt_2).performClick();
        assertNull(screen.findViewById(R.id.image_fengcai1).getTag());
        addPhoto(screen, R.id.image_fengcai1);
        // Filling the first slot reveals the second.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_fengcai2).getVisibility());
        click(screen, R.id.titlebar_right);
        waitToast("驾校发布成功!");
        assertTrue(screen.isFinishing());
        JSONObject row = listings(token).getJSONObject(0);
        assertEquals("1", row.getString("type"));
        JSONObject saved = detail(token, row.getString("id"));
        assertEquals("B2", saved.getString("license_type"));
        assertEquals("周末,晚间", saved.getString("contact_way"));
        assertEquals("5800", saved.getString("price"));
        assertEquals("30.5", saved.getString("lat"));
        assertEquals(1, saved.getJSONArray("photos").length());
        // The fee text is also kept in preferences under FEIYONG.
        assertEquals("含体检费", PreferenceUtil.getValue("FEIYONG", ""));
    }

    @Test
    public void usedCarOfferTakesTheCarFromThePickersAndIsPublished() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        SellCarActivity screen = open(SellCarActivity.class);
        // The brand picker chain runs brand, then series, then model. Each screen is opened from
        // the intent the previous one started.
        click(screen, R.id.pinpai_linear);
        AutomobileActivity brands = open(AutomobileActivity.class, waitStarted(AutomobileActivity.class));
        loaded((PullToRefreshListView) brands.findViewById(R.id.list_item_release_item), 3).performItemClick(null, 0, 0);
        CarXinghaoActivity series = open(CarXinghaoActivity.class, waitStarted(CarXinghaoActivity.class));
        ((ListView) series.findViewById(R.id.list_item_release_item)).performItemClick(null, 0, 0);
        Intent models = waitStarted(CarSeriesActivity.class);
        // Series id "101" is carried from the series picker into the model list.
        assertEquals("101", models.getStringExtra("SERIESID"));
        CarSeriesActivity model = open(CarSeriesActivity.class, models);
        loaded((PullToRefreshListView) model.findViewById(R.id.list_item_release_item), 2).performItemClick(null, 1, 1);
        // Idling lets the chosen model return to the form and close all three pickers.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.isFinishing() && series.isFinishing() && brands.isFinishing());
        assertEquals("大众", text(screen, R.id.pinpai_text));
        answer(screen, R.id.yanse_linear, "白色");
        answer(screen, R.id.jiage_linear, "8.5");
        // Months are zero-based, so 4 shows as May; later 11, 31 is stored as 2016年12月31日.
        date(screen, R.id.shangpaitime_linear, 2015, 4, 1);
        assertEquals("2015年5月1日", text(screen, R.id.shangpaitime_text));
        answer(screen, R.id.xingshilicheng_linear, "3");
        choose(screen, R.id.shiyongxingzhi_linear, 0);
        choose(screen, R.id.guohushouxu_linear, 1);
        date(screen, R.id.baoxiantime_linear, 2016, 11, 31);
        choose(screen, R.id.biansu_linear, 2);
        answer(screen, R.id.pailiang_linear, "1.6L");
        // The extra fields, including the drive method, stay hidden until this row is tapped.
        click(screen, R.id.sell_show_linear);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_gengduo).getVisibility());
        choose(screen, R.id.qudong_linear, 0);
        addPhoto(screen, R.id.image_fengcai1);
        click(screen, R.id.titlebar_right);
        waitToast("发布成功!");
        assertTrue(screen.isFinishing());
        JSONObject row = listings(token).getJSONObject(0);
        assertEquals("2", row.getString("type"));
        JSONObject car = detail(token, row.getString("id")).getJSONObject("other_props2");
        // The field values are joined with "|" so one assertion covers every car field;
        // output_level is expected empty.
        assertEquals("大众|朗逸|2015款 1.6L 自动风尚版|代办|2016年12月31日|手自一体|前驱|",
                car.getString("brand") + "|" + car.getString("carset") + "|" + car.getString("model") + "|"
                        + car.getString("transfer") + "|" + car.getString("quality_year") + "|"
                        + car.getString("speed_changer") + "|" + car.getString("drive_method") + "|"
                        + car.getString("output_level"));
    }

    @Test
    public void usedCarOfferIsLoadedAndEdited() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        JSONObject props = new JSONObject().put("brand", "丰田").put("carset", "卡罗拉").put("model", "2014款 1.6L 手动GL")
                .put("color", "黑色").put("card_time", "2014年3月1日").put("drive_long", "5").put("status", "非营运")
                .put("transfer", "自理").put("quality_year", "2016年1月1日").put("speed_changer", "手动").put("output", "1.6L");
        // The used-car offer is published straight through the server with one photo, so the test
        // covers loading an offer this screen did not create.
        JSONObject param = param(token, "type", "2", "title", "", "price", "6", "fee_desc", "", "remark", "",
                "carclass", "", "degrees", "二手车", "driving_age", "");
        param.getJSONObject("main").put("other_props2", props);
        server.call("user/send_infor", param, Collections.singletonMap("photos[0]", new byte[] {1, 2, 3}));
        String id = listings(token).getJSONObject(0).getString("id");
        // Passing ID puts the screen in edit mode, loading the offer and changing the title.
        SellCarActivity screen = open(SellCarActivity.class, new Intent().putExtra("ID", id));
        waitFor("the detail", () -> "丰田".equals(text(screen, R.id.pinpai_text)));
        assertEquals("二手车修改", text(screen, com.talratra.engine.ViewIds.titlebar_message));
        String photo = (String) screen.findViewById(R.id.image_fengcai1).getTag();
        waitFor("the cached photo", () -> EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(photo) != null);
        answer(screen, R.id.jiage_linear, "5.5");
        click(screen, R.id.titlebar_right);
        waitToast("修改成功!");
        JSONObject saved = detail(token, id);
        assertEquals("5.5", saved.getString("price"));
        // Fields left untouched, such as the series and the single photo, must survive the save.
        assertEquals("卡罗拉", saved.getJSONObject("other_props2").getString("carset"));
        JSONArray photos = saved.getJSONArray("photos");
        assertEquals(1, photos.length());
    }
}
