/*
 * Screen for publishing a new car-wash listing or editing an existing one, with a price, a
 * description, a note and up to five photos. initViews picks the mode from the "ID" extra; edit
 * mode also fetches the stored record through loadDetail. Text fields are edited in
 * UpdateTextActivity and written back in onActivityResult. Photo slots fill, open and delete
 * through buttonClick, onPhotosSelected, onLongClick and refreshPhotos, which all share
 * photoPaths. The title bar's right action starts CleanMyCarPhotoTask, and submission relies on
 * buildParams producing the multipart request and submitRequest posting it to the add or update
 * endpoint.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.ListSelectWindow;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.BitmapUtil;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanMyCarActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {
    /*---------------------------------Views----------------------------------*/
    ArrayList<String> photoPaths;
    /**
     * The grid's tag holds the 1-based number of the slot being filled. buttonClick sets it before
     * opening the picker, and onPhotosSelected reads it back.
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;
    @ViewInject(R.id.image_fengcai1)
    private ImageView photoView1;
    @ViewInject(R.id.image_fengcai2)
    private ImageView photoView2;
    @ViewInject(R.id.image_fengcai3)
    private ImageView photoView3;
    @ViewInject(R.id.image_fengcai4)
    private ImageView photoView4;
    @ViewInject(R.id.image_fengcai5)
    private ImageView photoView5;
    /**
     * Its text is checked as required and sent as "price".
     */
    @ViewInject(R.id.textview_driving_price)
    TextView drivingPriceView;
    @ViewInject(R.id.edittext_price)
    private TextView priceView;
    /**
     * Its text is checked as required and sent as "fee_desc".
     */
    @ViewInject(R.id.edittext_notice)
    TextView noticeView;
    /**
     * Used only as the anchor view for the drop-down list.
     */
    @ViewInject(R.id.textview_driving_sum)
    TextView drivingSumView;

    /*---------------------------------Member----------------------------------*/

    String recordId;
    /**
     * Filled in initViews with the strings "1" through "99".
     */
    private List<String> drivingOptions = new ArrayList<String>();
    private ListSelectWindow<String> drivingSelector;
    /**
     * Holds the last validation message set by buildParams.
     */
    String errorMessage = "";

    /**
     * Handles taps on the selector row, the three text fields and the five photo slots. Text
     * fields open UpdateTextActivity for a result, and photo slots either pick a new photo or open
     * the viewer.
     */
    @OnClick({R.id.linear_driving_select, R.id.textview_driving_price, R.id.edittext_price, R.id
            .edittext_notice, R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3, R.id.image_fengcai4,
            R.id.image_fengcai5})
    public void buttonClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linear_driving_select:
                drivingSelector.setItems(drivingOptions);
                drivingSelector.showAsDropDown(drivingSumView);
                break;
            // Each request code equals the UPDATETYPE extra sent with it (14, 15, 16), and
            // onActivityResult uses the same codes to choose which view receives the edited text.
            case R.id.textview_driving_price:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", drivingPriceView.getText().toString());
                intent.putExtra("EDITLENGTH", 11);
                intent.putExtra("EDITTITLE", "洗车价格");
                intent.putExtra("INPUTTYPE", -99);
                intent.putExtra("UPDATETYPE", 14);
                startActivityForResult(intent, 14);
                break;
            case R.id.edittext_price:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", priceView.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "费用说明");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 15);
                startActivityForResult(intent, 15);
                break;

            case R.id.edittext_notice:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", noticeView.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "备注");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 16);
                startActivityForResult(intent, 16);
                break;

            // A null tag means refreshPhotos left this slot empty, so the tap adds a photo. A
            // non-null tag means the slot already shows a photo, so the tap opens the viewer on
            // the whole list.
            case R.id.image_fengcai1:
                if (photoView1.getTag() == null) {
                    photoGrid.setTag(1);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    // The viewer index is zero-based, one less than the slot number (slot 1 is
                    // index 0).
                    intent.putExtra("ID", 0);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;

            case R.id.image_fengcai2:
                if (photoView2.getTag() == null) {
                    photoGrid.setTag(2);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 1);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;

            case R.id.image_fengcai3:
                if (photoView3.getTag() == null) {
                    photoGrid.setTag(3);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 2);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;

            case R.id.image_fengcai4:
                if (photoView4.getTag() == null) {
                    photoGrid.setTag(4);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 3);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;

            case R.id.image_fengcai5:
                if (photoView5.getTag() == null) {
                    photoGrid.setTag(5);
                    showSinglePopup();
                } else {
                    intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("ID", 4);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
        }
    }

    /*---------------------------------Override Method----------------------------------*/
    @Override
    public void initViews() {
        setContentView(R.layout.activity_cleancar_release);
        ViewUtils.inject(this);
        // A non-empty recordId means edit mode. It sets the title texts, triggers loadDetail,
        // selects the update endpoint in submitRequest and adds "id" to the JSON built by
        // buildParams.
        recordId = getIntent().getStringExtra("ID");
        // photoPaths keeps the photos in slot order: index i is shown in slot i+1, and
        // refreshPhotos draws at most five.
        photoPaths = new ArrayList<String>();
        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        titleBar.setItemImage(1, R.drawable.we_back);
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18.0F);
        titleBar.getItemView(5).setOnClickListener(this);
        photoView1.setOnLongClickListener(this);
        photoView2.setOnLongClickListener(this);
        photoView3.setOnLongClickListener(this);
        photoView4.setOnLongClickListener(this);
        photoView5.setOnLongClickListener(this);

        // i runs from 1 to 99 inclusive, so the list holds 99 entries.
        for (int i = 1; i < 100; i++) {
            drivingOptions.add(i + "");
        }

        // The selector is created once here and gets its items again each time it is shown.
        drivingSelector = new ListSelectWindow<String>(this, new CleanMyCarTextBinder(this));

        if (!StringUtil.isEmpty(recordId)) {
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("洗车信息修改");
            loadDetail();
        } else {
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("洗车信息发布");
        }
    }

    /**
     * Posts the already-built parameters. The caller must pass the non-null result of buildParams,
     * because this method does no validation.
     */
    void submitRequest(RequestParams paramsSubmit) {
        HttpUtils http = new HttpUtils();
        // 30 * 1000 milliseconds, which is a 30-second timeout.
        http.configTimeout(30 * 1000);
        String url;
        // The endpoint follows the same edit-mode rule as initViews: update when recordId is set,
        // create otherwise.
        if (!StringUtil.isEmpty(recordId))
            url = "user/update_send_infor";
        else
            url = "user/send_infor";
        http.send(HttpMethod.POST, ApiConstants.baseUrl + url, paramsSubmit, new
                CleanMyCarSubmitCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data with result code 123 are applied. Any other result, such as
        // backing out of the editor, leaves all three fields unchanged.
        if (data != null && resultCode == 123) {
            switch (requestCode) {
                case 14:
                    drivingPriceView.setText("" + data.getStringExtra("RESULT_OK"));
                    break;

                case 15:
                    priceView.setText("" + data.getStringExtra("RESULT_OK"));
                    break;

                case 16:
                    noticeView.setText("" + data.getStringExtra("RESULT_OK"));
                    break;

            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.image_fengcai1:
                confirmDelete(0);
                break;

            case R.id.image_fengcai2:
                confirmDelete(1);
                break;

            case R.id.image_fengcai3:
                confirmDelete(2);
                break;

            case R.id.image_fengcai4:
                confirmDelete(3);
                break;

            case R.id.image_fengcai5:
                confirmDelete(4);
                break;
        }
        // Returning true marks the long press as consumed, so a long press does not also trigger
        // the slot's click handling.
        return true;
    }

    /**
     * Shows the delete confirmation only for a slot that holds a photo. The actual removal is done
     * by CleanMyCarDeletePhotoListener with the same pos.
     */
    private void confirmDelete(final int pos) {

        // The condition means pos < photoPaths.size(). For example, with two photos, pos 2 (slot
        // 3) fails the check and nothing is shown.
        if (photoPaths.size() >= pos + 1) {
            CustomDialog cd = new CustomDialog(this);
            cd.setDialogTitle("删除");
            cd.setMessage("您确定要删除该照片？");
            cd.setButtons("取  消", "确定", new CleanMyCarCancelListener(this), new
                    CleanMyCarDeletePhotoListener(this, pos));
            // If showing the dialog throws, the exception is printed and the long press does
            // nothing else.
            try {
                cd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the stored record as {"main":{"id":recordId}}. CleanMyCarLoadCallback handles the
     * response, so the form is filled asynchronously after initViews returns.
     */
    private void loadDetail() {

        // 请求数据
        JSONObject rootJson = new JSONObject();
        JSONObject main = new JSONObject();

        // If building the JSON fails, the trace is printed and the request is still sent with
        // whatever was put so far.
        try {
            main.put("id", recordId);
            rootJson.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", rootJson, new CleanMyCarLoadCallback(this));

    }

    /**
     * Picker callback. It files the chosen photo under the slot recorded in photoGrid's tag, then
     * redraws every slot.
     */
    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        // Null, empty or blank results are ignored. Only the first path is used even if several
        // come back.
        if (photos == null || photos.isEmpty() || StringUtil.isEmpty(photos.get(0))) {
            return;
        }

        String realPath = photos.get(0);
        int pos = (Integer) (photoGrid.getTag());
        // Only the first empty slot is visible with a null tag, so pos - 1 normally equals
        // photoPaths.size() and the insert acts as an append. For example, with two photos the tap
        // lands on slot 3 and the path goes to index 2.
        photoPaths.add(pos - 1, realPath);

        refreshPhotos();
    }

    /**
     * Validates the form and builds the multipart request. On success it returns the params; on
     * failure it returns null and leaves the reason in errorMessage, so callers must check for
     * null before calling submitRequest.
     */
    final RequestParams buildParams() {
        RequestParams paramsSubmit;
        try {

            paramsSubmit = new RequestParams();

            String price = drivingPriceView.getText().toString();
            String notice = noticeView.getText().toString();

            // 验证数据合法性
            if (StringUtil.isEmpty(price)) {
                errorMessage = "请输入洗车价格";
                return null;
            }

            if (StringUtil.isEmpty(notice)) {
                errorMessage = "请输入服务内容";
                return null;
            }

            if (photoPaths.isEmpty()) {
                errorMessage = "请上传照片!";
                return null;
            }

            JSONObject rootJson = new JSONObject();
            JSONObject main = new JSONObject();

            // "id" is added only in edit mode. That is what tells the update endpoint which record
            // to change.
            if (!StringUtil.isEmpty(recordId))
                main.put("id", recordId);

            // 插入参数
            main.put("title", "");
            main.put("price", price);
            main.put("fee_desc", notice);
            main.put("remark", "");
            main.put("carclass", "");
            main.put("degrees", "");
            main.put("driving_age", "");
            main.put("type", "3");

            rootJson.put("main", main);
            // Device details are added to the same root object before it is turned into a string,
            // so they travel inside "param".
            ShopDriviApp.putDeviceInfo(rootJson);
            // The whole JSON is sent as one text part named "param", next to the file parts added
            // below.
            paramsSubmit.addBodyParameter("param", rootJson.toString());
            LogUtil.log("请求:" + rootJson.toString());
            // 插入图片参数
            ArrayList<String> compressPhotos = new ArrayList<String>();
            // Every photo is passed through BitmapUtil.compressImages before upload. The parts
            // below are numbered in the order of the returned list.
            compressPhotos.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < compressPhotos.size(); i++) {
                // Local paths are attached as files directly. URLs, such as photos of an existing
                // record, are attached as the cached file that bitmapUtils keeps on disk for that
                // URL.
                if (!StringUtil.isUrl(compressPhotos.get(i))) {
                    paramsSubmit.addBodyParameter("photos[" + i + "]", new File(compressPhotos.get(i)), "image/*");
                } else {
                    paramsSubmit.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(compressPhotos.get(i)),
                            "image/*");
                }
            }
        } catch (Exception e) {
            errorMessage = "数据错误";
            return null;
        }
        return paramsSubmit;

    }

    /**
     * Redraws the five slots from photoPaths. Filled slots carry their path as
     * the tag. The first empty slot stays visible with a null tag, and the rest are hidden. A size
     * above 5 matches no case and leaves the slots as they were.
     */
    final void refreshPhotos() {

        // Each case writes all five slots, so the result depends only on the current list size and
        // not on what was shown before. For example, with size 2, slots 1–2 show photos, slot 3 is
        // empty but visible, and slots 4–5 are hidden.
        switch (photoPaths.size()) {
            case 0:
                photoView1.setImageBitmap(null);
                photoView1.setTag(null);
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setImageBitmap(null);
                photoView2.setTag(null);
                photoView2.setVisibility(View.INVISIBLE);
                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.INVISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);

                break;

            case 1:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(this.photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setImageBitmap(null);
                photoView2.setTag(null);
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.INVISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;

            case 2:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(this.photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(this.photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setImageBitmap(null);
                photoView3.setTag(null);
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.INVISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;

            case 3:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(this.photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(this.photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(this.photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setImageBitmap(null);
                photoView4.setTag(null);
                photoView4.setVisibility(View.VISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.INVISIBLE);
                break;

            case 4:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(this.photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(this.photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(this.photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(this.photoView4, photoPaths.get(3));
                photoView4.setVisibility(View.VISIBLE);
                photoView5.setImageBitmap(null);
                photoView5.setTag(null);
                photoView5.setVisibility(View.VISIBLE);
                break;

            case 5:
                photoView1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(this.photoView1, photoPaths.get(0));
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(this.photoView2, photoPaths.get(1));
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(this.photoView3, photoPaths.get(2));
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(this.photoView4, photoPaths.get(3));
                photoView4.setVisibility(View.VISIBLE);
                photoView5.setTag(photoPaths.get(4));
                ImageLoader.loadImage(this.photoView5, photoPaths.get(4));
                photoView5.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    /**
     * Handles the title-bar actions that initViews wired to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_lift:
                // The back action closes the screen without saving.
                finish();
                break;
            case R.id.titlebar_right:
                // 开启子线程
                new CleanMyCarPhotoTask(this).execute("");
                break;
        }

    }

}
