/*
 * Lists every page that can be shown inside MyToolBarActivity, each pairing a numeric id with a
 * title string resource and a fragment class. All public showMyPage overloads and showWebView lead
 * into the private four-argument showMyPage. That method fills in a default title, puts the
 * argument bundle and the page id into the intent extras, then starts the activity, for a result
 * when a nonzero request code is given. A receiver can turn the id back into a constant with
 * getPageByValue. The setters change fields on the shared constant, so a change lasts for every
 * later use in the process.
 */
package com.melvodor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartavo.utils.StringUtils;
import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountAddDanganFragment;
import com.melvodor.fragment.AccountFeedbackFragment;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.fragment.AccountNurseJoinFragment;
import com.melvodor.fragment.AccountNurseJoinReadyFragment;
import com.melvodor.fragment.AccountShareFragment;
import com.melvodor.fragment.AccountUpdateFragment;
import com.melvodor.fragment.AccountUpdateNickNameFragment;
import com.melvodor.fragment.CancelOrderFragment;
import com.melvodor.fragment.CourseAddFragment;
import com.melvodor.fragment.HomeCompanyOrderFragment;
import com.melvodor.fragment.HomePrivateCustomFragment;
import com.melvodor.fragment.HomeServiceInfoFragment;
import com.melvodor.fragment.MainFragment;
import com.melvodor.fragment.NurseInfoFragment;
import com.melvodor.fragment.PrivateCustomPrepareFragment;
import com.melvodor.fragment.PurchaseInstructionsFragment;
import com.melvodor.fragment.PurchaseOrderCommentFragment;
import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.fragment.PurchaseOrderInfoFragment;
import com.melvodor.fragment.PurchaseOrderPayFragment;
import com.melvodor.fragment.PurchaseOrderPayResultFailsFragment;
import com.melvodor.fragment.PurchaseOrderPayResultSuccessFragment;
import com.melvodor.fragment.QuestionAddFragment;
import com.melvodor.fragment.QuestionAddressListFragment;
import com.melvodor.fragment.QuestionDetailFragment;
import com.melvodor.fragment.SingleWebViewFragment;
import com.melvodor.fragment.SystemSettingFragment;
import com.melvodor.fragment.list.AccountDanganListFragment;
import com.melvodor.fragment.list.AccountMessageListFragment;
import com.melvodor.fragment.list.AccountTicketListFragment;
import com.melvodor.fragment.list.HomeServiceFragment;
import com.melvodor.fragment.list.PurchaseOrderFragment;
import com.melvodor.fragment.list.QuestionDeptListFragment;
import com.melvodor.fragment.list.QuestionDeptReadOnlyListFragment;
import com.melvodor.fragment.list.QuestionHospitalFragment;
import com.melvodor.fragment.list.QuestionListFragment;
import com.melvodor.fragment.list.ZhinanCourseListFragment;
import com.melvodor.fragment.list.ZhinanFavouriteListFragment;
import com.melvodor.fragment.list.ZhinanHospitalCourseListFragment;
import com.melvodor.fragment.list.ZhinanQuestionListFragment;
import com.melvodor.fragment.zhinan.ZhinanAboutFragment;
import com.melvodor.fragment.zhinan.ZhinanMainFragment;
import com.melvodor.fragment.zhinan.ZhinanQuestionAddFragment;
import com.melvodor.fragment.zhinan.ZhinanQuestionDetailFragment;
import com.melvodor.fragment.zhinan.ZhinanRqCodeFragment;
import com.melvodor.fragment.zhinan.ZhinanSetDueDataFragment;
import com.melvodor.fragment.zhinan.ZhinanNewsDetailFragment;

public enum MyPageHelper {

    /**
     * Ids run from 1 to 49 with no repeats; getPageByValue returns the first match, so a duplicate
     * id would make the later page unreachable.
     */
    main(1, R.string.app_name, MainFragment.class),

    webView(2, R.string.str_single_webview_title, SingleWebViewFragment.class),

    homeServiceHealth(3, R.string.str_main_content_service_item_health, HomeServiceFragment.class),

