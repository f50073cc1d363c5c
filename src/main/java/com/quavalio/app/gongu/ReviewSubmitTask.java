package com.quavalio.app.gongu;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpResponseException;

import com.quavalio.android.Logger;
import com.quavalio.android.ProgressListener;

/**
 * 상품평 저장 작업을 포함하는 작업단위.
 * 사진첨부 - 상품평등록 - SNS연동 순서로 진행된다.
 * @see ReviewImageUploader 사진첨부
 * @see ReviewSubmitter 상품평등록
 * @see ReviewPoster SNS연동
 */
public final class ReviewSubmitTask extends AsyncTask
	implements ProgressListener
{
	/** 상품평을 작성하는 리뷰 화면입니다. */
	private Review review;

	/** 등록할 상품평 객체 */
	private ReviewSubmitter reviewWriter;
	/** 사진 업로드 작업 */
	private ReviewImageUploader imageUploader;

	/** 상품평 저장 관련 사용자 인터페이스 컴포넌트 */
	private ProgressDialog progressDialog, submitDialog;
	/** 현재 작업 단계 */
	private int step;

	/** 
	 * 전체 작업량 가중치.
	 * imageUploader와 reviewSubmitter가 각 단계에서 100%로 인식되므로 보정 필요
	 */
	private int progressWeight;

	private String errorMessage;
	/**
	 * 새로은 상품평 제출 작업 생성
	 * @param writer 실제 상품평 등록 작업
	 */
	public ReviewSubmitTask(Review review, ReviewSubmitter writer) {
		this.review = review;
		this.reviewWriter = writer;
		reviewWriter.setListener(this);

		imageUploader = new ReviewImageUploader(review, this);

		progressDialog = new ProgressDialog(review);
		progressDialog.setMessage(review.getResources()
				.getString(R.string.processing));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		submitDialog = new ProgressDialog(review);
		submitDialog.setTitle(R.string.submit_review);
		submitDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		submitDialog.setMax(100);
	}

	/**
	 * 상품평등록 본 작업
	 * 사진이 있다면 사진 업로드 후 상품평 등록, SNS에 전송
	 * @return 저장된 상품평의 ID
	 * 실패시 null 반환
	 */
	private String submitReview() {
		// With no photo, step 1 is skipped and the submitter is given an empty file name.
		String imageName = "";
		Uri photoUri = review.getPhotoUri();
		if (photoUri != null) {
			// Only this step sets progressWeight to 60; with no photo it stays 0, and step 2 then
			// maps the submitter's percent straight onto 0 to 100.
			setStep(1);
			try {
				imageName = imageUploader.upload(photoUri);
			} catch (FileNotFoundException e) {
				errorMessage = "이미지 파일을 찾을 수 없습니다.";
				e.printStackTrace();
				return null;
			} catch (HttpResponseException e) {
				/** 서버의 에러 메세지를 그대로 사용 */
				errorMessage = e.getMessage();
				return null;
			} catch (IOException e) {
				errorMessage = "이미지 처리 실패";
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				errorMessage = "이미지 업로드 실패";
				e.printStackTrace();
				return null;
			}
		}

		// The step must be set before the submitter reports progress, because onProgressUpdate
		// chooses its formula by step.
		setStep(2);
		try {
			reviewWriter.setFileName(imageName);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// This stays null on any exception, and onPostExecute then shows errorMessage or the
		// generic message.
		String reviewId = null;
		try {
			reviewId = reviewWriter.submit();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (HttpResponseException e) {
			errorMessage = e.getMessage(); 
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (reviewId != null) {
			ReviewPoster poster = new ReviewPoster(review);
			if (poster.isShareChecked()) {
				setStep(3);
				// An empty array only swaps dialogs in step 3; p stays -1, so no progress value is
				// set.
				publishProgress(new Long[0]);
				poster.post();
			}
		}
		Logger.debug("reviewId: " + reviewId);

		return reviewId;
	}

	/** 현재 단계 설정 */
	private void setStep(int step) {
		this.step = step;

		// 전체 작업량 가중치 설정
		switch (step) {
		case 1:		// 이미지 업로드
			// 이미지업로드와 상품평등록에서 전체 진행률 60/40으로 설정
			// 즉 각 단계의 0~100% 완료율이 전체의 0~60% 0~40% 로 인식됨. 총합은 100%
			progressWeight = 60;
			break;
		}
	}

	/** 업로드 진행률 업데이트 */ 
	@Override
	public final void onProgress(long progress) {
		// Called by the uploader and the submitter off the UI thread; publishProgress delivers the
		// value to onProgressUpdate on the UI thread.
		publishProgress(new Long[]{progress, (long) step});
	}

	@Override
	/** 상품평 제출 본 작업 */
	protected final Object doInBackground(Object... params) {
		return submitReview();
	}

	@Override
	/** 상품평 제출 결과 처리 */
	protected final void onPostExecute(Object result) {
		String reviewId = (String) result;
		super.onPostExecute(reviewId);
		
		if (submitDialog.isShowing()) submitDialog.dismiss();
		if (progressDialog.isShowing()) progressDialog.dismiss();
		
		if (reviewId == null) {
			if (errorMessage != null) {	/** 에러메세지가 있을시 처리 */
				Toast.makeText(review, errorMessage,Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(review, "상품평 등록에 문제가 발생하였습니다. 잠시 후 다시 시도해주시기 바랍니다.",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(review, "상품평 등록 완료", Toast.LENGTH_SHORT).show();
			// Result code 1 is set only after a review ID came back.
			review.setResult(1);
			review.finish();
		}
	}

	@Override
	/** 진행 다이얼로그 표시 */ 
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

	@Override
	/** 단계별 업로드 진행률 */
	protected final void onProgressUpdate(Object... values) {
		Long[] progress = (Long[]) values;
		super.onProgressUpdate(progress);

		int p = -1;
		// A value published before the step changed is read by the step it was published in.
		switch (progress.length > 1 ? progress[1].intValue() : step) {
		case 1:
			double percent = imageUploader.percentOf(progress[0]);
			// 실제 작업량 비율 보정
			// percent: 현재 작업의 진행률(%, double)
			// progressWeight: 현재 작업의 전체작업량 가중치(int)
			p = (int) ((percent / 100) * progressWeight);
			break;
		case 2:
			p = reviewWriter.percentOf(progress[0]);
			if (progressWeight > 0) 
				p = progressWeight + (int) ((p / 100.) * (100 - progressWeight));
			break;
		case 3:
			// This replaces the field with a new indeterminate dialog for the SNS step and hides
			// the horizontal one.
			progressDialog = new ProgressDialog(review);
			progressDialog.setMessage("SNS 등록 중...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			submitDialog.dismiss();
			break;
		}

		// against uninitialized values
		if (p >= 0) {
			// The first numeric progress swaps the indeterminate dialog for the horizontal one.
			if (!submitDialog.isShowing()) {
				submitDialog.show();
				progressDialog.dismiss();
			}
			submitDialog.setProgress(p);
		}
	}
}
