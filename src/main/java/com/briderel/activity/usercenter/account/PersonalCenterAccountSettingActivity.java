/*
 * Screen that binds a phone account: the user enters a mobile number, password and SMS code and
 * ticks the agreement, and the activity sends a bind request carrying the user number and access
 * token from its launch intent. Requesting a code runs a background request, then a 60-second
 * countdown reported through onUpdateDownCountTime and a handler. A successful bind stores the
 * login JSON passed in the intent as the current user, writes preference flags, starts follow-up
 * loads (account info, recharge types, pop-up messages, format table) and finishes, opening the
 * main screen when the intent asked for it. Ad banners load separately and fill the middle, bottom
 * and next-button slots.
 */
package com.briderel.activity.usercenter.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.CountdownListener;
import callback.MarketResultCallback;
import callback.ReturnResultCallback;
import com.google.inject.Inject;
import com.nibbana.classroomc.R;
import com.briderel.activity.QmcBaseActivity;
import com.briderel.activity.home.MainActivity;
import com.briderel.activity.information.ActionDetailActivity;
import com.briderel.constants.AppConstants;
import com.briderel.constants.RechargeTypeManager;
import com.briderel.controller.service.CommonService;
import com.briderel.controller.service.FormatSettingService;
import com.briderel.controller.service.LotteryBetSitesService;
import com.briderel.controller.service.MarketingService;
import com.briderel.controller.service.UserCenterService;
import com.briderel.model.AlertMsgBean;
import com.briderel.model.BaseBean;
import com.briderel.model.MarketBean;
import com.briderel.model.ReturnBean;
import com.briderel.model.UserAccountBean;
import com.briderel.model.UserBean;
import com.briderel.util.DialogUtil;
import com.briderel.util.JsonUtil;
import com.briderel.util.LoginSessionUtil;
import com.briderel.util.PublicMethod;
import com.briderel.util.UserUtils;
import com.briderel.util.ValidationUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import httpapi.HttpApiConstants;
import httpapi.HttpCommonInterfance;
import popwindow.PopWindowImgManager;
import preference.PreferenceStore;
import presenter.MarketPresenter;
import presenter.ResultCallback;
import recharge.RechargeHttpInterface;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 账号综合设置页，此界面提供捆绑帐号功能
 */
public class PersonalCenterAccountSettingActivity extends QmcBaseActivity implements View.OnClickListener, ResultCallback, MarketResultCallback, ReturnResultCallback, CountdownListener {
    /**
     * Message codes for handler: FINISHED when the countdown reports -1 seconds left, TICK for
     * every other value.
     */
    static final int MSG_COUNTDOWN_FINISHED = 1;
    static final int MSG_COUNTDOWN_TICK = 2;

    /**
     * Shared by the code request and the bind request; each shows a dialog here and its task's
     * result handler dismisses it.
     */
    private ProgressDialog progressDialog;
    @InjectView(R.id.container)
    private LinearLayout container;
    @InjectView(R.id.topView)
    private RelativeLayout topView;
    @Inject
    private CommonService commonService;
    @Inject
    Context context;
    // 提示区域
    @InjectView(R.id.tishiLayout1)
    private RelativeLayout tipLayout;
    // 捆绑帐号界面
    // 手机号
    @InjectView(R.id.editPhone)
    EditText phoneInput;
    //下一步
    @InjectView(R.id.btnNext)
    TextView nextButton;
    @Inject
    private FormatSettingService formatSettingService;
    // 输入验证码
    @InjectView(R.id.editVerifyCode)
    EditText verifyCodeInput;
    /**
     * Captured on the UI thread in submitBind and read by AccountBindTask in the background.
     */
    private String verifyCode;
    @Inject
    private HttpCommonInterfance httpCommonInterfance;
    // 验证码按钮
    @InjectView(R.id.btnYanZhengMa)
    TextView getCodeButton;

    @InjectView(R.id.yanZhengMaLine)
    TextView getCodeLine;
    //获取验证码
    @InjectView(R.id.countdownLayout)
    LinearLayout countdownLayout;
    // 验证码计时
    @InjectView(R.id.textCountDown)
    TextView countdownText;
    @Inject
    private LotteryBetSitesService lotteryBetSitesService;
    @InjectView(R.id.textResend)
    private TextView resendText;