    /**
     * Uses the same fragment class as homeServiceHealth; callers tell the two apart through the
     * service_type bundle value.
     */
    homeServiceNurse(4, R.string.str_main_content_service_item_nurse, HomeServiceFragment.class),

    homeServiceInfo(5, R.string.str_main_content_service_item_info, HomeServiceInfoFragment.class),

    purchaseOrderFill(6, R.string.title_main_home_service_item_info_order_fill, PurchaseOrderFillFragment.class),

    purchaseOrderInfo(7, R.string.title_main_home_service_item_info_order_info, PurchaseOrderInfoFragment.class),

    purchaseOrderPay(8, R.string.title_main_home_service_item_info_order_pay, PurchaseOrderPayFragment.class),

    purchaseOrderComment(9, R.string.title_main_home_service_item_info_order_comment, PurchaseOrderCommentFragment.class),

    purchasePaySuccess(10, R.string.str_order_pay_result_title, PurchaseOrderPayResultSuccessFragment.class),

    purchasePayFails(11, R.string.str_order_pay_result_title, PurchaseOrderPayResultFailsFragment.class),

    homePrivateCustom(12, R.string.str_main_content_service_private_custom, HomePrivateCustomFragment.class),

    homeCompanyOrder(13, R.string.str_main_content_service_company_order, HomeCompanyOrderFragment.class),

    accountLogin(14, R.string.str_account_login_title, AccountLoginFragment.class),

    accountTicket(15, R.string.str_account_ticket_title, AccountTicketListFragment.class),

    accountFeedback(16, R.string.str_account_feedback_title, AccountFeedbackFragment.class),

    accountNurseJoinReady(17, R.string.str_account_nurse_join_title, AccountNurseJoinReadyFragment.class),

    accountNurseJoin(18, R.string.str_account_nurse_join_title, AccountNurseJoinFragment.class),

    accountShare(19, R.string.str_account_share_title, AccountShareFragment.class),

    order(20, R.string.str_main_tab_name_purchase, PurchaseOrderFragment.class),

    questionAdd(21, R.string.str_question_add, QuestionAddFragment.class),

    questionAddressList(22, R.string.str_question_address_list, QuestionAddressListFragment.class),

    questionHospitalList(23, R.string.str_question_hospital_list, QuestionHospitalFragment.class),

    questionDeptList(24, R.string.str_question_dept_list, QuestionDeptListFragment.class),

    questionDeptReadOnlyList(25, R.string.str_question_dept_read_only_list, QuestionDeptReadOnlyListFragment.class),

    questionList(26, R.string.str_question_list, QuestionListFragment.class),

    questionDetail(27, R.string.str_question_detail, QuestionDetailFragment.class),

    accountUpdate(28, R.string.str_account_update, AccountUpdateFragment.class),

    accountUpdateNickName(29, R.string.str_account_update_name, AccountUpdateNickNameFragment.class),

    accountMessageList(30, R.string.str_account_message, AccountMessageListFragment.class),

    purchaseInstructions(31, R.string.str_purchase_instructions, PurchaseInstructionsFragment.class),

    systemSetting(32, R.string.str_system_setting, SystemSettingFragment.class),

    accountFavourite(33,R.string.str_account_favourite, ZhinanFavouriteListFragment.class),

    accountDangan(34,R.string.str_account_dangan, AccountDanganListFragment.class),

    courseAdd(35, R.string.str_account_course_add, CourseAddFragment.class),

    zhinanQuestionAdd(36,R.string.str_question_add,ZhinanQuestionAddFragment.class),

    newsDetail(37,R.string.str_news_detail,ZhinanNewsDetailFragment.class),

    zhinanQuestionList(38,R.string.str_question_list,ZhinanQuestionListFragment.class),

    accountRecordAdd(39,R.string.str_record_add,AccountAddDanganFragment.class),

    courseRqCode(40,R.string.str_course_code,ZhinanRqCodeFragment.class),

    courseList(41,R.string.str_course_list, ZhinanCourseListFragment.class),

    zhinanQuestionDetail(42,R.string.str_question_detail,ZhinanQuestionDetailFragment.class),

    zhinanMain(43,R.string.app_name,ZhinanMainFragment.class),

    aboutMe(44,R.string.str_about_me_title,ZhinanAboutFragment.class),

