/*
 * Drives a form for publishing a new car-supplies listing, or for editing one when the launching
 * intent carries an "ID" extra. Text fields are edited in UpdateTextActivity, started with request
 * codes 14 to 17, and the value comes back through onActivityResult. Up to five photos are kept in
 * photoPaths, and refreshPhotos redraws the five image slots from it after each change. The title
 * bar's right button starts ArticlesCarPhotoTask. buildParams validates the form into multipart
 * RequestParams, and sendInfo posts them to a create or update endpoint chosen by itemId.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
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

/**
 * 汽车用品发布
 */
public class ArticlesCarActivity extends PhotoPickerActivity implements View.OnClickListener,
		View.OnLongClickListener {

	@ViewInject(R.id.textview_driving_sum)
	TextView drivingSumText;
	@ViewInject(R.id.textview_driving_price)
	TextView drivingPriceText;
	@ViewInject(R.id.grid_drive_photo)
	private LinearLayout photoLayout;//信息图片上传区域
	@ViewInject(R.id.image_fengcai1)
	private ImageView photoView1;//图片1
	@ViewInject(R.id.image_fengcai2)
	private ImageView photoView2;//图片2
	@ViewInject(R.id.image_fengcai3)
	private ImageView photoView3;//图片3
	@ViewInject(R.id.image_fengcai4)
	private ImageView photoView4;//图片4
	@ViewInject(R.id.image_fengcai5)
	private ImageView photoView5;//图片5
	/**
	 * Ordered photo sources, local paths or URLs; entry i is drawn in slot i+1 by refreshPhotos,
	 * and buttonClick passes the whole list to PhotoActivity.
	 */
	ArrayList<String> photoPaths;//待上传的图片
	/**类型*/
	@ViewInject(R.id.textview_shangpin_type)
	TextView typeText;
	/**
	 * Fixed option list shown by typePopup; the chosen entry's text in typeText becomes "carclass"
	 * in buildParams.
	 */
	private List<String> typeNames = new ArrayList<String>();
	private ListSelectWindow<String> typePopup;
	@ViewInject(R.id.edittext_notice)
	TextView noticeEdit;
	@ViewInject(R.id.edittext_price)
	private TextView priceEdit;


	/**
	 * 为空时发布，否则修改该ID的信息
	 */
	String itemId;

	/**
	 * Sends {"main":{"id":itemId}} to the detail endpoint; a JSONException is only printed, so the
	 * request still goes out with whatever was put before the failure.
	 */
	private void loadDetail() {
		JSONObject param = new JSONObject();
		JSONObject main = new JSONObject();
		try {
			main.put("id", itemId);
			param.put("main", main);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading("正在获取。。。");
		// The reply is handled by ArticlesCarLoadCallback, which receives this activity.
		new ApiRequest().requestWithParams("infor/infor_detail", param, new ArticlesCarLoadCallback(this));
	}

	@Override
	public void initViews() {
		// ViewUtils.inject fills the @ViewInject fields from this layout, so it must run after
		// setContentView and before any field is touched.
		setContentView(R.layout.activity_articlescar_release);
		ViewUtils.inject(this);

		itemId = getIntent().getStringExtra("ID");
		//初始化空图片对象
		photoPaths = new ArrayList<String>();

		titleBar = (WXTitle) findViewById(R.id.title_top_view);
		titleBar.setItemImage(1, R.drawable.we_back);
		// Both title-bar items report to onClick, which tells them apart by view id.
		titleBar.getItemView(1).setOnClickListener(this);

		titleBar.setItemTextSize(5, 18.0F);
		titleBar.getItemView(5).setOnClickListener(this);
		//设置图片长按删除事件
		photoView1.setOnLongClickListener(this);
		photoView2.setOnLongClickListener(this);
		photoView3.setOnLongClickListener(this);
		photoView4.setOnLongClickListener(this);
		photoView5.setOnLongClickListener(this);
		//货物类型
		typeNames.add("装饰用品");
		typeNames.add("清洁用品");
		typeNames.add("坐垫用品");
		typeNames.add("汽车内饰");
		typeNames.add("除味用品");
		typeNames.add("创意用品");
		typeNames.add("车载用品");
		typeNames.add("汽车摆件");
		typeNames.add("除味用品");
		typeNames.add("空调清理");

		// The popup is built once; its item list is set each time the type row is tapped.
		typePopup = new ListSelectWindow<String>(this, new ArticlesCarTextBinder(this));

		// A non-empty itemId switches the action text and title to edit mode and fetches the
		// stored listing; otherwise the form starts empty for publishing.
		if (!StringUtil.isEmpty(itemId)) {
			titleBar.getItemView(5).setText("修改");
			titleBar.setTitleText("汽车用品修改");
			loadDetail();
		} else {
			titleBar.getItemView(5).setText("发布");
			titleBar.setTitleText("汽车用品发布");
		}

	}

	/**
	 * All four text rows open the same editor, with the current text as default, a length limit, a
	 * title and an input type; the request code equals the UPDATETYPE extra so onActivityResult
	 * can route the answer back to the right TextView.
	 */
	@OnClick({R.id.linear_driving_select, R.id.textview_driving_price, R.id.edittext_price,
			R.id.edittext_notice, R.id.image_fengcai1, R.id.image_fengcai2, R.id.image_fengcai3,
			R.id.image_fengcai4, R.id.image_fengcai5, R.id.linear_shangpin_select})
	public void buttonClick(View v) {
		switch (v.getId()) {
			case R.id.linear_shangpin_select://物品类型选择
				// Setting the items before each show means the popup always lists the current
				// typeNames.
				typePopup.setItems(typeNames);
				typePopup.showAsDropDown(typeText);
				break;
			case R.id.linear_driving_select://商品名称
				Intent intentName = new Intent(ArticlesCarActivity.this, UpdateTextActivity.class);
				intentName.putExtra("EDITDEFULT", drivingSumText.getText().toString());
				intentName.putExtra("EDITLENGTH", 11);
				intentName.putExtra("EDITTITLE", "商品名称");
				intentName.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
				intentName.putExtra("UPDATETYPE", 17);
				startActivityForResult(intentName, 17);
				break;
			case R.id.textview_driving_price://商品价格
				Intent intentPrice = new Intent(ArticlesCarActivity.this, UpdateTextActivity.class);
				intentPrice.putExtra("EDITDEFULT", drivingPriceText.getText().toString());
				intentPrice.putExtra("EDITLENGTH", 11);
				intentPrice.putExtra("EDITTITLE", "商品价格");
				intentPrice.putExtra("INPUTTYPE", -99);
				intentPrice.putExtra("UPDATETYPE", 14);
				startActivityForResult(intentPrice, 14);
				break;
			case R.id.edittext_price://费用说明
				Intent intentFee = new Intent(ArticlesCarActivity.this, UpdateTextActivity.class);
				intentFee.putExtra("EDITDEFULT", priceEdit.getText().toString());
				intentFee.putExtra("EDITLENGTH", 500);
				intentFee.putExtra("EDITTITLE", "费用说明");
				intentFee.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
				intentFee.putExtra("UPDATETYPE", 15);
				startActivityForResult(intentFee, 15);
				break;
			case R.id.edittext_notice:
				//商品描述
				Intent intentDesc = new Intent(ArticlesCarActivity.this, UpdateTextActivity.class);
				intentDesc.putExtra("EDITDEFULT", noticeEdit.getText().toString());
				intentDesc.putExtra("EDITLENGTH", 500);
				intentDesc.putExtra("EDITTITLE", "商品描述");
				intentDesc.putExtra("INPUTTYPE", InputType.TYPE_CLASS_TEXT);
				intentDesc.putExtra("UPDATETYPE", 16);
				startActivityForResult(intentDesc, 16);
				break;
			// A null tag marks an empty slot: the 1-based slot number is stored on photoLayout for
			// onPhotosSelected to read, then the picker opens. A filled slot opens PhotoActivity
			// at its 0-based index instead.
			case R.id.image_fengcai1:
				if (photoView1.getTag() == null) {
					photoLayout.setTag(1);
					showSinglePopup();
				} else {
					Intent i = new Intent(this, PhotoActivity.class);
					i.putExtra("ID", 0);
					i.putExtra("ISDELANDCEN", true);
					i.putStringArrayListExtra("data", photoPaths);
					startActivity(i);
				}
				break;
			case R.id.image_fengcai2:
				if (photoView2.getTag() == null) {
					photoLayout.setTag(2);
					showSinglePopup();
				} else {
					Intent i = new Intent(this, PhotoActivity.class);
					i.putExtra("ID", 1);
					i.putExtra("ISDELANDCEN", true);
					i.putStringArrayListExtra("data", photoPaths);
					startActivity(i);
				}
				break;
			case R.id.image_fengcai3:
				if (photoView3.getTag() == null) {
					photoLayout.setTag(3);
					showSinglePopup();
				} else {
					Intent i = new Intent(this, PhotoActivity.class);
					i.putExtra("ID", 2);
					i.putExtra("ISDELANDCEN", true);
					i.putStringArrayListExtra("data", photoPaths);
					startActivity(i);
				}
				break;
			case R.id.image_fengcai4:
				if (photoView4.getTag() == null) {
					photoLayout.setTag(4);
					showSinglePopup();
				} else {
					Intent i = new Intent(this, PhotoActivity.class);
					i.putExtra("ID", 3);
					i.putExtra("ISDELANDCEN", true);
					i.putStringArrayListExtra("data", photoPaths);
					startActivity(i);
				}
				break;
			case R.id.image_fengcai5:
				if (photoView5.getTag() == null) {
					photoLayout.setTag(5);
					showSinglePopup();
				} else {
					Intent i = new Intent(this, PhotoActivity.class);
					i.putExtra("ID", 4);
					i.putExtra("ISDELANDCEN", true);
					i.putStringArrayListExtra("data", photoPaths);
					startActivity(i);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if ((resultCode == 123)) {
			switch (requestCode) {
				//商品名称
				case 17:
					// String concatenation turns a missing extra into the text "null" rather than
					// leaving the field empty.
					drivingSumText.setText("" + data.getStringExtra("RESULT_OK"));
					break;
				//费用说明
				case 15: {
					priceEdit.setText("" + data.getStringExtra("RESULT_OK"));
				}
				break;
				case 14: {
					drivingPriceText.setText("" + data.getStringExtra("RESULT_OK"));
				}
				break;
				//商品描述
				case 16:
					noticeEdit.setText("" + data.getStringExtra("RESULT_OK"));
					break;
			}
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		if (photos == null || photos.isEmpty() || StringUtil.isEmpty(photos.get(0))) {
			//不能为空
		} else {
			String photo = photos.get(0);
			// The tag is the 1-based slot set in buttonClick. Because refreshPhotos leaves only
			// the first empty slot tappable, index-1 usually equals the list size: with two photos
			// the open slot is 3, so add(2, photo) appends.
			int index = (Integer) photoLayout.getTag();
			photoPaths.add(index - 1, photo);
			refreshPhotos();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_lift:
				finish();
				break;
			case R.id.titlebar_right:
				//发布
				new ArticlesCarPhotoTask(this).execute("");
				break;
			default:
				break;
		}
	}

	/**
	 * Set by buildParams whenever it returns null, so callers can show why.
	 */
	String errorMessage = "";

	/**
	 * Checks in a fixed order (title, price, type, description, at least one photo) and stops at
	 * the first gap, setting errorMessage and returning null. Any exception, including one from
	 * JSON or image compression, also returns null with a generic message.
	 */
	final RequestParams buildParams() {
		RequestParams rpm;
		try {
			rpm = new RequestParams();
			//商品名称
			String title = drivingSumText.getText().toString();
			//价格
			String price = drivingPriceText.getText().toString();
			//类型
			String type = typeText.getText().toString();
			//详细介绍
			String desc = noticeEdit.getText().toString();




			//验证数据
			if (StringUtil.isEmpty(title)) {
				errorMessage = "请输入商品名称";
				return null;
			} else if (StringUtil.isEmpty(price)) {
				errorMessage = "请输入商品价格";
				return null;
			} else if (StringUtil.isEmpty(type)) {
				errorMessage = "请选择商品类型";
				return null;
			} else if (StringUtil.isEmpty(desc)) {
				errorMessage = "请输入商品描述";
				return null;
			} else if (photoPaths.isEmpty()) {
				errorMessage = "请上传照片!";
				return null;
			} else {
				JSONObject param = new JSONObject();
				JSONObject main = new JSONObject();

				// The id is sent only when editing, so a new listing carries no id field.
				if (!StringUtil.isEmpty(itemId)) {
					main.put("id", itemId);
				}
				main.put("title", title);
				main.put("price", price);
				// The description from noticeEdit is sent as fee_desc; the fee-description field
				// priceEdit is not read here.
				main.put("fee_desc", desc);
				main.put("remark", "");
				main.put("carclass", type);
				main.put("degrees", "");
				main.put("driving_age", title);
				main.put("type", "5");
				main.put("other_props", new JSONObject());
				param.put("main", main);
				// Device information is added to the same param object before it is serialized, so
				// it must come before the toString below.
				ShopDriviApp.putDeviceInfo(param);

				// The JSON goes out as one text part named "param", beside the photo file parts.
				rpm.addBodyParameter("param", param.toString());
				LogUtil.log("请求:" + param.toString());

				//压缩处理
				ArrayList<String> files = new ArrayList<String>();
				// Compression runs over the whole list, so files is used in place of photoPaths
				// for the uploads.
				files.addAll(BitmapUtil.compressImages(photoPaths));
				// Each entry keeps its list position in the field name, e.g. the second photo goes
				// out as photos[1]. Entries that are URLs, such as photos of a listing being
				// edited, go as their cached files; local paths go as files.
				for (int i = 0; i < files.size(); i++) {
					if (!StringUtil.isUrl(files.get(i))) {
						rpm.addBodyParameter("photos[" + i + "]", new File(files.get(i)), "image/*");
					} else {
						rpm.addBodyParameter("photos[" + i + "]", EngineApplication.bitmapUtils.getBitmapFileFromDiskCache(files.get(i)), "image/*");
					}
				}
				return rpm;
			}
		} catch (Exception e) {
			errorMessage = "数据错误";
			return null;
		}
	}

	/**
	 * Posts multipart params with a 30000 ms timeout to the base URL plus a relative path; the
	 * path switches to the update endpoint when itemId is set, and ArticlesCarSubmitCallback
	 * handles the reply.
	 */
	void sendInfo(RequestParams params) {
		HttpUtils http = new HttpUtils();
		http.configTimeout(1000 * 30);
		String url = "user/send_infor";
		if (!StringUtil.isEmpty(itemId)) {
			url = "user/update_send_infor";
		}
		http.send(HttpMethod.POST, ApiConstants.baseUrl + url, params, new ArticlesCarSubmitCallback(this));
	}

	/**
	 * For n photos, slots 1..n show them with the path as tag, slot n+1 is shown empty with a null
	 * tag as the add button, and later slots are hidden; at five photos every slot is filled.
	 * Sizes above five match no case and leave the views unchanged.
	 */
	final void refreshPhotos() {
		int size = photoPaths.size();
		switch (size) {
			// With no photos only slot 1 stays visible, so the first pick always lands at index 0.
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
				// The tag is set to the path so buttonClick treats this slot as filled and opens
				// the viewer instead of the picker.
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
			// All five slots hold photos, so no empty slot remains to start another pick.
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

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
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

	/**
	 * Opens the dialog only when the slot holds a photo: with two photos, position 2 needs a size
	 * of 3 and is ignored.
	 */
	private void confirmDeletePhoto(final int position) {
		if (photoPaths.size() >= position + 1) {
			CustomDialog dialog = new CustomDialog(this);
			dialog.setDialogTitle("删除");
			dialog.setMessage("您确定要删除该照片？");
			dialog.setButtons("取  消", "确定", new ArticlesCarCancelListener(this),
					new ArticlesCarDeletePhotoListener(this, position));
			try {
				// Errors raised while showing the dialog are printed and swallowed, so a failed
				// show leaves the photo list untouched.
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
