/*
 * Checks each of the nine service editors against one table: the screen class, the listing type
 * the server must store, the prompt for an empty form, the prompt for a missing photo, and the
 * fields to fill. publishAndReopen fills a form, adds one photo, publishes, reads the stored
 * listing back field by field, then reopens the editor with the listing's id and expects every
 * value and the photo again. fill picks either the typed-text path or the drop-down path for each
 * Field, and submit resets toasts before tapping so that only the toast from that tap can match.
 * One test runs every editor through both refusals and checks that the server's listing count did
 * not change.
 */
package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.activity.release.AccessoriesActivity;
import com.cyvenor.shiyundriveshop.activity.release.AccompanyActivity;
import com.cyvenor.shiyundriveshop.activity.release.ArticlesCarActivity;
import com.cyvenor.shiyundriveshop.activity.release.CleanMyCarActivity;
import com.cyvenor.shiyundriveshop.activity.release.MaintenanceActivity;
import com.cyvenor.shiyundriveshop.activity.release.PaintCarActivity;
import com.cyvenor.shiyundriveshop.activity.release.Release4sActivity;
import com.cyvenor.shiyundriveshop.activity.release.RepairCarActivity;
import com.cyvenor.shiyundriveshop.activity.release.TireCarActivity;
import com.talratra.engine.ViewIds;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The nine service editors: each publishes a listing with a photo to the server and shows it again
 * when reopened by ID; the checks they share reject an empty form and a form without a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceEditorsTest extends ReleaseTestBase {

    /** A form value: the view tapped, the view showing it, the key the server keeps it under. */
    static final class Field {
        /**
         * pick is a drop-down row index, or -1 for a typed value; tap and view differ when the row
         * tapped is a container around the text that shows the value.
         */
        final int tap, view, pick;
        final String key, value;

        Field(int tap, int view, int pick, String key, String value) {
            this.tap = tap;
            this.view = view;
            this.pick = pick;
            this.key = key;
            this.value = value;
        }
    }

    /** Typed in UpdateTextActivity. */
    static Field text(int tap, int view, String key, String value) {
        // The -1 is what fill reads as "type it" rather than "choose a row".
        return new Field(tap, view, -1, key, value);
    }

    /**
     * For rows whose tapped view is also the one that displays the value.
     */
    static Field text(int view, String key, String value) {
        return text(view, view, key, value);
    }

    /** Row pick of the drop-down list. */
    static Field pick(int tap, int view, int row, String key, String value) {
        return new Field(tap, view, row, key, value);
    }

    /**
     * One service-content field shared by the four editors whose form has nothing else.
     */
    static final Field NOTICE = text(R.id.edittext_notice, "fee_desc", "钣金修复，原厂漆");

    /** The form, then the prompt of its first required field and of the missing photo. */
    static final Object[][] EDITORS = {
        {CleanMyCarActivity.class, "3", "请输入洗车价格", "请上传照片!", new Field[] {
            text(R.id.textview_driving_price, "price", "35"), text(R.id.edittext_notice, "fee_desc", "内外精洗")}},
        {AccessoriesActivity.class, "4", "请输入服务内容", "请上传照片!", new Field[] {NOTICE}},
        {ArticlesCarActivity.class, "5", "请输入商品名称", "请上传照片!", new Field[] {
            text(R.id.linear_driving_select, R.id.textview_driving_sum, "title", "脚垫"),
            text(R.id.textview_driving_price, "price", "199"),
            pick(R.id.linear_shangpin_select, R.id.textview_shangpin_type, 1, "carclass", "清洁用品"),
            text(R.id.edittext_notice, "fee_desc", "全包围丝圈")}},
        {PaintCarActivity.class, "6", "请输入服务内容", "请上传照片!", new Field[] {NOTICE}},
        {MaintenanceActivity.class, "7", "请输入服务内容", "请上传照片!", new Field[] {NOTICE}},
        {RepairCarActivity.class, "8", "请输入服务内容", "请上传照片!", new Field[] {NOTICE}},
        {TireCarActivity.class, "9", "请输入价格", "请上传照片!", new Field[] {
            text(R.id.tire_picre_linear, R.id.tire_picre_text, "price", "480"),
            text(R.id.tire_pinpai_linear, R.id.tire_pinpai_text, "other_props1.brand", "米其林"),
            text(R.id.tire_xinghao_linear, R.id.tire_xinghao_text, "other_props1.model", "PS4"),
            text(R.id.tire_guige_linear, R.id.tire_guige_text, "other_props1.shoe_format", "225/45R17"),
            text(R.id.tire_taisu_linear, R.id.tire_taisu_text, "other_props1.spead_level", "W"),
            text(R.id.tire_fuhe_linear, R.id.tire_fuhe_text, "other_props1.weight_level", "94"),
            text(R.id.tire_zhijing_linear, R.id.tire_zhijing_text, "other_props1.diameter", "17"),
            text(R.id.tire_taimian_linear, R.id.tire_taimian_text, "other_props1.width", "225"),
            text(R.id.edittext_notice, "remark", "含动平衡")}},
        {AccompanyActivity.class, "10", "请输入驾龄", "请上传陪练照片!", new Field[] {
            pick(R.id.linear_driving_select, R.id.textview_driving_sum, 4, "driving_age", "5"),
            text(R.id.textview_driving_price, "price", "150"),
            text(R.id.edittext_price, "fee_desc", "每小时"),
            text(R.id.edittext_notice, "remark", "周末可约")}},
        {Release4sActivity.class, "11", "请输入经营品牌", "请上传照片!", new Field[] {
            text(R.id.textview_driving_price, "brand", "大众"), text(R.id.edittext_notice, "fee_desc", "新车与保养")}},
    };

    /**
     * Besides the shared round trip, the reopened car-wash editor must hand its title and the
     * stored price "35" to the text editor as the default.
     */
    @Test
    public void carWash() throws Exception {
        Activity reopened = publishAndReopen(0);
        click(reopened, R.id.textview_driving_price);
        Intent edit = shadowOf(reopened).getNextStartedActivityForResult().intent;
        assertEquals("洗车价格", edit.getStringExtra("EDITTITLE"));
        assertEquals("35", edit.getStringExtra("EDITDEFULT"));
    }

    @Test
    public void parts() throws Exception {
        publishAndReopen(1);
    }

    @Test
    public void carProducts() throws Exception {
        publishAndReopen(2);
    }

    @Test
    public void bodyAndPaint() throws Exception {
        publishAndReopen(3);
    }

    @Test
    public void maintenance() throws Exception {
        publishAndReopen(4);
    }

    @Test
    public void repair() throws Exception {
        publishAndReopen(5);
    }

    @Test
    public void tyres() throws Exception {
        publishAndReopen(6);
    }

    @Test
    public void practiceDriving() throws Exception {
        publishAndReopen(7);
    }

    @Test
    public void fourSShop() throws Exception {
        publishAndReopen(8);
    }

    @Test
    public void emptyFieldsAndMissingPhotoAreRefusedBeforeSending() throws Exception {
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        // The count before is compared at the end, so a refused submit that still posted a listing
        // fails the test.
        int before = listings(token).length();
        for (Object[] e : EDITORS) {
            Activity editor = open(screen(e), new Intent());
            // An untouched form must stop at its first required field's prompt.
            submit(editor, (String) e[2]);
            // Once every field is filled, only the photo is missing, so the second submit must
            // show the photo prompt.
            fill(editor, (Field[]) e[4]);
            submit(editor, (String) e[3]);
            // A refused submit leaves the editor open.
            assertFalse(editor.isFinishing());
        }
        assertEquals(before, listings(token).length());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(Object[] e) {
        // The table is Object[][], so the class comes out unchecked.
        return (Class<? extends Activity>) e[0];
    }

    /** Fills and publishes editor i with one photo, checks the server's listing, reopens it. */
    Activity publishAndReopen(int i) throws Exception {
        Object[] e = EDITORS[i];
        Field[] fields = (Field[]) e[4];
        String token = signIn(SHOP, SHOP_PASSWORD).getString("token");
        Activity editor = open(screen(e), new Intent());
        // An editor opened without an ID is in publish mode.
        assertEquals("发布", text(editor, ViewIds.titlebar_right));
        fill(editor, fields);
        addPhoto(editor, R.id.image_fengcai1);
        // The image view's tag holds the chosen photo, so a null tag means no photo would be sent.
        assertTrue(editor.findViewById(R.id.image_fengcai1).getTag() != null);
        submit(editor, "发布成功!");
        assertTrue(editor.isFinishing());

        // The newest listing is taken to be the one just published.
        JSONObject row = listings(token).getJSONObject(0);
        assertEquals(e[1], row.getString("type"));
        JSONObject stored = detail(token, row.getString("id"));
        for (Field f : fields) {
            // A dotted key such as "other_props1.brand" names a field of a nested object: holder
            // becomes other_props1 and "brand" is read from it; a plain key is read from the top
            // level.
            String[] key = f.key.split("\\.");
            JSONObject holder = key.length == 2 ? stored.getJSONObject(key[0]) : stored;
            assertEquals(f.key, f.value, holder.getString(key[key.length - 1]));
        }
        JSONArray photos = stored.getJSONArray("photos");
        assertEquals(1, photos.length());

        // Passing the stored id switches the editor to edit mode, and it must load the listing by
        // itself.
        Activity reopened = open(screen(e), new Intent().putExtra("ID", row.getString("id")));
        assertEquals("修改", text(reopened, ViewIds.titlebar_right));
        // The stored photo arrives after the form does, so the tag is polled.
        waitFor("stored photo", () -> reopened.findViewById(R.id.image_fengcai1).getTag() != null);
        // The reopened photo's tag is the server's URL, not a local path.
        assertEquals(photos.getJSONObject(0).getString("url"), reopened.findViewById(R.id.image_fengcai1).getTag());
        for (Field f : fields) {
            assertEquals(f.value, text(reopened, f.view));
        }
        return reopened;
    }

    /** Types each value in the text editor the row opens, or picks its row of the drop-down. */
    static void fill(Activity editor, Field[] fields) {
        for (Field f : fields) {
            // A non-negative pick means a drop-down row; otherwise the value is typed.
            if (f.pick >= 0) {
                choose(editor, f.tap, f.pick);
            } else {
                answer(editor, f.tap, f.value);
            }
            // Each value must show in its view at once, before the next field is filled.
            assertEquals(f.value, text(editor, f.view));
        }
    }

    /** Taps "发布"/"修改" in the title bar and waits for the toast it ends with. */
    static void submit(Activity editor, String toast) {
        // Without the reset, a toast from an earlier submit could satisfy the wait.
        ShadowToast.reset();
        click(editor, ViewIds.titlebar_right);
        waitToast(toast);
    }
}