    @Inject
    private MarketingService marketingService;
    @InjectView(R.id.marketTextMid)
    private TextView marketMidText;
    @InjectView(R.id.marketImageMid)
    private ImageView marketMidImage;
    @InjectView(R.id.marketTextbottom)
    private TextView marketBottomText;
    @Inject
    private PopWindowImgManager popWindowImgManager;
    @Inject
    private PublicMethod publicMethod;
    @InjectView(R.id.marketImagebottom)
    private ImageView marketBottomImage;
    @InjectView(R.id.btn_back)
    private Button backButton;
    //快速充值
    @Inject
    private RechargeHttpInterface rechargeHttpInterface;
    @Inject
    private RechargeTypeManager rechargeTypeManager;

    @InjectView(R.id.imgClearUsername)
    ImageView clearPhoneButton;
    @Inject
    private PreferenceStore preferenceStore;

    @InjectView(R.id.imgClearPassword)
    ImageView clearPasswordButton;
    @InjectView(R.id.editPwd)
    EditText passwordInput;
    @Inject
    private UserBean userBean;
    @Inject
    private UserCenterService userCenterService;
    @Inject
    private UserUtils userUtils;
    @InjectView(R.id.showPwdBtn)
    private ImageView showPasswordButton;
    @InjectView(R.id.tipsText)
    TextView tipsText;
    @InjectView(R.id.text_tip_r)
    private TextView serviceClauseText;
    @InjectView(R.id.text_tip_y)
    private TextView privacyProtocolText;
    @InjectView(R.id.btn_check_off)
    private CheckBox agreementCheckBox;


    /**
     * Starts true to match a masked password field; togglePasswordVisibility flips it together
     * with the transformation.
     */
    private boolean passwordHidden = true;//密码是否以密文显示
    /**
     * Tags let shared callbacks tell replies apart: this one filters onMarketLoaded, userInfoTag
     * filters errorCode_SUCCESS, verifyCodeTag filters countdown updates.
     */
    private String accountSettingTag = "AccountSetting";//广告位标识
    private String userInfoTag = "AccountSettingUserInfo";//获取用户信息接口的标识
    protected MarketPresenter marketPresenter = new MarketPresenter(this);//广告位展示辅助类
    private String verifyCodeTag = "AccountSettingGetVerifyCode";
    /**
     * Filled from the launch intent; getStringExtra yields null when the extra is missing,
     * replacing the empty default.
     */
    private String userNo = "";
    private String accessToken = "";
    /**
     * Set as a side effect of isPhoneValid, which both request paths call before starting their
     * tasks, so the tasks send the number that was just validated.
     */
    private String phoneNumber = "";
    private String password = "";
    /**
     * Login JSON from the launch intent; saveLoginAndFinish parses it into the user saved after a
     * successful bind.
     */
    private String loginResultJson;
    /**
     * When true, a successful bind also opens MainActivity on its first tab.
     */
    private boolean loginErrorFlag = false;

    boolean fromShenHeFlag = false;