    hospitalCourseList(45,R.string.str_choose_course, ZhinanHospitalCourseListFragment.class),

    nurseInfo(46,R.string.str_nurse_info,NurseInfoFragment.class),

    cancelOrder(47,R.string.str_order_cancel_title,CancelOrderFragment.class),

    customAppointment(48,R.string.str_custom_appointment,PrivateCustomPrepareFragment.class),

    setDueData(49,R.string.str_set_due_data,ZhinanSetDueDataFragment.class);


    /**
     * Sent as the BUNDLE_KEY_PAGE extra to identify the page.
     */
    private int value;

    /**
     * String resource id used as the title when the caller gives none.
     */
    private int title;

    /**
     * Fragment class of the page; the methods here only expose it through its getter and setter.
     */
    private Class<?> clz;

    MyPageHelper(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    /**
     * Opens with an empty bundle and request code 0, so the activity starts without a result.
     */
    public void showMyPage(Activity ctx) {
        Bundle b = new Bundle();

        showMyPage(ctx, b);
    }

    /**
     * Starts with an empty bundle; any nonzero requestCode makes the launch wait for a result.
     */
    public void showMyPage(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, MyToolBarActivity.class);
        Bundle b = new Bundle();

        showMyPage(ctx, b, intent, requestCode);
    }

    public void showMyPage(Activity ctx, Bundle args, int requestCode) {
        Intent intent = new Intent(ctx, MyToolBarActivity.class);

        showMyPage(ctx, args, intent, requestCode);
    }

    public void showMyPage(Activity ctx, Bundle args) {
        Intent intent = new Intent(ctx, MyToolBarActivity.class);
        showMyPage(ctx, args, intent, 0);
    }

    public void showMyPage(Activity ctx, Bundle args, String title) {
        Intent intent = new Intent(ctx, MyToolBarActivity.class);
        // args must be non-null here, because putString runs before the null check in the private
        // overload and would throw NullPointerException.
        args.putString("display_title", title);
        showMyPage(ctx, args, intent, 0);
    }

    public void showMyPageClearTop(Activity ctx, Bundle args) {
        Intent intent = new Intent(ctx, MyToolBarActivity.class);
        // setFlags replaces all flags; with CLEAR_TOP, an existing MyToolBarActivity in the task
        // is brought forward and activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showMyPage(ctx, args, intent, 0);
    }

    private void showMyPage(Activity ctx, Bundle args, Intent intent, int requestCode) {
        // Only the overloads that pass args straight through can get here with null; they still
        // open the page with an empty bundle.
        if (args == null) {
            args = new Bundle();
        }
        // A caller-supplied title wins, and only a missing key gets the resource title. Example:
        // showMyPage(ctx, args, "X") keeps "X".
        if (!args.containsKey("display_title")) {
            args.putString("display_title", ctx.getString(title));
        }

        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", value);

        // 0 means no result is wanted and startActivity is used.
        if (requestCode != 0) {
            ctx.startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivity(intent);
        }
    }

    /**
     * Caching defaults to on.
     */
    public void showWebView(Activity context, String url, String title) {
        showWebView(context, url, title, true);
    }

    public void showWebView(Activity context, String url, String title, boolean useCache) {
        // Null or blank URL opens nothing and reports nothing.
        if (StringUtils.isBlank(url))
            return;

        Bundle bundle = new Bundle();
        bundle.putString("browser_url", url);
        bundle.putString("display_title", title);
        bundle.putBoolean("use_cache", useCache);

        // Uses this constant's own page id, so the browser arguments reach whichever page the
        // method is called on, not only webView.
        showMyPage(context, bundle);
    }

    public int getTitle() {
        return title;
    }

    /**
     * Mutates the shared enum constant; every later showMyPage on it uses the new title.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    public Class<?> getClz() {
        return clz;
    }

    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changing the id also changes what getPageByValue finds and what the receiver is sent.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Linear scan over all constants; an unknown id returns null, so callers must check before
     * use.
     */
    public static MyPageHelper getPageByValue(int val) {
        for (MyPageHelper p : MyPageHelper.values()) {
            if (p.getValue() == val) {
                return p;
            }
        }

        return null;
    }

}
