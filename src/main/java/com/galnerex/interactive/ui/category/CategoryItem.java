/*
 * Builds one display model for a category row from either a textbook lesson category or an
 * unfinished-work category, so that list delegates can bind the icon, name, count and description
 * without knowing which source the row came from. Each factory copies the shared fields and keeps
 * its source object in its own field. It then switches on the numeric category code to pick a
 * drawable resource and a description string formatted with the count. The textbook factory takes
 * app-dependent icons for codes 1, 2 and 4 from getPracticeTypeIcon, while the work factory uses
 * fixed icons and also maps code 200. getTypeName turns the code back into a string key.
 */
package com.galnerex.interactive.ui.category;

import android.text.TextUtils;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;

import java.util.List;

/**
 * Each factory sets exactly one of workCategory and textBookCategory, so the delegate that reads
 * one of them must only receive items built by the matching factory.
 */
public class CategoryItem {

    /**
     * Numeric code copied from the source object; it drives the icon and description switches and
     * getTypeName.
     */
    public int category;

    public String name;

    /**
     * Drawable resource id picked by the factory switch; both delegates pass it straight to
     * setImageResource.
     */
    public int iconRes;

    /**
     * getProblem_num for textbook items or quantity for work items; the same value is the format
     * argument of description.
     */
    public int count;

    /**
     * 作业时使用
     */
    public XSUnFinishWorkDetailEntity.CategoryBean workCategory;

    /**
     * Count-formatted text from the string resource chosen by the factory switch.
     */
    public String description;

    /**
     * Set to true only by fromTextBookCategory; fromWorkCategory leaves it false.
     */
    public boolean fromTextBook;

    /**
     * Assigned only on the textbook path, so it stays null for work items.
     */
    public String source;

    public TextBookDetail.LessonsBean.CategorysBean textBookCategory;
    /**
     * Reference returned by getPreload, assigned only on the textbook path.
     */
    public List<String> preloadList;

