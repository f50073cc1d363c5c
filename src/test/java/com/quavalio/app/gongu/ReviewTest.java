package com.quavalio.app.gongu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavalio.standin.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The review screen as a storeapp://review link opens it, and the review items sync as Intro starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest extends WithShopServer {
	/**
	 * The %s fills images.use with "YES" or "NO". The two types appear in order, quality then
	 * size, so rating row 0 is quality and row 1 is size. Width 400 is what the sync stores as
	 * limit_img_size and the width an uploaded photo is scaled to; min_chr 5 sets the shortest
	 * review allowed.
	 */
	private static final String ITEMS = "{\"types\":{\"quality\":\"품질\",\"size\":\"사이즈\"},\"images\":{\"use\":\"%s\",\"capacity\":300,\"width\":400},\"min_chr\":5}";
	private final Application app = RuntimeEnvironment.getApplication();
	@Before
	public void setUpDevice() {
		// The authority "media" is the one EXTERNAL_CONTENT_URI points to, so the app's media
		// store calls reach MediaRows.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		// A push registration id is stored in the "C2DM" preferences before any screen starts.
		app.getSharedPreferences("C2DM", 0).edit().putString("registrationId", "reg").commit();
	}

	private void sync(String items) throws Exception {
		server.reviewPreferences = items;
		// setup() starts the sync service, which is then taken from Intro's shadow and run, so the
		// settings are stored before Main opens the review link.
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		Host.runService(shadowOf(intro).getNextStartedService());
	}

	private Review open(String usePhotos) throws Exception {
		sync(String.format(ITEMS, usePhotos));
		Main main = MainTest.start(null).get();
		// branduid=7 travels with the intent and comes back in the posted review as "branduid"
		// "7".
		shadowOf(MainTest.webView(main)).getWebViewClient().shouldOverrideUrlLoading(MainTest.webView(main), "storeapp://review?branduid=7");
		Review review = Robolectric.buildActivity(Review.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		Host.await("the review form", () -> review.findViewById(R.id.loading).getVisibility() == View.GONE);
		return review;
	}

	private static RatingBar rate(Review review, int index, float rating) {
		RatingBar bar = (RatingBar) ((LinearLayout) review.findViewById(R.id.rating_container)).getChildAt(index).findViewById(R.id.rating_bar);
		bar.setRating(rating);
		// Idling the main looper runs the rating listeners, which is where a half rating such as
		// 2.5 is rounded up to 3.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return bar;
	}

	private Uri photo(long dateTaken) throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The 800 by 600 source means a quarter-size decode is 200 wide and a scale to the 400
			// width limit halves it.
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
		row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
		// DATE_TAKEN is what the camera lookup compares with review.createdAt. The returned URI
		// ends in the new row id.
		return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	private static ShadowActivity.IntentForResult pick(Review review, int item) {
		review.findViewById(R.id.attach_photo).performClick();
		// The attach dialog's item index picks the source, and the activity started for result is
		// returned so a test can answer it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(review).getNextStartedActivityForResult();
	}

	@Test
	public void formShowsTheStoredItemsRoundsRatingsUpAndHidesPhotoAndSns() throws Exception {
		Review review = open("NO");
		LinearLayout ratings = (LinearLayout) review.findViewById(R.id.rating_container);
		assertEquals(2, ratings.getChildCount());
		assertEquals("사이즈", ((TextView) ratings.getChildAt(1).findViewById(R.id.rating_name)).getText().toString());
		// A 2.5 rating comes back as 3 once the rating listener has run.
		assertEquals(3f, rate(review, 0, 2.5f).getRating(), 0f);
		assertEquals(View.GONE, review.findViewById(R.id.photo_container).getVisibility());
		assertEquals(View.GONE, review.findViewById(R.id.twitter).getVisibility());
		assertEquals(View.GONE, review.findViewById(R.id.facebook).getVisibility());

		review.findViewById(R.id.home).performClick();
		// Home starts an activity with exactly FLAG_ACTIVITY_CLEAR_TOP, and back simply finishes
		// the screen.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(review).getNextStartedActivity().getFlags());
		review.findViewById(R.id.back).performClick();
		assertTrue(review.isFinishing());
	}

	@Test
	public void snsBoxesAreEnabledPerLinkedAccount() throws Exception {
		// SNS boxes need sns_preference. Twitter is linked here through its stored token, secret
		// and name, but Facebook has no saved session, so only the Twitter box is enabled.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sns_preference", true).commit();
		app.getSharedPreferences("twitter", 0).edit().putString("token", "t").putString("token_secret", "s")
				.putString("screen_name", "shop_tester").commit();
		Review review = open("YES");
		assertEquals(View.VISIBLE, review.findViewById(R.id.photo_container).getVisibility());
		assertTrue(review.findViewById(R.id.twitter).isEnabled());
		assertFalse(review.findViewById(R.id.facebook).isEnabled());
	}

	@Test
	public void albumPhotoIsDecodedAtAQuarterAndShown() throws Exception {
		Review review = open("YES");
		ShadowActivity.IntentForResult request = pick(review, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());

		Uri picked = photo(1);
		// Result code -1 is RESULT_OK. The picked URI is decoded at a quarter, so 800 wide gives
		// 200.
		shadowOf(review).receiveResult(request.intent, -1, new Intent().setData(picked));
		ImageView shown = (ImageView) review.findViewById(R.id.photo);
		Host.await("the photo", () -> shown.getVisibility() == View.VISIBLE);
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertEquals(picked, review.getPhotoUri());
	}

	@Test
	public void cameraPhotoIsTheNewestTakenAfterwardsElseAToast() throws Exception {
		Review review = open("YES");
		// This photo was taken a minute before the form opened, so it is older than createdAt and
		// the camera result finds nothing, which shows the toast.
		photo(System.currentTimeMillis() - 60000);
		ShadowActivity.IntentForResult request = pick(review, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		shadowOf(review).receiveResult(request.intent, -1, new Intent());
		Host.await("the not-found toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals("사진을 찾을 수 없습니다.", ShadowToast.getTextOfLatestToast());

		request = pick(review, 1);
		// Two photos taken after createdAt; the newest, at createdAt + 2000, is the one chosen,
		// while the thumbnail from the "data" extra is what is shown.
		photo(review.createdAt + 1000);
		Uri newest = photo(review.createdAt + 2000);
		Bitmap thumbnail = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		shadowOf(review).receiveResult(request.intent, -1, new Intent().putExtra("data", thumbnail));
		Host.await("the camera photo", () -> newest.equals(review.getPhotoUri()));
		assertEquals(thumbnail, ((BitmapDrawable) ((ImageView) review.findViewById(R.id.photo)).getDrawable()).getBitmap());
	}

	@Test
	public void shortContentOrAMissingRatingIsRefusedAndNothingSent() throws Exception {
		Review review = open("NO");
		((EditText) review.findViewById(R.id.content)).setText("좋아요");
		review.findViewById(R.id.submit).performClick();
		assertEquals("상품평을 5자 이상 입력해 주세요.", ShadowToast.getTextOfLatestToast());

		((EditText) review.findViewById(R.id.content)).setText("아주 좋아요 잘 맞네요");
		// Only row 0 (quality) is rated, so the unrated size item is named in the refusal, and
		// nothing reaches the server.
		rate(review, 0, 4);
		review.findViewById(R.id.submit).performClick();
		assertEquals("사이즈 항목을 평가해 주세요.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.reviews.isEmpty());
		assertFalse(review.isFinishing());
	}

	@Test
	public void reviewWithPhotoReachesTheServerIsSharedAndFinishes() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sns_preference", true).commit();
		// A saved Facebook session plus sns_preference enables the Facebook box, which is then
		// checked before submit.
		app.getSharedPreferences("facebook-session", 0).edit().putString("access_token", "fb").commit();
		Review review = open("YES");
		shadowOf(review).receiveResult(pick(review, 0).intent, -1, new Intent().setData(photo(1)));
		Host.await("the photo", () -> review.getPhotoUri() != null);
		((EditText) review.findViewById(R.id.content)).setText("아주 좋아요 잘 맞네요");
		rate(review, 0, 4);
		// Rated 2.5 and rounded up, so size is posted as "3".
		rate(review, 1, 2.5f);
		((CheckBox) review.findViewById(R.id.facebook)).setChecked(true);
		review.findViewById(R.id.submit).performClick();

		Host.await("the submission", review::isFinishing);
		// A successful post sets result code 1 and finishes; Main treats code 1 as a reason to
		// reload its page.
		assertEquals(1, shadowOf(review).getResultCode());
		assertEquals("상품평 등록 완료", ShadowToast.getTextOfLatestToast());
		Map<String, String> posted = server.reviews.get(0);
		assertEquals("7", posted.get("branduid"));
		assertEquals("아주 좋아요 잘 맞네요", posted.get("content"));
		assertEquals("4", posted.get("quality"));
		assertEquals("3", posted.get("size"));
		// The 800-wide photo reaches the server scaled to the stored 400 width limit.
		assertEquals(400, android.graphics.BitmapFactory.decodeByteArray(server.images.get(posted.get("image")), 0,
				server.images.get(posted.get("image")).length).getWidth());
		assertEquals("아주 좋아요 잘 맞네요", com.a.a.n.posts.get(com.a.a.n.posts.size() - 1).getString("message"));
	}

	@Test
	public void serverRefusalToastsItsMessage() throws Exception {
		Review review = open("NO");
		// The server now expects a third type, "fit", while the open form still has only two rows,
		// so the server refuses the post and its message is toasted.
		server.reviewPreferences = "{\"types\":{\"quality\":\"품질\",\"size\":\"사이즈\",\"fit\":\"착용감\"}}";
		((EditText) review.findViewById(R.id.content)).setText("아주 좋아요 잘 맞네요");
		rate(review, 0, 4);
		rate(review, 1, 5);
		review.findViewById(R.id.submit).performClick();
		Host.await("the refusal", () -> "착용감 평가가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(review.isFinishing());
	}

	@Test
	public void syncStoresTheServerItemsAndAReplyWithoutImagesStoresNothing() throws Exception {
		// This reply has no "images" object, and nothing at all is stored.
		sync("{\"types\":{\"quality\":\"품질\"},\"min_chr\":5}");
		assertTrue(app.getSharedPreferences("REVIEW", 0).getAll().isEmpty());
		// 700 repetitions give a 1400-character name, which is stored in full.
		String longName = "품질".repeat(700);
		sync(String.format(ITEMS, "YES").replace("품질", longName));
		Map<String, ?> stored = app.getSharedPreferences("REVIEW", 0).getAll();
		assertEquals(longName, stored.get("quality"));
		// active_keys joins the type keys with commas in JSON order. use_img comes from "YES",
		// limit_img_size from width (not capacity), and min_chr is stored as given.
		assertEquals("quality,size", stored.get("active_keys"));
		assertEquals("사이즈", stored.get("size"));
		assertEquals(true, stored.get("use_img"));
		assertEquals(400, stored.get("limit_img_size"));
		assertEquals(5, stored.get("min_chr"));
	}
}