    /**
     * Receives the countdown messages built in onUpdateDownCountTime.
     */
    private Handler handler = new CountdownHandler(this);//计时器Handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup is caught and printed; the steps after the one that threw are
        // skipped, so intent extras read below would keep their defaults.
        try {
            setContentView(R.layout.personal_info_account_setting);

            // Read before initView, because applyShenHeStyle and the button background check both
            // depend on it. The other extras are only used later by the bind and login code.
            fromShenHeFlag = getIntent().getBooleanExtra("isFromShenHeActivity", false);
            initView();
            loadMarketBanners();
            loginErrorFlag = getIntent().getBooleanExtra("isLoginErrorFlag", false);
            loginResultJson = getIntent().getStringExtra("resultBeanStr");
            userNo = getIntent().getStringExtra("userNo");
            accessToken = getIntent().getStringExtra("accessToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告位数据
     */
    private void loadMarketBanners() {
        // Nothing is requested when market display is hidden, so no banner callback arrives and
        // the banner views keep whatever state the layout gives them.
        if (!publicMethod.isMarketHidden()) {
            marketingService.setMarketCallback(this);
            // The page tag comes back with the result, and onMarketLoaded uses it to ignore
            // replies to other requests.
            marketingService.loadMarket(accountSettingTag, "50010");
        }
    }
    /**
     * 初始化控件及控件事件
     */
    private  void initView(){
        applyShenHeStyle();
        bindListeners();
        // With fromShenHeFlag set, applyShenHeStyle has already given the button a plain colour,
        // so the drawable choice is skipped.
        if (!fromShenHeFlag) {
            // Gray drawable when any of the three fields is empty, orange only when all hold text;
            // e.g. phone and password filled but no code gives gray.
            if (TextUtils.isEmpty(phoneInput.getText().toString()) || TextUtils.isEmpty(passwordInput.getText().toString()) || TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.comm_btn_orange_unclick));
            } else {
                nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.comm_btn_orange));
            }
        }
    }

    /**
     * Recolours the title bar, next button and the code button's line and text with one colour and
     * hides the tip area, only when fromShenHeFlag is set.
     */
    private void applyShenHeStyle() {
        if (fromShenHeFlag) {
            topView.setBackgroundColor(getResources().getColor(R.color.shenhe_title_bg));
            nextButton.setBackgroundColor(getResources().getColor(R.color.shenhe_title_bg));
            getCodeLine.setBackgroundColor(getResources().getColor(R.color.shenhe_title_bg));
            getCodeButton.setTextColor(getResources().getColor(R.color.shenhe_title_bg));
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks for all listed views go through onClick below; each text watcher and focus listener
     * is handed this activity.
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        countdownLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        serviceClauseText.setOnClickListener(this);
        privacyProtocolText.setOnClickListener(this);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));//去除焦点还原状态
        verifyCodeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
        verifyCodeInput.setOnFocusChangeListener(new VerifyCodeFocusListener(this));
    }

    /**
     * 校验输入并提交捆绑帐号请求
     */
    public void submitBind() {
        // Both values are read before validation so the task sends exactly what was checked.
        verifyCode = verifyCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        // Checks run in a fixed order and only the first failure is shown; e.g. a valid number
        // with an empty password and an unchecked agreement shows only the empty-password message.
        if (!isPhoneValid()) {
            showToast(getResources().getString(R.string.phone_number_invalid_warning));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getResources().getString(R.string.register_password_isempty_warning));
        } else if (!ValidationUtil.isValidPassword(password, 6, 16)) {
            showToast(getResources().getString(R.string.password_mix_invalid_warning));
        } else if (verifyCode == null || "".equals(verifyCode)) {
            showToast(getResources().getString(R.string.null_vetify_code));
        } else if (!agreementCheckBox.isChecked()) {
            showToast(getResources().getString(R.string.check_service));
        } else {
            // Dismissed by AccountBindTask.onBindResult whichever branch it takes.
            progressDialog = DialogUtil.showProgressDialog(context);
            new AccountBindTask().execute(new String[]{""});
        }

    }

    /**
     * 显示提示信息的醒目的toast框
     */
    private void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * 手机合法性验证辅助方法
     */
    private boolean isPhoneValid() {
        // Updates phoneNumber as a side effect; both request paths rely on this before starting
        // their tasks.
        phoneNumber = phoneInput.getText().toString();
        return ValidationUtil.isMobileNumber(phoneNumber);
    }

    /**
     * 点击事件响应方法
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both the get-code button and the countdown area request a code; requestVerifyCode
            // makes the countdown area unclickable when it starts, and only a failed request makes
            // it clickable again.
            case R.id.btnYanZhengMa:
                requestVerifyCode();
                break;
            case R.id.countdownLayout:
                requestVerifyCode();
                break;
            case R.id.showPwdBtn:
                togglePasswordVisibility();
                break;
            case R.id.btnNext:
                DialogUtil.hideSoftInput(view);
                submitBind();
                break;
            case R.id.imgClearUsername:
                phoneInput.setText("");
                break;
            case R.id.imgClearPassword:
                passwordInput.setText("");
                break;
            case R.id.text_tip_r:
                openAgreement("text_tip_r");
                break;
            case R.id.text_tip_y:
                openAgreement("text_tip_y");
                break;
            default:
                break;
        }
    }

    /**
     * Opens a page bundled in the app's assets in ActionDetailActivity; an unknown id still starts
     * the activity, with only the local-HTML flag and no link.
     */
    private void openAgreement(String id) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        if ("text_tip_r".equals(id)) {
            intent.putExtra("linkUrl", "file:///android_asset/service_clause.html");
        } else if ("text_tip_y".equals(id)) {
            intent.putExtra("linkUrl", "file:///android_asset/privacy_protocols.html");
        }
        intent.putExtra("isLoadLocalHtml", true);
        startActivity(intent);
    }

    private void togglePasswordVisibility() {
        // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
        // masks it.
        if (passwordHidden) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setBackgroundResource(R.drawable.pass_word_visible);
            passwordHidden = false;
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setBackgroundResource(R.drawable.pass_word_unvisible);
            passwordHidden = true;
        }
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text for further typing.
        Editable pw = passwordInput.getText();
        Selection.setSelection(pw, pw.length());
    }

    @Override
    public void onUpdateDownCountTime(long secondsLeft, String tag) {
        // Updates under any other countdown tag are ignored.
        if (verifyCodeTag.equals(tag)) {
            Message msg = handler.obtainMessage();
            msg.obj = secondsLeft;
            // -1 is the finish signal; any other value, e.g. 42, is sent as a tick carrying that
            // number in msg.obj.
            if (secondsLeft == -1) {
                msg.what = MSG_COUNTDOWN_FINISHED;
            } else {
                msg.what = MSG_COUNTDOWN_TICK;
            }
            msg.sendToTarget();
        }
    }

    // 请求验证码方法
    private void requestVerifyCode() {
        if (!isPhoneValid()) {
            showToast(this.context.getResources().getString(R.string.phone_number_invalid_warning));
        } else {
            // Blocks repeat taps on the countdown area while the request runs.
            countdownLayout.setClickable(false);
            progressDialog = DialogUtil.showProgressDialog(context);
            new VerifyCodeRequestTask().execute(new String[]{""});
        }
    }

    /**
     * Left empty: errors reported through this callback show nothing.
     */
    @Override
    public void errorCallBack(String errorTag, String errorCode, String errorMessageId, String errorMessage) {

    }

    /**
     * 处理广告位数据绑定展示页面
     *
     * @param marketList
     * @param tag        当前标识和markettag的判断
     */
    @Override
    public void onMarketLoaded(List<MarketBean> marketList, String tag) {
        // Only results tagged with this page's tag are passed on to marketPresenter.
        if (accountSettingTag.equals(tag)) {
            marketPresenter.showMarket(marketList,"","list");
        }
    }

    @Override
    public void onReturnBeanLoaded(ReturnBean returnBean, String tag) {

    }

    // 获取用户信息接口返回成功的
    @Override
    public void errorCode_SUCCESS(BaseBean baseBean, String taskTag) {
        // Only the account-info reply requested in saveLoginAndFinish is handled; by then userBean
        // is the user parsed from the login JSON.
        if (userInfoTag.equals(taskTag)) {
            saveUserAccount((ReturnBean) baseBean);
        }

    }

    // 广告位数据返回成功处理
    @Override
    public void errorCode_SUCCESS(List<BaseBean> baseBean, String taskTag) {
        // Unlike the single-bean overload, this one checks no tag and hands the raw list straight
        // to showMarketBanners.
        showMarketBanners((List) baseBean);
    }

    @Override
    public void errorCode_ERROR(String errorTag, String errorCode, String errorMessageId, String errorMessage) {

    }

    private void saveUserAccount(ReturnBean returnBean) {
        // The result string is parsed as a UserAccountBean, attached to userBean, and the whole
        // user is saved through userUtils.
        UserAccountBean userAccountBean = JsonUtil.fromJson(returnBean.getResult(), UserAccountBean.class);
        userBean.setUserAccountBean(userAccountBean);
        userUtils.saveUser(userBean);
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * 展示广告条数据
     *
     * @param marketList 填充的数据
     */
    public void showMarketBanners(List<MarketBean> marketList) {
        // A null list does nothing; null entries are skipped, and an exception from one entry ends
        // the loop, leaving earlier banners shown.
        if (marketList != null) {
            try {
                for (MarketBean marketBean : marketList) {
                    if (marketBean != null) {
                        //中间
                        if ("1".equals(marketBean.getPosition())) {
                            if ("0".equals(marketBean.getType())) {//文字
                                marketMidText.setVisibility(View.VISIBLE);
                                marketMidText.setText(Html.fromHtml(marketBean.getContent()));
                            } else if ("1".equals(marketBean.getType()) && !TextUtils.isEmpty(marketBean.getUrl())) {//图片
                                marketMidImage.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(marketBean.getUrl()).into(marketMidImage);
                            }
                            //底部
                        } else if ("2".equals(marketBean.getPosition())) {
                            if ("0".equals(marketBean.getType())) {
                                marketBottomText.setVisibility(View.VISIBLE);
                                marketBottomText.setText(Html.fromHtml(marketBean.getContent()));
                            } else if ("1".equals(marketBean.getType()) && !TextUtils.isEmpty(marketBean.getUrl())) {//图片
                                marketBottomImage.setVisibility(View.VISIBLE);
                                Picasso.with(this).load(marketBean.getUrl()).into(marketBottomImage);
                            }
                            //修改NextButton显示
                        } else if ("0".equals(marketBean.getPosition())) {
                            // For the next button only text entries count, replacing its label;
                            // image entries are ignored.
                            if ("0".equals(marketBean.getType())) {//文字
                                nextButton.setText(Html.fromHtml(marketBean.getContent()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 clears the verification code field; every result still reaches the base
        // class.
        if (resultCode == 101) {

            verifyCodeInput.setText("");

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raw AsyncTask: doInBackground runs off the UI thread and onPostExecute on it; the typed
     * helpers below cast the Object values.
     */
    class AccountBindTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            return requestBind((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBindResult((ReturnBean) result);
        }

        /**
         * 请求接口获取返回值
         */
        protected ReturnBean requestBind(String... params) {
            ReturnBean returnBean;
            // Sends the fields captured in submitBind together with userNo and accessToken from
            // the intent.
            String resultJson = httpCommonInterfance.bindAccount(HttpApiConstants.API_URL, "unionBind", phoneNumber, password, verifyCode, userNo, accessToken);
            // A null or empty response becomes a fresh ReturnBean, so onBindResult always receives
            // a bean and takes the failure branch unless its error code is "0000".
            if (null != resultJson && !"".equals(resultJson)) {
                returnBean = JsonUtil.fromJson(resultJson, ReturnBean.class);
            } else {
                returnBean = new ReturnBean();
            }
            return returnBean;
        }

        /**
         * 根据返回的值做对应的处理
         */
        protected void onBindResult(ReturnBean resultBean) {
            // "0000" marks success: the login JSON from the intent is stored and the screen
            // closes; otherwise the server message is toasted when non-empty.
            if ("0000".equals(resultBean.getErrorCode())) {
                // 登录成功后的相关存储工作

                saveLoginAndFinish(loginResultJson);
                setResult(Activity.RESULT_OK);

                finish();
            } else {
                if (!TextUtils.isEmpty(resultBean.getMessage())) {
                    showToast(resultBean.getMessage());
                }
            }
            // Runs after both branches, so the dialog from submitBind is always dismissed.
            DialogUtil.dismissDialog(progressDialog);
        }

    }


    /**
     * Same raw AsyncTask pattern as AccountBindTask, for the SMS code request.
     */
    class VerifyCodeRequestTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestVerifyCodeRemote((String[]) params);
        }
        @Override
        protected void onPostExecute(Object result) {
            onVerifyCodeSent((ReturnBean) result);
        }

        /**
         * 请求接口
         */
        protected ReturnBean requestVerifyCodeRemote(String... params) {
            ReturnBean returnBean;
            // Uses phoneNumber as set by isPhoneValid in requestVerifyCode.
            String resultJson = httpCommonInterfance.getSecurityCode(HttpApiConstants.API_URL, "unionSecurityCode",
                    phoneNumber, userNo, accessToken);
            if (null != resultJson && !"".equals(resultJson)) {
                returnBean = JsonUtil.fromJson(resultJson, ReturnBean.class);
            } else {
                returnBean = new ReturnBean();
            }
            return returnBean;
        }

        /**
         * 对请求接口返回结果的处理
         */
        protected void onVerifyCodeSent(ReturnBean resultBean) {
            // On success the get-code button is swapped for the countdown, and commonService
            // counts down 60 seconds under verifyCodeTag, reporting back through
            // onUpdateDownCountTime.
            if ("0000".equals(resultBean.getErrorCode())) {
                countdownLayout.setVisibility(View.VISIBLE);
                getCodeButton.setVisibility(View.GONE);
                getCodeLine.setBackgroundColor(context.getResources().getColor(R.color.gray_little_color));
                countdownText.setVisibility(View.VISIBLE);
                resendText.setText("后重发");
                commonService.setCountdownListener(PersonalCenterAccountSettingActivity.this);
                commonService.setCountdownRunning(true);
                commonService.startCountdown(60L, verifyCodeTag);
            } else {
                // The server message is shown as is, and the countdown area becomes clickable
                // again so the user can retry.
                ToastUtil.showMessage(PersonalCenterAccountSettingActivity.this,resultBean.getMessage());
                countdownLayout.setClickable(true);
            }
            DialogUtil.dismissDialog(progressDialog);
        }
    }

    /**
     * Runs only after a successful bind.
     */
    private void saveLoginAndFinish(String result) {
        // Written first; the auto_login check near the end of this method reads this same key.
        preferenceStore.putBoolean("addInfo", "auto_login", true);
        // Replaces the injected userBean with the user parsed from the intent's login JSON; every
        // later step and task here reads this new object.
        userBean = JsonUtil.fromJson(result, UserBean.class);
        userBean.setPassword(password);
        userBean.getUserAccountBean().setMobileId(phoneNumber);
        preferenceStore.putString("addInfo", "mobileid", phoneNumber);
        // Must run after userBean is replaced and before saveUser, since it compares the new user
        // number with the stored last one.
        clearStaleUserCache();
        userUtils.saveUser(userBean);
        preferenceStore.putBoolean("addInfo", "fromThirdTodin", true);//判断是否是第3方账号跳转到登录
        preferenceStore.putBoolean("addInfo","fromHandLogin",true);
        //登录成功后设置accessToken通行证
        AppConstants.accessToken = userBean.getAccessToken();
        // The reply comes back tagged userInfoTag to errorCode_SUCCESS, which saves the account
        // info.
        userCenterService.requestUserAccount(userBean.getUserno(), userInfoTag);

        // Started without waiting for results; each task stores its own data when done.
        new RechargeTypesFetchTask().execute(new String[]{""});
        //获取用户全部弹窗内容
        new AlertMessagesFetchTask().execute(new String[]{""});
        // Bet sites load only when the global switch is on.
        if (AppConstants.betSitesEnabled) {
            lotteryBetSitesService.loadBetSites("lotteryBetSitesList", "1", "", true);
        }
        if (preferenceStore.getBoolean("addInfo", "auto_login",
                false)) {
            preferenceStore.putBoolean("addInfo", "isHandLogin", false);
        }
        formatSettingService.loadUserFormatTable("loginGetUserFormatTable");
        LoginSessionUtil.recordLogin(this, userBean.getUserno());
        setResult(Activity.RESULT_OK);

        // finish() does not end this method, so jumpToMainIfNeeded still runs after it.
        finish();

        jumpToMainIfNeeded();
    }


    /**
     * Clears three cached values when the new user number differs from the stored last one; e.g.
     * last "A" and new "B" clears them, while the same number or an empty new number keeps them.
     * lastuserNo itself is not written here.
     */
    private void clearStaleUserCache() {
        String lastUserNo = preferenceStore.getString("addInfo", "lastuserNo", "");
        if (userBean != null && !TextUtils.isEmpty(userBean.getUserno()) && !lastUserNo.equals(userBean.getUserno())) {
            preferenceStore.putString("addInfo", "imageTypethird1", "");
            preferenceStore.putString("addInfo", "homeImageTypefifth1", "");
            preferenceStore.putString("addInfo", "lastNickName", "");
        }
    }


    /**
     * Fetches the user's pop-up messages after login and stores them in the popInfoState
     * preferences.
     */
    class AlertMessagesFetchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAlertMessages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleAlertMessages((ReturnBean) result);
        }

        protected ReturnBean fetchAlertMessages(String... params) {
            ReturnBean returnBean = null;

            // Any exception, e.g. a failed request or bad JSON, leaves returnBean null.
            try {
                String returnString = httpCommonInterfance.getAlertMessages(userBean.getUserno());
                returnBean = JsonUtil.fromJson(returnString, ReturnBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnBean;
        }

        protected void handleAlertMessages(ReturnBean returnBean) {
            super.onPostExecute(returnBean);
            // The store is cleared before the result is checked, so a failed or empty fetch leaves
            // no old pop-up state behind.
            preferenceStore.clear("popInfoState");
            if (returnBean != null && "0000".equals(returnBean.getErrorCode())) {
                String messageListJson = returnBean.getResult();
                if (!TextUtils.isEmpty(messageListJson)) {
                    savePopMessages(messageListJson);
                }
            }
        }
    }

    /**
     * The raw JSON is stored first, so it stays saved even if parsing below throws.
     */
    private void savePopMessages(String messageListJson) {
        preferenceStore.putString("popInfoState", "alertPopMsg", messageListJson);

        try {
            List<AlertMsgBean> alertMsgBeanList = JsonUtil.fromJsonArray(messageListJson, AlertMsgBean.class, AppConstants.alertMsgListKey);

            List<String> imgList = new ArrayList<String>();
            for (AlertMsgBean alertMsgBean : alertMsgBeanList) {
                // Read state is stored per location under location + "MsgState"; e.g. location
                // "home" with hasread "1" writes key "homeMsgState" = "1".
                if (!TextUtils.isEmpty(alertMsgBean.getLocation()) && !TextUtils.isEmpty(alertMsgBean.getHasread())) {
                    preferenceStore.putString("popInfoState", alertMsgBean.getLocation() + "MsgState", alertMsgBean.getHasread());
                }
                // Picture URLs of messages whose type is not "0" are collected for preloading.
                if (!TextUtils.isEmpty(alertMsgBean.getPictureUrl()) && !"0".equals(alertMsgBean.getType())) {
                    imgList.add(alertMsgBean.getPictureUrl());
                }
            }

            if (imgList.size() != 0) popWindowImgManager.preloadImages(imgList);

            // Passes the same JSON on to publicMethod; skipped if parsing or preloading throws.
            publicMethod.saveAlertMessages(messageListJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads recharge types off the UI thread and hands the returned string to rechargeTypeManager
     * on the UI thread.
     */
    private class RechargeTypesFetchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRechargeTypes((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            storeRechargeTypes((String) result);
        }

        protected String fetchRechargeTypes(String... params) {
            return rechargeHttpInterface.getRechargeTypes();
        }

        protected void storeRechargeTypes(String resultJson) {
            rechargeTypeManager.saveRechargeTypes(resultJson);
        }
    }

    private void jumpToMainIfNeeded() {
        // Only when the intent carried isLoginErrorFlag; the new-task flag and extras open
        // MainActivity on its first tab.
        if (loginErrorFlag) {
            Intent intent = new Intent(PersonalCenterAccountSettingActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isTurnByHtml", true);
            intent.putExtra("mainTabIndex", 0);
            startActivity(intent);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super leaves the hardware back key unhandled here; the
        // title-bar back button is what finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
