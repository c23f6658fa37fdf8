/*
 * Lets a shop publish or edit a vehicle-maintenance listing made of a service-content text and up
 * to five photos. initViews reads an optional "ID" extra: when it is present the screen edits that
 * listing and loadDetail fetches it, otherwise a new listing is published. The text fields are
 * edited in UpdateTextActivity and written back by onActivityResult. Photos fill five slots in
 * order through the picker popup, onPhotosSelected and refreshPhotos, and a long press removes
 * one. The right title-bar button starts a background task; buildParams packs the text and photos
 * into a multipart request and submit posts it to the create or the update endpoint.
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

public class MaintenanceActivity extends PhotoPickerActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Set by buildParams to the message for the first check that failed; it starts empty.
	 */
	String errorMessage = "";
	private ListSelectWindow<String> drivingPicker;
	/**
	 * Filled in initViews with the strings "1" to "99" for the drop-down picker.
	 */
	private List<String> drivingSumOptions = new ArrayList<String>();
	/**
	 * Paths or URLs of the chosen photos in slot order. Its size decides which of the five slots
	 * show a photo in refreshPhotos, and buildParams refuses to build a request while it is empty.
	 */
	ArrayList<String> photoPaths;
	/**
	 * Listing id from the "ID" extra. When it is non-empty, the screen edits that listing:
	 * loadDetail fetches it, buildParams sends it and submit picks the update endpoint.
	 */
	String releaseId;
	@ViewInject(R.id.textview_driving_price)
	private TextView drivingPriceView;
	@ViewInject(R.id.textview_driving_sum)
	TextView sumView;
	@ViewInject(R.id.edittext_price)
	private TextView feePriceView;
	@ViewInject(R.id.edittext_notice)
	TextView noticeView;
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

	@Override
	public void initViews() {
		setContentView(R.layout.activity_maintenance_release);
		ViewUtils.inject(this);
		releaseId = getIntent().getStringExtra("ID");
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
		
		// Runs i = 1 to 99, giving 99 options.
		for (int i = 1; i < 100; i++)
			drivingSumOptions.add(i + "");
		drivingPicker = new ListSelectWindow<String>(this, new MaintenanceTextSetter(this) );
		// An id in the intent switches the right button text and the title to edit mode and loads
		// the existing data; without one the screen starts empty for a new listing.
		if (!StringUtil.isEmpty(releaseId)) {
			titleBar.getItemView(5).setText("修改");
			titleBar.setTitleText("车辆保养信息修改");
			loadDetail();
		}else{
			titleBar.getItemView(5).setText("发布");
			titleBar.setTitleText("车辆保养信息发布");
		}
	}

	void submit(RequestParams request) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(30000);
		String urlstr;
		// A non-empty releaseId selects the update endpoint, otherwise the create endpoint; either
		// path is appended to ApiConstants.baseUrl.
		if (!StringUtil.isEmpty(releaseId))
			urlstr = "user/update_send_infor";
		else
			urlstr = "user/send_infor";
		urlstr = ApiConstants.baseUrl + urlstr;
		httpUtils.send(HttpMethod.POST, urlstr, request, new MaintenanceSubmitCallback(this));

	}

	/** 删除照片 */
	private void confirmDeletePhoto(final int position) {
		// Only a slot that holds a photo gets the dialog: position 2 needs at least three photos.
		// Long presses on empty slots do nothing.
		if (photoPaths.size() >= position + 1) {
			CustomDialog dialog = new CustomDialog(this);
			dialog.setDialogTitle("删除");
			dialog.setMessage("您确定要删除该照片？");
			dialog.setButtons("取  消", "确定", new MaintenanceCancelListener(this),new MaintenanceRemovePhotoListener(this, position) );
			// A failure to show the dialog is caught and printed, so the activity keeps running.
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void loadDetail() {
		JSONObject params = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			// The body has the form {"main": {"id": releaseId}}; the loading indicator is shown
			// before the request goes out.
			obj.put("id", releaseId);
			params.put("main", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading("正在获取。。。");
		ApiRequest request = new ApiRequest();
		request.requestWithParams("infor/infor_detail", params, new MaintenanceDetailCallback(this));
	}

	/**
	 * Returns the multipart request, or null with errorMessage set in three cases: the service
	 * text is empty, no photo is chosen, or any step throws. The service text is checked before
	 * the photos, so with both missing the message asks for the service content.
	 */
	final RequestParams buildParams() {
		RequestParams request = null;
		try {
			request = new RequestParams();
			String serviceText;
			serviceText = noticeView.getText().toString();
			if (StringUtil.isEmpty(serviceText)) {
				errorMessage = "请输入服务内容";
				return null;
			}
			if (photoPaths.isEmpty()) {
				errorMessage = "请上传照片!";
				return null;
			}
			JSONObject params = new JSONObject();
			JSONObject obj = new JSONObject();
			if (!StringUtil.isEmpty(releaseId))
				obj.put("id", releaseId);
			// Fixed values: price is always "0" and type is "7", the type MyReleaseActivity maps
			// back to this screen. The other text fields are empty strings and other_props is an
			// empty object.
			obj.put("title", "");
			obj.put("price", "0");
			obj.put("fee_desc", serviceText);
			obj.put("remark", "");
			obj.put("carclass", "");
			obj.put("degrees", "");
			obj.put("driving_age", "");
			obj.put("type", "7");
			obj.put("other_props", new JSONObject());

			params.put("main", obj);
			// Device info is added to params before it is serialised, so it goes inside the same
			// "param" body field.
			ShopDriviApp.putDeviceInfo(params);
			request.addBodyParameter("param", params.toString());
			LogUtil.log("请求:" + params.toString());
			ArrayList<String> files = new ArrayList<String>();
			// Photos are compressed first, and each result becomes part photos[i], counting from
			// 0: three photos give photos[0] to photos[2].
			files.addAll(BitmapUtil.compressImages(photoPaths));
			for (int i = 0; i < files.size(); i++) {
				// Local paths are attached as files. URL entries, such as photos already on the
				// server, go as their cached image files instead.
				if (!StringUtil.isUrl(files.get(i)))
					request.addBodyParameter("photos[" + i + "]", new File(files.get(i)), "image/*");
				else
					request.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(files.get(i)), "image/*");
			}
		} catch (Exception e) {
			errorMessage = "数据错误";
			request = null;
		}
		return request;
	}

	/**
	 * For n photos, slots 1 to n show them and carry their path as tag. Slot n+1 is visible but
	 * empty, with a null tag, and the rest are invisible. With 2 photos, slots 1 and 2 are filled,
	 * slot 3 is the visible empty one, and slots 4 and 5 are hidden. The null tag is how
	 * buttonClick tells an empty slot from a filled one.
	 */
	final void refreshPhotos() {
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
			ImageLoader.loadImage(photoView1, photoPaths.get(0));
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
			ImageLoader.loadImage(photoView1, photoPaths.get(0));
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoView2, photoPaths.get(1));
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
			ImageLoader.loadImage(photoView1, photoPaths.get(0));
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoView2, photoPaths.get(1));
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setTag(photoPaths.get(2));
			ImageLoader.loadImage(photoView3, photoPaths.get(2));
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
			ImageLoader.loadImage(photoView1, photoPaths.get(0));
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoView2, photoPaths.get(1));
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setTag(photoPaths.get(2));
			ImageLoader.loadImage(photoView3, photoPaths.get(2));
			photoView3.setVisibility(View.VISIBLE);
			photoView4.setTag(photoPaths.get(3));
			ImageLoader.loadImage(photoView4, photoPaths.get(3));
			photoView4.setVisibility(View.VISIBLE);
			photoView5.setImageBitmap(null);
			photoView5.setTag(null);
			photoView5.setVisibility(View.VISIBLE);
			break;
		// With five photos no empty slot is left, so no further photo can be picked until one is
		// deleted.
		case 5:
			photoView1.setTag(photoPaths.get(0));
			ImageLoader.loadImage(photoView1, photoPaths.get(0));
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setTag(photoPaths.get(1));
			ImageLoader.loadImage(photoView2, photoPaths.get(1));
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setTag(photoPaths.get(2));
			ImageLoader.loadImage(photoView3, photoPaths.get(2));
			photoView3.setVisibility(View.VISIBLE);
			photoView4.setTag(photoPaths.get(3));
			ImageLoader.loadImage(photoView4, photoPaths.get(3));
			photoView4.setVisibility(View.VISIBLE);
			photoView5.setTag(photoPaths.get(4));
			ImageLoader.loadImage(photoView5, photoPaths.get(4));
			photoView5.setVisibility(View.VISIBLE);
			break;
		}
	}

	@OnClick({ R.id.textview_driving_price, R.id.edittext_notice, R.id.edittext_price, R.id.linear_driving_select, R.id.image_fengcai1, R.id.image_fengcai2,
			R.id.image_fengcai3, R.id.image_fengcai4, R.id.image_fengcai5 })
	public void buttonClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// The count picker opens as a drop-down under sumView with the 99 options.
		case R.id.linear_driving_select:
			drivingPicker.setItems(drivingSumOptions);
			drivingPicker.showAsDropDown(sumView);
			break;
		// Each text field opens UpdateTextActivity with its current text, a length limit and a
		// request code: 16 for the service content, 15 for the fee text and 14 for the price.
		// onActivityResult uses that code to send the result back to the same field.
		case R.id.edittext_notice:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", noticeView.getText().toString());
			intent.putExtra("EDITLENGTH", 500);
			intent.putExtra("EDITTITLE", "服务内容");
			intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			intent.putExtra("UPDATETYPE", 16);
			startActivityForResult(intent, 16);
			break;
		case R.id.edittext_price:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", feePriceView.getText().toString());
			intent.putExtra("EDITLENGTH", 500);
			intent.putExtra("EDITTITLE", "费用说明");
			intent.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
			intent.putExtra("UPDATETYPE", 15);
			startActivityForResult(intent, 15);
			break;
		case R.id.textview_driving_price:
			intent = new Intent(this, UpdateTextActivity.class);
			intent.putExtra("EDITDEFULT", drivingPriceView.getText().toString());
			intent.putExtra("EDITLENGTH", 11);
			intent.putExtra("EDITTITLE", "陪练价格");
			intent.putExtra("INPUTTYPE", -99);
			intent.putExtra("UPDATETYPE", 14);
			startActivityForResult(intent, 14);
			break;
		// A slot with no tag is the empty one: its 1-based number is stored in photoGrid's tag for
		// onPhotosSelected, and the picker popup opens. A filled slot opens PhotoActivity at its
		// 0-based index over the whole photo list.
		case R.id.image_fengcai1:
			if (photoView1.getTag() == null) {
				photoGrid.setTag(1);
				showSinglePopup();
			} else {
				intent = new Intent(this, PhotoActivity.class);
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
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied only when data is present and the result code is 123. The text comes
		// from the "RESULT_OK" extra, and the request code picks the field.
		if (data != null && resultCode == 123)
			switch (requestCode) {
			case 14:
				drivingPriceView.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			case 15:
				feePriceView.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			case 16:
				noticeView.setText("" + data.getStringExtra("RESULT_OK"));
				break;
			default:
				break;

			}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_lift:
			finish();
			break;
		case R.id.titlebar_right:
			// The right title-bar button starts the task built with this activity; other ids are
			// ignored.
			new MaintenanceImageTask(this).execute("");
		default:
			break;
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> paths) {
		// Only the first picked path is used; a null, empty or blank selection leaves the slots
		// unchanged.
		if (paths == null || paths.isEmpty() || StringUtil.isEmpty(paths.get(0)))
			return;
		String path = paths.get(0);
		// The slot number saved by buttonClick gives the insert index. Only the slot after the
		// filled ones is empty and visible, so index - 1 equals the current size. For example,
		// with two photos the user taps slot 3, and the photo is added at index 2, the end of the
		// list.
		int index = (Integer) photoGrid.getTag();
		photoPaths.add(index - 1, path);

		refreshPhotos();
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.image_fengcai1:
			confirmDeletePhoto(0);
			break;
		case R.id.image_fengcai2:
			confirmDeletePhoto(1);
			break;
		case R.id.image_fengcai3:
			confirmDeletePhoto(2);
			break;
		case R.id.image_fengcai4:
			confirmDeletePhoto(3);
			break;
		case R.id.image_fengcai5:
			confirmDeletePhoto(4);
			break;
		default:
			break;
		}
		return true;
	}
}
