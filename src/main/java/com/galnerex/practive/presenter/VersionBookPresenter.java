/*
 * Lets the user pick a textbook version and grade for a VersionBookView. The constructor reads the
 * current period info from the intent. loadVersionBooks fetches the versions for its type code,
 * flattens them into versionList and copies each version's details onto its grades; it then marks
 * the version and grade matching the current book, falling back to the first version.
 * selectVersion moves that mark and shows the new version's grades, and chooseGrade saves a grade
 * and posts an event.
 */
package com.galnerex.practive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.galnerex.practive.adapter.item.PracticePeriodInfo;
import com.galnerex.practive.ui.view.VersionBookView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 版本课本选择
 */

public class VersionBookPresenter extends XSCommonPresenter<VersionBookView> {
	/**
	 * Sent with both the version request and the save, and attached to the event posted after
	 * saving.
	 */
	private          String                                    typeCode;
	/**
	 * Copied onto every grade as its synClass flag.
	 */
	private          boolean                                   syncClass;
	/**
	 * Versions from every response entity, in response order; the selection is held in their
	 * select flags.
	 */
	private          List<NewChooseBookEntity.VersionPeriodInfoBean> versionList   = new ArrayList<>();
	/**
	 * Current version and book ids, compared as strings against String.valueOf of the response
	 * ids.
	 */
	private          String                                    versionId;
	private          String                                    contentId;

	public VersionBookPresenter(Intent intent) {
		// The extra and its textBookInfo must be present, or the constructor fails with a
		// NullPointerException.
		PracticePeriodInfo practicePeriodInfo = intent.getParcelableExtra("practice_period");
		typeCode = practicePeriodInfo.typeCode;
		syncClass = practicePeriodInfo.showQuestionTypes;
		versionId = practicePeriodInfo.textBookInfo.getVersion_id();
		contentId = practicePeriodInfo.textBookInfo.getBook_id();
	}

	public void loadVersionBooks() {
		Api.instance().getPracticeService()
				.getVersionBook(typeCode)
				.map(VersionBookMapper.getInstance())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<Object>() {
					@Override
					public void onNext(@NonNull Object o) {
						onVersionsLoaded((List<NewChooseBookEntity>) o);
					}

					@Override
					public void onSubscribe(Disposable d) {

					}

					private void onVersionsLoaded(List<NewChooseBookEntity> result) {
						// Cleared first so a repeated load does not duplicate versions.
						versionList.clear();
						for (NewChooseBookEntity newChooseBookEntity : result) {
							versionList.addAll(newChooseBookEntity.getVersion_period_info());
						}
						//默认选择
						boolean versionSelected = false;
						for (NewChooseBookEntity.VersionPeriodInfoBean item : versionList) {
							List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean>
									grades = item.getVersion_grades();
							// Each grade gets its parent version's id, period and name, so
							// chooseGrade can work from a grade alone.
							for (NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean
									gradesItem : grades) {
								//versionId和contentId拼凑
								gradesItem.setVersion_id(item.getVersion_id());
								gradesItem.setVersion_period(item.getVersion_period());
								gradesItem.setVersion_name(item.getVersion_name());
								gradesItem.setSynClass(syncClass);
								// A version matches only through one of its grades: both ids must
								// equal the current ones, and then the version and that grade are
								// both flagged.
								if (TextUtils.equals(String.valueOf(item.getVersion_id()),
										versionId) && TextUtils.equals(String.valueOf(gradesItem
										.getContent_id()), contentId)) {
									versionSelected = true;
									item.setSelect(versionSelected);
									gradesItem.setSelect(versionSelected);
								}
							}
						}
						// With no match the first version is flagged; an empty list flags nothing
						// and shows nothing.
						if (!versionSelected && versionList.size() > 0) {
							versionList.get(0)
									.setSelect(true);
						}
						showVersions(versionList);
					}

					@Override
					public void onError(Throwable ex) {
						super.onError(ex);
						// Lookup, timeout and XSNetWorkException failures show the network error;
						// anything else, including a cast error, shows the generic error.
						if (ex instanceof XSNetWorkException || ex instanceof UnknownHostException ||
								ex instanceof SocketTimeoutException) {
							showNetworkError();
						} else {
							showError();
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Shows all versions with the grades of the first flagged version, or of the first version if
	 * none is flagged.
	 */
	private void showVersions(List<NewChooseBookEntity.VersionPeriodInfoBean> versionInfoBeen) {
		if (isAttached()) {
			for (NewChooseBookEntity.VersionPeriodInfoBean item : versionInfoBeen) {
				if (item.isSelect()) {
					mUIOption.showVersions(versionInfoBeen, item.getVersion_grades());
					return;
				}
			}
			if (versionInfoBeen.size() > 0) {
				mUIOption.showVersions(versionInfoBeen, versionInfoBeen.get(0)
						.getVersion_grades());
			}
		}
	}


	/**
	 * Example: versions 10, 20 and 30 with 10 flagged; selectVersion("30") unflags 10, flags 30
	 * and calls showGrades(0, 2, grades of 30). An id that matches nothing leaves position at 0.
	 */
	public void selectVersion(final String id) {
		int position = 0;
		int oldPosition = 0;
		for (int i = 0; i < versionList.size(); i++) {
			NewChooseBookEntity.VersionPeriodInfoBean item = versionList.get(i);
			if (item.isSelect() && !TextUtils.equals(id, String.valueOf(item.getVersion_id()))) {
				oldPosition = i;
				item.setSelect(false);
			}
			if (TextUtils.equals(id, String.valueOf(item.getVersion_id()))) {
				position = i;
				item.setSelect(true);
			}
		}
		if (isAttached()) {
			mUIOption.showGrades(oldPosition, position, versionList.get(position)
					.getVersion_grades());
		}
	}

	/**
	 * Relies on the version id and period that onVersionsLoaded copied onto the grade, and saves
	 * them with the content id and the type code.
	 */
	public void chooseGrade(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean item) {
		String whether = typeCode;
		String version_period = String.valueOf(item.getVersion_period());
		String version_id = String.valueOf(item.getVersion_id());
		String content_id = String.valueOf(item.getContent_id());
		Api.instance()
				.getPracticeService()
				.setUseTextBookVersion(whether, version_period, version_id, content_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<Object>() {

					@Override
					public void onNext(@NonNull Object o) {
						onSaved((BaseEntity<Boolean>) o);
					}

					@Override
					public void onSubscribe(Disposable d) {

					}

					private void onSaved(BaseEntity<Boolean> result) {
						EventBusManager.getInstance()
								.post(new EventBusManager.MessageEvent(50111, typeCode));
						hideLoading();
						onSaveSuccess();
					}

					@Override
					public void onError(Throwable ex) {
						// A failed save only hides the loading view and shows no message.
						super.onError(ex);
						hideLoading();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	private void hideLoading() {
		if (isAttached()) {
			mUIOption.hideLoading();
		}
	}

	private void onSaveSuccess() {
		if (isAttached()) {
			mUIOption.onSaveSuccess();
		}
	}

	private void showNetworkError() {
		if (isAttached()) {
			mUIOption.showNetworkError();
		}
	}

	private void showError() {
		if (isAttached()) {
			mUIOption.showError();
		}
	}
}