    /**
     * category is dereferenced at once, so it must not be null; preSource is stored unchanged as
     * source.
     */
    public static CategoryItem fromTextBookCategory(TextBookDetail.LessonsBean.CategorysBean category,String preSource) {
        CategoryItem item = new CategoryItem();
        item.textBookCategory = category;
        item.category =category.getCategory();
        item.fromTextBook = true;
        item.source = preSource;
        item.name = category.getAname();
        int qusetionCount = category.getProblem_num();
        item.count = qusetionCount;
        item.preloadList = category.getPreload();
        // Starting icon kept by the default branch, so on this path an unlisted code such as 200
        // shows the word icon, while fromWorkCategory gives 200 its own icon.
        int resId = AppResources.DrawableIds.ic_types_word;
        // Each case sets both the icon and the description together; the order of the cases has no
        // effect because every case ends in a break.
        switch (item.category) {
            // Codes 1, 4 and 2 pass the same code to getPracticeTypeIcon, so their icon follows
            // the app id; for example, code 2 under an unmatched app id gets
            // ic_practice_types_sent.
            case 1:
                resId = getPracticeTypeIcon(1);
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_words, qusetionCount);
                break;
            case 4:
                resId = getPracticeTypeIcon(4);
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_role_play, qusetionCount);
                break;
            case 2:
                resId = getPracticeTypeIcon(2);
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_sentence, qusetionCount);
                break;
            case 3: {
                resId = AppResources.DrawableIds.ic_types_article_dictation;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_lesson, qusetionCount);
            }
            break;

            case 20:
                resId = AppResources.DrawableIds.ic_types_dictation;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_common, qusetionCount);
                break;

            case 180: {
                resId = AppResources.DrawableIds.ic_types_single_select;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_common, qusetionCount);

            }

            break;

            case 181: {
                resId = AppResources.DrawableIds.ic_types_accomplish_sentence;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, qusetionCount);

            }

            break;
            case 182: {

                resId = AppResources.DrawableIds.ic_types_cloze;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_pian, qusetionCount);
            }

            break;
            case 183: {
                resId = AppResources.DrawableIds.ic_types_reading;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_pian, qusetionCount);
            }

            break;

            case 184:
                resId = AppResources.DrawableIds.ic_types_complete;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, qusetionCount);
                break;

            case 185:
                resId = AppResources.DrawableIds.ic_types_translate;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, qusetionCount);
                break;

            case 186:
                resId = AppResources.DrawableIds.ic_types_composition;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, qusetionCount);
                break;

            // Any other code keeps the starting icon and uses the big-question format with the
            // count.
            default:
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, qusetionCount);
                break;
        }
        item.iconRes = resId;
        return item;
    }

    /**
     * Same mapping idea as the textbook factory, but without source, fromTextBook or preloadList;
     * category must not be null.
     */
    public static CategoryItem fromWorkCategory(XSUnFinishWorkDetailEntity.CategoryBean category) {

        CategoryItem item = new CategoryItem();
        item.workCategory = category;
        item.category = category.category;
        item.name = category.name;
        item.count = category.quantity;
        int resId = AppResources.DrawableIds.ic_types_word;
        // Codes 1, 2 and 4 get fixed icons here that don't depend on the app id, and code 200 gets
        // ic_types_open.
        switch (category.category) {
            case 1:
                resId = AppResources.DrawableIds.ic_types_word;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_words, category.quantity);
                break;
            case 4:
                resId = AppResources.DrawableIds.ic_types_playrole;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_role_play, category.quantity);
                break;
            case 2:
                resId = AppResources.DrawableIds.ic_types_sentence;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_sentence, category.quantity);
                break;
            case 3: {
                resId = AppResources.DrawableIds.ic_types_article_dictation;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_lesson, category.quantity);
            }
            break;
            case 180: {
                resId = AppResources.DrawableIds.ic_types_single_select;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_common, category.quantity);

            }

            break;

            case 181: {
                resId = AppResources.DrawableIds.ic_types_accomplish_sentence;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, category.quantity);

            }

            break;
            case 182: {

                resId = AppResources.DrawableIds.ic_types_cloze;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_pian, category.quantity);
            }

            break;
            case 183: {
                resId = AppResources.DrawableIds.ic_types_reading;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_pian, category.quantity);
            }

            break;

            case 184:
                resId = AppResources.DrawableIds.ic_types_complete;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, category.quantity);
                break;

            case 185:
                resId = AppResources.DrawableIds.ic_types_translate;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, category.quantity);
                break;

            case 20:
                resId = AppResources.DrawableIds.ic_types_dictation;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_common, category.quantity);
                break;
            case 200:
                resId = AppResources.DrawableIds.ic_types_open;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, category.quantity);
                break;

            case 186:
                resId = AppResources.DrawableIds.ic_types_composition;
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, category.quantity);
                break;

            // Unlisted codes keep ic_types_word and the big-question description.
            default:
                item.description = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_type_big_question, category.quantity);
                break;
        }
        item.iconRes = resId;
        return item;
    }

    /**
     * Codes 1, 2 and 4 map to fixed keys, and every other code becomes its decimal text; for
     * example, 183 gives "183".
     */
    public String getTypeName(){
        String type = "";
        switch (this.category){
            case 1:
                type = "word";
                break;
            case 2:
                type = "sentence";
                break;
            case 4:
                type = "rolePlay";
                break;
            default:
                type = category+"";
                break;
        }
        return type;
    }

    /**
     * Picks one of three icon themes by comparing the app id with TextUtils.equals, so a null app
     * id falls through to the plain theme. Within a theme, type 2 and type 4 get their own icons
     * and any other type gets the word icon. The initial 0 is replaced in every branch.
     */
    private static int getPracticeTypeIcon(int type){
        int resId = 0;
        String appId = AppConfigHelper.instance().getAppId();
        if (TextUtils.equals(appId,"ats")) {
            resId = AppResources.DrawableIds.ic_practice_types_word_blue;
            if (type == 2){
                resId = AppResources.DrawableIds.ic_practice_types_sent_blue;
            }else if (type == 4){
                resId = AppResources.DrawableIds.ic_practice_types_role_blue;
            }
        }else if (TextUtils.equals(appId,"YOUR_APP_ID")) {
            resId = AppResources.DrawableIds.ic_practice_types_word_green;
            if (type == 2){
                resId = AppResources.DrawableIds.ic_practice_types_sent_green;
            }else if (type == 4){
                resId = AppResources.DrawableIds.ic_practice_types_role_green;
            }
        }else {
            resId = AppResources.DrawableIds.ic_practice_types_word;
            if (type == 2) {
                resId = AppResources.DrawableIds.ic_practice_types_sent;
            } else if (type == 4) {
                resId = AppResources.DrawableIds.ic_practice_types_role;
            }
        }
        return resId;
    }
}
