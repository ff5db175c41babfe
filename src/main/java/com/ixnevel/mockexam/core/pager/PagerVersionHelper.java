/*
 * Maps a numeric paper version string onto one of two code paths and builds the parts that depend
 * on it: a request flag, the data source for paper content and the H5 detail URL. It also turns
 * one paper-page bean into the view model the answering screen shows, choosing the model by a
 * display code. It checks downloaded files by comparing each file's name with a checksum of its
 * contents. All methods are static and the only shared state is two fixed lists of strings, so no
 * set-up or call order is needed.
 */
package com.ixnevel.mockexam.core.pager;

import android.text.TextUtils;

import com.example.ui.image.CollectionUtil;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.h5.url.H5PathUtils;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PagerVersionHelper {

    public static final int SS_VERSION = 5;
    public static final int KEY_VERSION_0 = 0;
    /**
     * Serves both as the threshold and as the key returned for newer papers: attributes up to
     * 30001000 inclusive count as version 0, and anything larger counts as version 1.
     */
    public static final int KEY_VERSION_1 = 30_001_000;
    /**
     * 需要跳转的题型
     */
    private static List<String> sTType = Arrays.asList("1", "11", "14", "15", "16", "17");

    /**
     * Parses attr with Integer.parseInt, so null, blank, non-numeric or out-of-int-range input
     * throws NumberFormatException. Example: "30001000" gives KEY_VERSION_0, "30001001" gives
     * KEY_VERSION_1, and negative numbers also fall to version 0.
     */
    public static int getCurrentPagerVersion(String attr) {
        int attrSoLocal = Integer.parseInt(attr);
        int key;
        if (attrSoLocal <= KEY_VERSION_1) {
            key = KEY_VERSION_0;
        } else {
            key = KEY_VERSION_1;
        }
        return key;
    }

    /**
     * Writes is_new into the caller's map, replacing any existing value: "1" for version-1 papers
     * and "0" otherwise.
     */
    public static void summaryInfoParam(Map<String, String> param, String attr) {
        switch (getCurrentPagerVersion(attr)) {
            case KEY_VERSION_1:
                param.put("is_new", "1");
                break;
            default:
                param.put("is_new", "0");
                break;
        }
    }

    /**
     * @param attr attr
     * @return 获取试卷信息
     */
    public static IExamDataApi getPagerInfoCompat(String attr) {
        // Returns a fresh data source each time; the V1 source reads the newer paper-view
        // endpoint.
        switch (getCurrentPagerVersion(attr)) {
            case KEY_VERSION_1:
                return ExamDataApiV1Impl.instance();
            default:
                return ExamDataApiV0Impl.instance();
        }
    }

    /**
     * @param attr      version
     * @param pagerInfo id
     */
    public static String getPagerDetailInfoCompat(String attr, String pagerInfo) {
        // Both builders take the same pagerInfo; only the version decides which H5 detail page the
        // URL points to.
        String url = "";
        switch (getCurrentPagerVersion(attr)) {
            case KEY_VERSION_1:
                url = H5PathUtils.buildNewExamDetailsUrl(pagerInfo);
                break;
            default:
                url = H5PathUtils.buildExamDetailsUrl(pagerInfo);
                break;
        }
        return url;
    }


    /**
     * @return 是否可以跳转
     */
    public static boolean canJump(String current) {
        // Logs the code at error level, then checks it against the jump types in sTType: "1",
        // "11", "14", "15", "16" and "17".
        LogUtils.error("current:" + current);
        return CollectionUtil.contains(sTType, current);
    }


    /**
     * Sound-effect file names that checkFileCorrect accepts without computing a checksum.
     */
    private final static List<String> sIgnores = Arrays.asList("stoprecord.mp3", "ding.mp3", "startrecord.mp3");


    /**
     * ss 使用的实体类
     */
    public static Object ssTypeFormat(TPCorePresenter presenter, boolean autoScore, String display, TestPaperV1Entity.DataBean.PaperPageListBean selectedBean) {
        // subType comes from the bean, while the switch below uses the display argument. An empty
        // wrapper is built only when the bean's display is not "0" and it has no selected items.
        // In that case each branch stores its model in the wrapper's tag, and the wrapper itself
        // is returned.
        String subType = selectedBean.getDisplay();

        List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> selected = selectedBean.getSelected();
        SSTypeEntity ssTypeBase = null;
        SSTypeEmptyEntity ssTypeEmptyBase = null;
        if (!TextUtils.equals(subType, "0")) {
            if (selected == null || selected.isEmpty()) {
                ssTypeEmptyBase = SSTypeEmptyEntity.instance();
                ssTypeBase = ssTypeEmptyBase;
            }
        }
        // A null display throws NullPointerException here. Every path leaves ssTypeBase non-null,
        // so the method never returns null. Case labels are matched by value, so placing default
        // among them matters only for fall-through from case "3".
        switch (display) {
            case "9":
            case "7": {
                // Codes 7 and 9 show the question name together with its picture and audio.
                SSTypeOriginalEntity originalBase = SSTypeOriginalEntity.instance(presenter, autoScore, selectedBean.getQname(), selectedBean.getPic(), selectedBean.getAudio_url());
                if (ssTypeBase != null) {
                    ssTypeEmptyBase.tag = originalBase;
                } else {
                    ssTypeBase = originalBase;
                }
                break;
            }
            case "3": {
                List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> pageListBeenSelected = selectedBean.getSelected();
                String flagAuto = selectedBean.getFlag_manually();

                String prefixFlag = "";

                // Number prefix from flag_manually: "-1" gives none, and "0" uses flag_auto, e.g.
                // "3" becomes "3. ". A positive number such as "2" becomes "2. ". Zero, negative
                // or non-numeric values such as "abc" leave the prefix empty, because the
                // NumberFormatException is ignored.
                if (TextUtils.equals(flagAuto, "-1")) {
                    prefixFlag = "";
                } else if (TextUtils.equals(flagAuto, "0")) {
                    flagAuto = selectedBean.getFlag_auto();
                    prefixFlag = flagAuto + ". ";
                } else {
                    try {
                        int flagAutoInt = Integer.parseInt(flagAuto);
                        if (flagAutoInt > 0) {
                            flagAuto = flagAuto + ". ";
                            prefixFlag = flagAuto;
                        }
                    } catch (NumberFormatException ex) {
                    }
                }
                // With choice items, the question becomes a selection model. If the bean's display
                // is "1", the title keeps only the prefix; any other value appends the question
                // name, e.g. prefix "2. " and name "Listen" give "2. Listen".
                if (pageListBeenSelected != null && !pageListBeenSelected.isEmpty()) {
                    ChoiceEntity choiceEntity = new ChoiceEntity();
                    choiceEntity.id = selectedBean.getId();
                    choiceEntity.isAuto = autoScore;
                    choiceEntity.presenter = presenter;
                    choiceEntity.picUrls = selectedBean.getPic_arr();
                    choiceEntity.audioUrls = selectedBean.getAudio_arr();
                    String display1 = selectedBean.getDisplay();
                    if (TextUtils.equals(display1, "1")) {
                        choiceEntity.title = prefixFlag;
                    } else {
                        choiceEntity.title = prefixFlag + selectedBean.getQname();
                    }
                    choiceEntity.display = display1;
                    ArrayList<ChoiceItemEntity> choiceItemEntities = new ArrayList<>();
                    // Each selected item becomes one option carrying its picture, audio URL and
                    // title, in list order.
                    for (TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean item : pageListBeenSelected) {
                        String qFlag = formatFlag(item.getFlag());
                        ChoiceItemEntity itemEntity = new ChoiceItemEntity();
                        itemEntity.pic = item.getPic();
                        itemEntity.audioUrl = item.getAudio_url();
                        itemEntity.name = item.getTitle();
                        choiceItemEntities.add(itemEntity);
                    }
                    choiceEntity.choiceItems = choiceItemEntities;
                    SSTypeQuestionSelectEntity selectBase = SSTypeQuestionSelectEntity.instance(choiceEntity);
                    if (ssTypeBase != null) {
                        ssTypeEmptyBase.tag = selectBase;
                    } else {
                        ssTypeBase = selectBase;
                    }
                    // Leaves the switch so that the default branch below is not reached.
                    break;
                } else {
                    // Without choice items, the question name decides the model. A null or empty
                    // name skips every branch here and falls through into default, which returns a
                    // bare empty entity.
                    String questionName = selectedBean.getQname();
                    String questionPrefix = "";
                    if (!TextUtils.isEmpty(prefixFlag)) {
                        questionPrefix = prefixFlag;
                    }
                    if (!TextUtils.isEmpty(questionName)) {
                        if (questionName.startsWith("#")) {
                            //以 # 开头时按填空题处理
                            SSTypeQuestionEditEntity editBase = SSTypeQuestionEditEntity.instance(questionPrefix + questionName, selectedBean.getId());
                            if (ssTypeBase != null) {
                                ssTypeEmptyBase.tag = editBase;
                            } else {
                                ssTypeBase = editBase;
                            }
                            break;
                        } else if (selectedBean.getIs_audio() == 1) {
                            //是否是听力
                            SSTypeQuestionParagraphEntity paragraphBase = SSTypeQuestionParagraphEntity.instance(questionPrefix + questionName, selectedBean.getId(), selectedBean.getPic());
                            if (ssTypeBase != null) {
                                ssTypeEmptyBase.tag = paragraphBase;
                            } else {
                                ssTypeBase = paragraphBase;
                            }
                            break;
                        } else {
                            // Non-listening questions build the same paragraph model as listening
                            // ones, from the prefixed name, the id and the picture.
                            SSTypeQuestionParagraphEntity paragraphBase = SSTypeQuestionParagraphEntity.instance(questionPrefix + questionName, selectedBean.getId(), selectedBean.getPic());
                            if (ssTypeBase != null) {
                                ssTypeEmptyBase.tag = paragraphBase;
                            } else {
                                ssTypeBase = paragraphBase;
                            }
                            break;
                        }
                    }
                }
            }
            // 没有题干时落入默认分支
            default:
                // Replaces ssTypeBase outright, so any wrapper created above is dropped and a new
                // empty entity with no tag is returned. This covers unlisted display codes and
                // case "3" without a question name.
                ssTypeBase = SSTypeEmptyEntity.instance();
                break;
            case "14": {
                // Title model built from the formatted flag, the title and the picture.
                SSTypeTitleEntity questionBase = SSTypeTitleEntity.instance(formatFlag(selectedBean.getFlag()), selectedBean.getTitle(), selectedBean.getPic());
                if (ssTypeBase != null) {
                    ssTypeEmptyBase.tag = questionBase;
                } else {
                    ssTypeBase = questionBase;
                }
                break;
            }
            case "2": {
                // Code 2 joins the formatted flag and the title into one text, e.g. flag "5" and
                // title "Read" give "5  Read".
                SSTypeOriginalEntity originalBase = SSTypeOriginalEntity.instance(presenter, autoScore, formatFlag(selectedBean.getFlag()) + selectedBean.getTitle(), selectedBean.getPic(), selectedBean.getAudio_url());
                if (ssTypeBase != null) {
                    ssTypeEmptyBase.tag = originalBase;
                } else {
                    ssTypeBase = originalBase;
                }
                break;
            }
            case "4":
            case "5":
            case "6":
            case "8":
            case "10":
            case "11":
            case "12":
            case "13":
            case "15":
            case "16":
            case "17":
            case "1": {
                // All of the listed codes share the tips model built from the flag, title and
                // picture.
                SSTypeDryTipsEntity tipsBase = SSTypeDryTipsEntity.instance(formatFlag(selectedBean.getFlag()), selectedBean.getTitle(), selectedBean.getPic());
                if (ssTypeBase != null) {
                    ssTypeEmptyBase.tag = tipsBase;
                } else {
                    ssTypeBase = tipsBase;
                }
                break;
            }
        }
        return ssTypeBase;
    }


    /**
     * 格式化 10. 11.
     */
    private static String formatFlag(String flag) {
        // Null, empty or "0" flags become blank, and two spaces are always appended, so "10" gives
        // "10  " and "0" gives "  ".
        if (TextUtils.isEmpty(flag) || TextUtils.equals(flag, "0")) {
            flag = "";
        }
        return flag + "  ";
    }


    /**
     * Synchronized on the class, so only one check runs at a time. The last path segment is taken
     * as the file name, and ignored sound files pass at once. Otherwise the text before the first
     * dot, e.g. "abc" for "abc.mp3", is compared with FileUtil.getMd5 applied to getMd5ByFile's
     * result. Only an exact match returns true.
     */
    public static synchronized boolean checkFileCorrect(String localPath) {
        // String.split drops trailing empty strings, so a path ending in "/" yields the
        // directory's name as the last segment; a name with no dot is compared whole.
        String[] stirngArray = localPath.split("/");
        String dfdfa = stirngArray[stirngArray.length - 1];
        if (sIgnores.contains(dfdfa)) {
            return true;
        }
        if (dfdfa != null) {
            String[] pars = dfdfa.split("\\.");
            String localMdes = FileUtil.getMd5(FileUtil.getMd5ByFile(localPath));
            LogUtils.error("localPath : " + localPath + "   old  name  check sum:" + pars[0] + "     local check sum:" + localMdes);
            return TextUtils.equals(pars[0], localMdes);
        }
        return false;
    }
}
