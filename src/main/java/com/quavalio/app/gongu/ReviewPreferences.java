package com.quavalio.app.gongu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavalio.android.HttpHelper;

/**
 * 리뷰 입력 항목들에 대한 정보를 관리한다.
 */
public final class ReviewPreferences {
	private Context context;
	/**
	 * This list is never cleared, so each call of createRatingViews appends another set of bars.
	 */
	private ArrayList<RatingBar> ratingBars;

	/** 입력 항목들의 정보가 담겨있는 SharedPreferences */
	private SharedPreferences preferences;

	/** 리뷰 항목 보관용 SharedPreferences XML의 이름 */
	private static final String PREFS_NAME = "REVIEW";

	public ReviewPreferences(Context context) {
		super();
		this.context = context;
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ratingBars = new ArrayList<RatingBar>();
	}

	/**
	 * 서버에서 수신한 항목들의 키를 배열로 반환. SharedPreferences에 키를 ","로 이어붙여서 저장해 두었으므로 이를 분리한다.
	 * 
	 * @return 리뷰항목들의 키를 배열로 반환
	 */
	private String[] getKeys() {
		// With nothing stored, the split yields an empty array and no rating items are shown. Keys
		// must not contain ",".
		return TextUtils.split(preferences.getString("active_keys", ""), ",");
	}

	/**
	 * 현재 리뷰 입력 항목들의 목록을 얻는다.
	 * 
	 * @return 저장된 키와 항목 이름으로 만든 {@link LinkInfo} 목록을 반환한다.
	 */
	private ArrayList<LinkInfo> loadRatingItems() {
		String[] keys = getKeys();
		ArrayList<LinkInfo> ratingItems = new ArrayList<LinkInfo>();
		for (String key: keys) {
			String value = preferences.getString(key, "");
			ratingItems.add(new LinkInfo(this, key, value));
		}
		return ratingItems;
	}

	/**
	 * 항목들의 키를 HTTP GET하여 JSON 형태로 수신하고 SharedPreferences에 저장한다.
	 * 
	 * @return 작업의 성공시 true, 실패시 false
	 */
	public final boolean fetchPreferences() {
		String keyUrl = "http://www.shop.example/m/api/review_preference.html";
		HttpHelper http = new HttpHelper();

		HttpResponse r = null;
		try {
			r = http.get(keyUrl);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// An IOException leaves r null, which reports failure without touching stored values.
		if (r == null) return false;
		if (r.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return false;

		try {
			String json = HttpHelper.readResponseBody(r, "utf-8");

			JSONObject ratingItems = new JSONObject(json);
			JSONObject types = ratingItems.getJSONObject("types");
			Iterator<String> keysIterator = types.keys();

			// SharedPreferences에 ","으로 이어 붙인 문자열로 저장할 항목 키 리스트
			ArrayList<String> keys = new ArrayList<String>();

			// SharedPreferences에 XML 수정을 담당할 editor
			SharedPreferences.Editor editor = preferences.edit();

			// 수신한 JSON에서 상품평 항목들을 모두 순회
			while (keysIterator.hasNext()) {
				String key = keysIterator.next();
				String name = types.getString(key);
				editor.putString(key, name);
				keys.add(key);
			}
			// Keys dropped by the server stay stored but leave active_keys, so only listed keys
			// are shown.
			editor.putString("active_keys", TextUtils.join(",", keys));

			// A missing "images" or "min_chr" throws JSONException before commit, so none of these
			// edits are saved.
			JSONObject images = ratingItems.getJSONObject("images");
			// Only the exact string "YES" enables photos.
			editor.putBoolean("use_img", images.getString("use").equals("YES"));
			editor.putInt("limit_file_size", images.getInt("capacity"));
			editor.putInt("limit_img_size", images.getInt("width"));

			editor.putInt("min_chr", ratingItems.getInt("min_chr"));

			return editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public final List<RatingBar> getRatingBars() {
		return ratingBars;
	}

	/**
	 * 전체 레이팅 항목의 RatingBar을 생성하여 레이아웃에 추가시키기 위해 반환한다.
	 * 
	 * @return 생성 및 설정된 레이팅 항목 뷰의 리스트
	 */
	public final ArrayList<View> createRatingViews() {
		// context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		ArrayList<View> views = new ArrayList<View>();

		ArrayList<LinkInfo> ratingItems = loadRatingItems();
		for (Iterator<LinkInfo> it = ratingItems.iterator(); it.hasNext();) {
			LinkInfo item = it.next();
			View v = inflater.inflate(R.layout.ratingbar, null);
			((TextView) v.findViewById(R.id.rating_name)).setText(item.name);
			RatingBar bar = (RatingBar) v.findViewById(R.id.rating_bar);
			bar.setTag(item);
			bar.setOnRatingBarChangeListener(new RatingRoundingListener(this));
			ratingBars.add(bar);
			views.add(v);
		}

		return views;
	}

	/**
	 * 사진첨부를 사용할 지 여부를 반환한다.
	 * 
	 * @return 사진첨부 사용시 true, 아닐시 false
	 */
	public final boolean useImages() {
		return preferences.getBoolean("use_img", false);
	}

	/**
	 * 이미지 용량 제한을 반환한다.
	 * 
	 * @return 용량 제한
	 */
	public final int getLimitFileSize() {
		// 300 is returned until a successful fetch has stored a value.
		return preferences.getInt("limit_file_size", 300);
	}

	/**
	 * 이미지 너비 제한을 반환한다.
	 * 
	 * @return 너비 제한
	 */
	public final int getLimitImgSize() {
		return preferences.getInt("limit_img_size", 300);
	}
	/**
	 * 내용 최소 글자수를 반환한다. 
	 * 
	 * @return 최소 글자수
	 */
	public final int getMinChars() {
		return preferences.getInt("min_chr", 1);
	}
}
