/*
 * Drives a form to publish a car-parts listing, or to edit one when the launching intent carries
 * an "ID"; the form holds a service description and up to five photos. refreshPhotos keeps photos
 * in the first slots and shows the next slot as an empty placeholder. Tapping that placeholder
 * stores its slot number in photoGrid's tag, and onPhotosSelected inserts the picked path there.
 * Text fields are edited in UpdateTextActivity and written back in onActivityResult by request
 * code. The title bar's right button starts AccessoriesPhotoTask, while buildParams assembles the
 * multipart body and sendRequest posts it.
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

public class AccessoriesActivity extends PhotoPickerActivity
        implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Listing id from the intent's "ID" extra. When it is non-empty the page is in edit mode,
     * which changes the title, triggers loadDetail, adds "id" to the payload and selects the
     * update endpoint.
     */
    String carId;
    /**
     * Set by buildParams whenever it returns null, so it holds the latest failure. It is never
     * cleared on success.
     */
    String errorMessage = "";

    /**
     * Selected photo paths or URLs in slot order, so index i is shown in slot i+1. It is created
     * in initViews, and buildParams, refreshPhotos and the click handlers all read it.
     */
    ArrayList<String> photoPaths;
    private ListSelectWindow<String> drivingPopup;
    /**
     * Filled with "1" to "99" in initViews and handed to drivingPopup each time it opens.
     */
    private List<String> drivingOptions = new ArrayList<String>();
    /**
     * Besides holding the photo slots, its tag carries the 1-based slot number from buttonClick to
     * onPhotosSelected across the picker round trip.
     */
    @ViewInject(R.id.grid_drive_photo)
    private LinearLayout photoGrid;

    @ViewInject(R.id.image_fengcai1)
    private ImageView photoImage1;

    @ViewInject(R.id.image_fengcai2)
    private ImageView photoImage2;

    @ViewInject(R.id.image_fengcai3)
    private ImageView photoImage3;

    @ViewInject(R.id.image_fengcai4)
    private ImageView photoImage4;

    @ViewInject(R.id.image_fengcai5)
    private ImageView photoImage5;

    @ViewInject(R.id.textview_driving_price)
    private TextView drivingPriceText;

    @ViewInject(R.id.edittext_price)
    private TextView priceText;

    @ViewInject(R.id.edittext_notice)
    TextView noticeText;

    @ViewInject(R.id.textview_driving_sum)
    TextView drivingSumText;

    /**
     * Requests the stored listing as {"main":{"id":carId}} and shows a loading message, with the
     * response handled by AccessoriesDetailCallback. A JSONException is only printed, so the
     * request is still sent.
     */
    private void loadDetail()
    {
        JSONObject json = new JSONObject();
        JSONObject main = new JSONObject();
        try
        {
            main.put("id", carId);
            json.put("main", main);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        showLoading("正在获取。。。");
        new ApiRequest().requestWithParams("infor/infor_detail", json, new AccessoriesDetailCallback(this));
    }

    /**
     * Returns the multipart body for submission, or null with errorMessage set. Checks run in
     * order: empty service content gives "请输入服务内容" before photos are looked at, then an empty
     * photo list gives "请上传照片!". Any exception thrown while building, including one from image
     * compression, gives "数据错误".
     */
    final RequestParams buildParams()
    {
        try
        {
            RequestParams params = new RequestParams();
            String notice = noticeText.getText().toString();
            if (StringUtil.isEmpty(notice))
            {
                errorMessage = "请输入服务内容";
                return null;
            }
            if (photoPaths.isEmpty())
            {
                errorMessage = "请上传照片!";
                return null;
            }
            JSONObject json = new JSONObject();
            JSONObject main = new JSONObject();
            // Only edit mode sends an id, so a new listing carries no "id" key.
            if (!StringUtil.isEmpty(carId))
            {
                main.put("id", carId);
            }
            // Apart from id and fee_desc, every field is fixed for this form: empty title, remark
            // and driving fields, price "0" and type "4".
            main.put("title", "");
            main.put("price", "0");
            main.put("fee_desc", notice);
            main.put("remark", "");

            main.put("carclass", "");
            main.put("degrees", "");
            main.put("driving_age", "");
            main.put("type", "4");
            // 其他一些自定义键值
            main.put("other_props", new JSONObject());
            json.put("main", main);
            // The JSON goes through ShopDriviApp.putDeviceInfo before serialization, so anything
            // that call adds ends up in the "param" body field.
            ShopDriviApp.putDeviceInfo(json);
            params.addBodyParameter("param", json.toString());
            LogUtil.log("请求:" + json.toString());
            // Photos are sent from the list compressImages returns, not from photoPaths, and keys
            // follow that list's order. With two entries, for example, the parts are "photos[0]"
            // and "photos[1]".
            ArrayList<String> compressedPhotos = new ArrayList<String>();
            compressedPhotos.addAll(BitmapUtil.compressImages(photoPaths));
            for (int i = 0; i < compressedPhotos.size(); i++)
            {
                // Local paths are uploaded as files. URL entries go through the image disk cache
                // instead.
                if (!StringUtil.isUrl(compressedPhotos.get(i)))
                {
                    params.addBodyParameter("photos[" + i + "]", new File(compressedPhotos.get(i)), "image/*");
                }
                else
                {
                    params.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(compressedPhotos.get(i)), "image/*");
                }
            }
            return params;
        }
        catch (Exception e)
        {
            errorMessage = "数据错误";
            return null;
        }
    }

    /**
     * Asks before removing the photo at the 0-based index, with the confirm button wired to
     * AccessoriesDeleteListener and that index. An index past the list returns without a dialog:
     * with two photos, index 2 fails the check since 2 < 3.
     */
    private void confirmDeletePhoto(final int index)
    {
        if (photoPaths.size() < index + 1)
        {
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.setDialogTitle("删除");
        dialog.setMessage("您确定要删除该照片？");
        dialog.setButtons("取  消", "确定", new AccessoriesCancelListener(this),
                new AccessoriesDeleteListener(this, index));
        // A failure to show the dialog is printed and otherwise ignored.
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the five slots from photoPaths. With n photos, slots 1..n show their image tagged
     * with its path, slot n+1 is visible, empty and untagged as the add placeholder, and later
     * slots are hidden. For n = 2, slots 1–2 show photos, slot 3 is the placeholder and slots 4–5
     * are invisible. Five photos leave no placeholder, and a size above five matches no case and
     * leaves the slots unchanged.
     */
    final void refreshPhotos()
    {
        switch (photoPaths.size())
        {
            case 0:
                photoImage1.setImageBitmap(null);
                // A null tag marks a slot as empty, which buttonClick uses to choose between
                // picking and previewing.
                photoImage1.setTag(null);
                photoImage1.setVisibility(View.VISIBLE);

                photoImage2.setImageBitmap(null);
                photoImage2.setTag(null);
                photoImage2.setVisibility(View.INVISIBLE);

                photoImage3.setImageBitmap(null);
                photoImage3.setTag(null);
                photoImage3.setVisibility(View.INVISIBLE);

                photoImage4.setImageBitmap(null);
                photoImage4.setTag(null);
                photoImage4.setVisibility(View.INVISIBLE);

                photoImage5.setImageBitmap(null);
                photoImage5.setTag(null);
                photoImage5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                photoImage1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoImage1, photoPaths.get(0));
                photoImage1.setVisibility(View.VISIBLE);

                photoImage2.setImageBitmap(null);
                photoImage2.setTag(null);
                photoImage2.setVisibility(View.VISIBLE);

                photoImage3.setImageBitmap(null);
                photoImage3.setTag(null);
                photoImage3.setVisibility(View.INVISIBLE);

                photoImage4.setImageBitmap(null);
                photoImage4.setTag(null);
                photoImage4.setVisibility(View.INVISIBLE);

                photoImage5.setImageBitmap(null);
                photoImage5.setTag(null);
                photoImage5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                photoImage1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoImage1, photoPaths.get(0));
                photoImage1.setVisibility(View.VISIBLE);

                photoImage2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoImage2, photoPaths.get(1));
                photoImage2.setVisibility(View.VISIBLE);

                photoImage3.setImageBitmap(null);
                photoImage3.setTag(null);
                photoImage3.setVisibility(View.VISIBLE);

                photoImage4.setImageBitmap(null);
                photoImage4.setTag(null);
                photoImage4.setVisibility(View.INVISIBLE);

                photoImage5.setImageBitmap(null);
                photoImage5.setTag(null);
                photoImage5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                photoImage1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoImage1, photoPaths.get(0));
                photoImage1.setVisibility(View.VISIBLE);

                photoImage2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoImage2, photoPaths.get(1));
                photoImage2.setVisibility(View.VISIBLE);

                photoImage3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoImage3, photoPaths.get(2));
                photoImage3.setVisibility(View.VISIBLE);

                photoImage4.setImageBitmap(null);
                photoImage4.setTag(null);
                photoImage4.setVisibility(View.VISIBLE);

                photoImage5.setImageBitmap(null);
                photoImage5.setTag(null);
                photoImage5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                photoImage1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoImage1, photoPaths.get(0));
                photoImage1.setVisibility(View.VISIBLE);

                photoImage2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoImage2, photoPaths.get(1));
                photoImage2.setVisibility(View.VISIBLE);

                photoImage3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoImage3, photoPaths.get(2));
                photoImage3.setVisibility(View.VISIBLE);

                photoImage4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photoImage4, photoPaths.get(3));
                photoImage4.setVisibility(View.VISIBLE);

                photoImage5.setImageBitmap(null);
                photoImage5.setTag(null);
                photoImage5.setVisibility(View.VISIBLE);
                break;
            case 5:
                photoImage1.setTag(photoPaths.get(0));
                ImageLoader.loadImage(photoImage1, photoPaths.get(0));
                photoImage1.setVisibility(View.VISIBLE);

                photoImage2.setTag(photoPaths.get(1));
                ImageLoader.loadImage(photoImage2, photoPaths.get(1));
                photoImage2.setVisibility(View.VISIBLE);

                photoImage3.setTag(photoPaths.get(2));
                ImageLoader.loadImage(photoImage3, photoPaths.get(2));
                photoImage3.setVisibility(View.VISIBLE);

                photoImage4.setTag(photoPaths.get(3));
                ImageLoader.loadImage(photoImage4, photoPaths.get(3));
                photoImage4.setVisibility(View.VISIBLE);

                photoImage5.setTag(photoPaths.get(4));
                ImageLoader.loadImage(photoImage5, photoPaths.get(4));
                photoImage5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first returned path is used; a null or empty list, or an empty first path, changes
     * nothing.
     */
    @Override
    protected void onPhotosSelected(ArrayList<String> imageList)
    {
        if (imageList == null || imageList.isEmpty())
        {
            return;
        }
        String path = imageList.get(0);
        if (StringUtil.isEmpty(path))
        {
            return;
        }
        // Relies on buttonClick having stored the slot number. Subtracting one gives the list
        // index: tapping placeholder slot 3 while two photos exist inserts at index 2, the end of
        // the list.
        int i = (Integer) photoGrid.getTag();
        photoPaths.add(i - 1, path);
        refreshPhotos();
    }

    /**
     * Empty photo slots open the picker, and filled ones open PhotoActivity over the whole list.
     * The three text views open UpdateTextActivity with a request code equal to their UPDATETYPE,
     * which onActivityResult maps back to the same view.
     */
    @OnClick({ R.id.linear_driving_select, R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3,
               R.id.image_fengcai4, R.id.image_fengcai5, R.id.textview_driving_price, R.id.edittext_price,
               R.id.edittext_notice })
    public void buttonClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.image_fengcai1:
                if (photoImage1.getTag() == null)
                {
                    photoGrid.setTag(1);
                    // The slot number is stored before the picker opens so the insert position is
                    // known when the photo comes back.
                    showSinglePopup();
                }
                else
                {
                    // 跳入图片放大浏览页面
                    intent = new Intent(AccessoriesActivity.this, PhotoActivity.class);
                    // ID is the 0-based position of this slot's photo in the list passed as
                    // "data"; slots 2–5 pass 1–4.
                    intent.putExtra("ID", 0);
                    intent.putExtra("ISDELANDCEN", true);
                    intent.putStringArrayListExtra("data", photoPaths);
                    startActivity(intent);
                }
                break;
            case R.id.image_fengcai2:
                if (photoImage2.getTag() == null)
                {
                    photoGrid.setTag(2);
                    showSinglePopup();
                    return;
                }
                intent = new Intent(AccessoriesActivity.this, PhotoActivity.class);
                intent.putExtra("ID", 1);
                intent.putExtra("ISDELANDCEN", true);
                intent.putStringArrayListExtra("data", photoPaths);
                startActivity(intent);
                return;
            case R.id.image_fengcai3:
                if (photoImage3.getTag() == null)
                {
                    photoGrid.setTag(3);
                    showSinglePopup();
                    return;
                }
                intent = new Intent(AccessoriesActivity.this, PhotoActivity.class);
                intent.putExtra("ID", 2);
                intent.putExtra("ISDELANDCEN", true);
                intent.putStringArrayListExtra("data", photoPaths);
                startActivity(intent);
                return;
            case R.id.image_fengcai4:
                if (photoImage4.getTag() == null)
                {
                    photoGrid.setTag(4);
                    showSinglePopup();
                    return;
                }
                intent = new Intent(AccessoriesActivity.this, PhotoActivity.class);
                intent.putExtra("ID", 3);
                intent.putExtra("ISDELANDCEN", true);
                intent.putStringArrayListExtra("data", photoPaths);
                startActivity(intent);
                return;
            case R.id.image_fengcai5:
                if (photoImage5.getTag() == null)
                {
                    photoGrid.setTag(5);
                    showSinglePopup();
                    return;
                }
                intent = new Intent(AccessoriesActivity.this, PhotoActivity.class);
                intent.putExtra("ID", 4);
                intent.putExtra("ISDELANDCEN", true);
                intent.putStringArrayListExtra("data", photoPaths);
                startActivity(intent);
                return;
            // The options are reloaded into the popup on every open, and the popup is anchored
            // below drivingSumText.
            case R.id.linear_driving_select:
                drivingPopup.setItems(drivingOptions);
                drivingPopup.showAsDropDown(drivingSumText);
                return;
            case R.id.textview_driving_price:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", drivingPriceText.getText().toString());
                intent.putExtra("EDITLENGTH", 11);
                intent.putExtra("EDITTITLE", "陪练价格");
                intent.putExtra("INPUTTYPE", -99);
                intent.putExtra("UPDATETYPE", 14);
                startActivityForResult(intent, 14);
                return;
            case R.id.edittext_price:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", priceText.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "费用说明");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 15);
                startActivityForResult(intent, 15);
                return;
            case R.id.edittext_notice:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("EDITDEFULT", noticeText.getText().toString());
                intent.putExtra("EDITLENGTH", 500);
                intent.putExtra("EDITTITLE", "服务内容");
                intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
                intent.putExtra("UPDATETYPE", 16);
                startActivityForResult(intent, 16);
                return;
        }
    }

    /**
     * The layout must be set before ViewUtils.inject fills the annotated views. photoPaths is
     * created before any handler or loadDetail can use it.
     */
    @Override public void initViews()
    {
        setContentView(R.layout.activit_accessories_release);
        ViewUtils.inject(this);

        carId = getIntent().getStringExtra("ID");

        photoPaths = new ArrayList<String>();

        titleBar = (WXTitle) findViewById(R.id.title_top_view);
        titleBar.setItemImage(1, R.drawable.we_back);
        // Title items 1 and 5 send their clicks to this activity's onClick.
        titleBar.getItemView(1).setOnClickListener(this);
        titleBar.setItemTextSize(5, 18f);
        titleBar.getItemView(5).setOnClickListener(this);

        photoImage1.setOnLongClickListener(this);
        photoImage2.setOnLongClickListener(this);
        photoImage3.setOnLongClickListener(this);
        photoImage4.setOnLongClickListener(this);
        photoImage5.setOnLongClickListener(this);

        // i runs from 1 to 99, giving 99 options.
        for (int i = 1; i < 100; i++)
        {
            drivingOptions.add("" + i);
        }

        drivingPopup = new ListSelectWindow<String>(this, new AccessoriesTextBinder(this));
        if (!StringUtil.isEmpty(carId))
        {
            titleBar.getItemView(5).setText("修改");
            titleBar.setTitleText("汽车配件信息修改");
            loadDetail();
        }
        else
        {
            titleBar.getItemView(5).setText("发布");
            titleBar.setTitleText("汽车配件信息发布");
        }
    }

    /**
     * Accepts only results with code 123 and non-null data. Request codes 14, 15 and 16 route back
     * to the text view that launched the editor, and other codes are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != 123)
        {
            return;
        }
        switch (requestCode)
        {
            case 14:
                // If "RESULT_OK" is absent, concatenating with "" shows the text "null".
                drivingPriceText.setText("" + data.getStringExtra("RESULT_OK"));
                break;
            case 15:
                priceText.setText("" + data.getStringExtra("RESULT_OK"));
                break;
            case 16:
                noticeText.setText("" + data.getStringExtra("RESULT_OK"));
                break;
        }
    }

    /**
     * The left title button closes the page; the right one starts AccessoriesPhotoTask with an
     * empty-string argument.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_lift:
                finish();
                break;
            case R.id.titlebar_right:
                new AccessoriesPhotoTask(this).execute("");
                break;
        }
    }

    /**
     * Maps slot views to 0-based indices for confirmDeletePhoto. Returning true consumes every
     * long press, so Android does not also deliver a click for it.
     */
    @Override public boolean onLongClick(View v)
    {
        switch (v.getId())
        {
            case R.id.image_fengcai1:
                confirmDeletePhoto(0);
                return true;
            case R.id.image_fengcai2:
                confirmDeletePhoto(1);
                return true;
            case R.id.image_fengcai3:
                confirmDeletePhoto(2);
                return true;
            case R.id.image_fengcai4:
                confirmDeletePhoto(3);
                return true;
            case R.id.image_fengcai5:
                confirmDeletePhoto(4);
                return true;
            default:
                return true;
        }
    }

    /**
     * Posts the given body to ApiConstants.baseUrl plus an endpoint chosen by carId:
     * "user/update_send_infor" when editing, "user/send_infor" otherwise. It uses a 30,000 ms
     * timeout, and the result goes to AccessoriesSubmitCallback.
     */
    void sendRequest(RequestParams params)
    {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(30000);
        String apiName = null;
        if (!StringUtil.isEmpty(carId))
        {
            apiName = "user/update_send_infor";
        }
        else
        {
            apiName = "user/send_infor";
        }
        httpUtils.send(HttpMethod.POST, ApiConstants.baseUrl + apiName, params,
                new AccessoriesSubmitCallback(this));
    }
}
