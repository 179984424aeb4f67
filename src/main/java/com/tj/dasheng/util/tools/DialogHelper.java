package com.tj.dasheng.util.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.settings.AppSettingsUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.wheelview.ArrayWheelAdapter;
import com.app.commonlibrary.views.wheelview.OnWheelChangedListener;
import com.app.commonlibrary.views.wheelview.WheelView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.GradeShowBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.IsTalent;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.RegisterActivityBean;
import com.tj.dasheng.entity.SignBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.listener.TalentFollowCallback;
import com.tj.dasheng.region.RegionDataManager;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.ui.activity.HeadlineAndNoticeActivity;
import com.tj.dasheng.ui.activity.MessageCenterActivity;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.update.entity.UpdateEntity;
import com.tj.dasheng.views.PopupDialog;
import com.tj.dasheng.views.dialog.PromptDialog;
import com.tj.dasheng.views.dialog.RegistDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话框工具类
 */
public class DialogHelper {

    private static Dialog commonDialog = null;
    private static int dialogCounter = 0;
    private static int dialogIndex = 0;

    /**
     * Returns a non-cancelable spinner dialog without showing it, so the caller owns both show()
     * and dismiss(). Back and outside taps are disabled here, so the spinner stays until the
     * caller dismisses it.
     */
    public static Dialog createLoadingDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.dialog_2_button);
        View v = LayoutInflater.from(context).inflate(R.layout.common_loading, null);
        ImageView iv_loading = (ImageView) v.findViewById(R.id.iv_loading);

        iv_loading.setImageResource(R.drawable.refresh_release_step2);
        // The cast requires the refresh_release_step2 drawable to be an AnimationDrawable (a frame
        // animation). It is started before the dialog is shown, so the frames are already running
        // when the caller calls show().
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
        v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    // 省市选择
    private static WheelView provinceWheel;
    /**
     * Together with provinceWheel on the line above, this holds the wheels of the most recently
     * opened city picker. refreshCityWheel reads both fields rather than taking them as
     * parameters, so opening a second picker replaces the wheels that the first picker's listeners
     * and confirm button read.
     */
    private static WheelView cityWheel;

    /**
     * Shows a two-wheel region picker fed from RegionDataManager. Moving the province wheel
     * rebuilds the city wheel. Pressing the left button dismisses the dialog and reports the
     * chosen province and city names to listener, which is only called on that button, not on back
     * or outside taps.
     */
    public static void showCityPicker(final Context context,
                                      final CitySelectListener listener) {
        final Dialog dialog = new Dialog(context, R.style.ProvinceDialog);
        View v = LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_city, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtTitler = (TextView) v
                .findViewById(R.id.dialog_choose_city_titler);
        TextView txtLeftBtn = (TextView) v
                .findViewById(R.id.dialog_choose_city_left_btn);

        provinceWheel = (WheelView) v.findViewById(R.id.wv_chose_provice);
        cityWheel = (WheelView) v.findViewById(R.id.wv_chose_city);
        // Three rows are visible at once, so the selected entry sits between one neighbour above
        // and one below.
        provinceWheel.setVisibleItems(3);
        cityWheel.setVisibleItems(3);

        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
                RegionDataManager.getInstance().provinceNames));

        // The city wheel is filled before any listener exists so that it already matches province
        // index 0. Without this call it would stay empty until the user first turned the province
        // wheel.
        refreshCityWheel(context);

        // One listener instance is attached to both wheels. The identity check means turning the
        // city wheel does nothing here, while turning the province wheel rebuilds the city list.
        OnWheelChangedListener provinceListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == provinceWheel) {
                    refreshCityWheel(context);
                }
            }
        };

        provinceWheel.addChangingListener(provinceListener);
        cityWheel.addChangingListener(provinceListener);

        txtLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissing first is harmless because the wheel views still hold their positions
                // after the window closes. The id check is redundant with the listener's target
                // but keeps the body tied to the left button.
                dialog.dismiss();
                if (v.getId() == R.id.dialog_choose_city_left_btn) {
                    int provinceSelectIndex = provinceWheel.getCurrentItem();
                    // The province name is looked up again from the wheel position and written
                    // back to RegionDataManager.selectedProvince. The same city array that
                    // refreshCityWheel loaded is then indexed with the city wheel's position. For
                    // example, province index 2 and city index 0 report provinceNames[2] and the
                    // first city of that province.
                    RegionDataManager.getInstance().selectedProvince = RegionDataManager.getInstance().provinceNames[provinceSelectIndex];
                    String[] currentCitys = RegionDataManager.getInstance().cityNamesByProvince.get(RegionDataManager.getInstance().selectedProvince);
                    listener.onCitySelected(RegionDataManager.getInstance().selectedProvince, currentCitys[cityWheel.getCurrentItem()]);
                }
            }
        });


        v.setLayoutParams(lp);

        txtLeftBtn.setText("");
        txtTitler.setText("");

        dialog.setContentView(v);
        // Unlike most dialogs in this class, the picker can be dismissed with back or an outside
        // tap. In that case the listener is not called.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }

    }

    /**
     * Writes the province selected on provinceWheel into RegionDataManager.selectedProvince, then
     * rebuilds cityWheel's adapter from that province's city array. This requires showCityPicker
     * to have assigned both static wheels first.
     */
    private static void refreshCityWheel(Context context) {
        int provinceSelectIndex = provinceWheel.getCurrentItem();
        RegionDataManager.getInstance().selectedProvince = RegionDataManager.getInstance().provinceNames[provinceSelectIndex];
        String[] currentCitys = RegionDataManager.getInstance().cityNamesByProvince.get(RegionDataManager.getInstance().selectedProvince);
        // A province with no entry in cityNamesByProvince gets a one-item placeholder array, so
        // the wheel still has one row to show instead of receiving a null array.
        if (currentCitys == null) {
            currentCitys = new String[]{""};
        }
        cityWheel
                .setViewAdapter(new ArrayWheelAdapter<>(
                        context, currentCitys));
    }

    /**
     * 权限弹框
     */
    public static void showPromptPermission(final Context context) {
        // Builds a PromptDialog that cannot be dismissed by back key, outside tap or cancel. The
        // only way out is the positive button, which opens the app's system settings page and then
        // dismisses the prompt.
        PromptDialog promptDialog = PromptDialog.create(context).
                setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCancelOnBackKey(false)
                .setTitle("版本更新权限提醒")
                .setMessage("请到设置中打开文件<读写存储>权限！", R.color.color_878787, R.dimen.dimen_16sp)
                .setButtonStyle(R.dimen.dimen_18sp, R.color.white, R.color.color_ff9300)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        AppSettingsUtils.openAppSettings(context);
                        dialog.dismiss();
                    }
                }).build();
        promptDialog.show();
        // The VdsAgent checks run in a fixed order (Dialog, Toast, TimePickerDialog, PopupMenu).
        // The shown flag stops the chain at the first class that matches, and each cast is only
        // reached after its isRightClass check has returned true.
        boolean shown = false;
        if (VdsAgent.isRightClass("com/tj/dasheng/views/dialog/PromptDialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) promptDialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/PromptDialog", "show", "",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) promptDialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/PromptDialog", "show", "",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) promptDialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/PromptDialog", "show", "",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) promptDialog);
        }
    }


    /**
     * Builds, without showing, the version-update dialog from an UpdateEntity. The dialog is never
     * dismissed here. Both buttons hand it to UpdateListener, which decides whether to dismiss it,
     * start the download or leave it open.
     */
    public static Dialog createUpdateDialog(Context context, final UpdateEntity res, final UpdateListener listener) {

        final Dialog dialog = new Dialog(context, R.style.redpackage);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_uplate_ly, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView title = (TextView) v.findViewById(R.id.tv_prompt_title);
        TextView versionName = (TextView) v.findViewById(R.id.tv_version_name);
        TextView tv_update_content = (TextView) v.findViewById(R.id.tv_update_content);
        TextView message = (TextView) v.findViewById(R.id.tv_prompt_message);
        ImageView leave = (ImageView) v.findViewById(R.id.btn_leave);
        Button update = (Button) v.findViewById(R.id.btn_update);
        title.setText("");
        // v_desc is parsed as HTML, so markup from the update entity is rendered as styled text.
        // When v_desc is empty, the layout's default message stays in place.
        if (!TextUtils.isEmpty(res.v_desc)) {
            message.setText(Html.fromHtml(res.v_desc));
        }
        if (!TextUtils.isEmpty(res.version_name)) {
            versionName.setText(String.format("", res.version_name));
        } else {
            versionName.setText(" ");
        }
        tv_update_content.setText(String.format("", AppCommonUtils.getVersionName(context)));
        // is_force equal to "1" hides the leave button, leaving update as the only way out since
        // the dialog is also not cancelable. Any other value, an empty one, or a null one keeps
        // the leave button visible.
        if (!TextUtils.isEmpty(res.is_force)) {
            if ("1".equals(res.is_force)) {
                leave.setVisibility(View.GONE);
            } else {
                leave.setVisibility(View.VISIBLE);
            }
        } else {
            leave.setVisibility(View.VISIBLE);
        }
        leave.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onLeave(dialog);
            }
        });

        update.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onUpdate(dialog);
            }
        });

        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 获得积分弹框
     */
    public static Dialog createPointSuccessDialog(Context context, String point, final PointRewardListener listener) {
        final Dialog dialog = new Dialog(context, R.style.redpackage);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_get_point_success, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((TextView) v.findViewById(R.id.tv_point_value)).setText("+" + point + "");
        ((TextView) v.findViewById(R.id.tv_OK)).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onConfirm(dialog);
            }
        });
        ((ImageView) v.findViewById(R.id.iv_close_diaolg)).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onClose(dialog);
            }
        });
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 跳转登录弹框
     */
    public static void showResetLoginDialog(Context context, final ResetLoginListener listener) {
        // Shows a non-cancelable prompt with two buttons. Neither button dismisses the dialog
        // here; each passes it to ResetLoginListener, so the listener must dismiss it or the
        // prompt stays on screen.
        final Dialog dialog = new Dialog(context, R.style.redpackage);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_reset_login, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button leave = (Button) v.findViewById(R.id.btn_leave);
        Button update = (Button) v.findViewById(R.id.btn_update);
        leave.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onLeave(dialog);
            }
        });

        update.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onUpdate(dialog);
            }
        });

        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    // 引导注册弹框
    private static Dialog guideRegisterDialog;

    /**
     * Holds the most recent activity dialog built by showNewActivityDialog.
     * dismissNewActivityDialog closes it and clears the field, and the guide-register dialog calls
     * that first so the two dialogs do not stack.
     */
    public static Dialog newActivityDialog;

    public static Dialog sharedDialog;

    /**
     * Dismisses and forgets the current activity dialog. It is safe to call when none exists
     * because the null check skips the dismiss; clearing the field lets the next show build a
     * fresh instance.
     */
    private static void dismissNewActivityDialog() {
        if (newActivityDialog != null) {
            newActivityDialog.dismiss();
            newActivityDialog = null;
        }
    }

    /**
     * 引导注册弹窗
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showGuideRegisterDialog(final Activity activity, String url, final SimpleCallback listener) {
        // Shows the guide-to-register image dialog for activity, after closing any open activity
        // dialog. The image is scaled to the screen width minus 90dp and loaded from url. Tapping
        // it opens RegistDialog, while close calls listener.onClose() and dismisses.
        dismissNewActivityDialog();
        // The cached dialog is reused only while it belongs to the same activity. A different
        // activity gets a new Dialog, so a window tied to an earlier activity is not shown again.
        if (guideRegisterDialog == null || guideRegisterDialog.getOwnerActivity() != activity) {
            guideRegisterDialog = new Dialog(activity, R.style.redpackage);
            guideRegisterDialog.setOwnerActivity(activity);
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_register, null);
        ImageView close = (ImageView) v.findViewById(R.id.img_close);
        ImageView register = (ImageView) v.findViewById(R.id.img_register);
        // The image keeps a 270:400 width-to-height ratio. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 270 = 810px of width and 810 * 400 / 270 = 1200px of height.
        int height = (int) ((ScreenUtils.getScreenWidth(activity) - ScreenUtils.dipToPx(activity, 90)) * 400 / 270f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(activity) - ScreenUtils.dipToPx(activity, 90), height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        register.setLayoutParams(layoutParams);
        // Glide.with rejects an activity that is already destroyed, so the load is skipped in that
        // case. An empty url is also skipped, leaving the layout's own image in place.
        if (!activity.isDestroyed()) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(activity).load(url).dontAnimate().into(register);
            }
        }
        close.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onClose();
                }
                guideRegisterDialog.dismiss();
            }
        });
        register.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                EventTracker.track(activity, UmengEnum.REGWINDOW_REGISTER);
                // The cast requires the calling activity to implement the views.dialog
                // DialogCallback interface, which is passed as RegistDialog's listener. This is a
                // different interface from DialogHelper.DialogCallback.
                com.tj.dasheng.views.dialog.DialogCallback dc = (com.tj.dasheng.views.dialog.DialogCallback) activity;
                new RegistDialog.Builder(activity)
                        .setCancelable(true)
                        .setListener(dc)
                        .build();
                guideRegisterDialog.dismiss();
            }
        });
        guideRegisterDialog.setContentView(v);
        Window dialogWindow = guideRegisterDialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The window height becomes 80% of the display height, for example 1920px gives 1536px,
        // and the width is the full display width. With FLAG_DIM_BEHIND added below, the activity
        // behind is dimmed to 75%.
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%

        lp.width = d.getWidth(); // 宽度设置为屏幕

        lp.dimAmount = 0.75f; // 背景透明度

        guideRegisterDialog.getWindow().setAttributes(lp);
        guideRegisterDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        guideRegisterDialog.setCancelable(false);
        guideRegisterDialog.setCanceledOnTouchOutside(false);
        // Because the dialog instance can be reused, this check prevents a second show() on a
        // window that is already visible.
        if (guideRegisterDialog != null && !guideRegisterDialog.isShowing()) {
            guideRegisterDialog.show();
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
                VdsAgent.showDialog(guideRegisterDialog);
            }
        }

    }

    /**
     * 签到成功弹框
     */
    private static void showSignSuccessDialog(final Activity a, String credit,
                                              String signNum) {
        // Shows the check-in result for the day count in signNum and closes itself after two
        // seconds. The closing step also starts loadRegisterActivity, so a promotion dialog can
        // follow the result.
        final Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_sign_success,
                null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        TextView credit1 = (TextView) v.findViewById(R.id.tv_sign_credit);
        TextView signNums = (TextView) v.findViewById(R.id.tv_sign_num);
        // The delayed runnable is posted on the content view, so it runs 2000ms after this call on
        // the main thread. It first requests the priority ad, then dismisses, and it does so even
        // if the user has not interacted.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRegisterActivity(a);
                dialog.dismiss();
            }
        }, 2000);
        // Day "7" shows a fixed voucher message instead of points. Days 1 to 6 show "credit"
        // points when credit is non-empty. An empty signNum leaves both text views at their layout
        // defaults.
        if (!TextUtils.isEmpty(signNum)) {
            signNums.setText(String.format("已连续签到%s天", signNum));
            if ("7".equals(signNum)) {
                credit1.setText("恭喜获得8元代金券");
            } else {
                if (!TextUtils.isEmpty(credit)) {
                    credit1.setText(String.format("恭喜获得%s积分！", credit));
                }
            }
        }
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%

        lp.width = d.getWidth(); // 宽度设置为屏幕

        lp.dimAmount = 0.75f; // 背景透明度

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }

    }

    /**
     * Requests the priority ad and, when the response has a non-empty images field, shows
     * showNewbieLossSimpleDialog with the image and an optional target url. A null result, empty
     * images, or a failed call shows nothing.
     */
    private static void loadRegisterActivity(final Activity a) {
        ApiClient.getInstance().getApiService().fetchPriorityAd()
                .compose(RxSchedulers.<RegisterActivityBean>ioToMain())
                .subscribeWith(new ApiCallback<RegisterActivityBean>() {

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(RegisterActivityBean result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.images)) {
                                String url = "";
                                if (!TextUtils.isEmpty(result.url)) {
                                    url = result.url;
                                }
                                showNewbieLossSimpleDialog(a, result.images, url);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 签到弹框
     */

    public static void showSignDialog(final Activity a,
                                      final SimpleCallback listener) {
        // Shows the seven-day check-in dialog. It stores the seven day images in static fields,
        // shows the window, then asks the server how many days are already signed so
        // updateSignImages can grey them out once the reply arrives.
        final Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_sign, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // These static assignments must happen before fetchSignStatus, whose callback writes into
        // them. A newer sign dialog replaces them, so a late reply updates the newest dialog's
        // images.
        signDayOneImage = (ImageView) v.findViewById(R.id.img_one);
        signDayTwoImage = (ImageView) v.findViewById(R.id.img_two);
        signDayThreeImage = (ImageView) v.findViewById(R.id.img_three);
        signDayFourImage = (ImageView) v.findViewById(R.id.img_four);
        signDayFiveImage = (ImageView) v.findViewById(R.id.img_five);
        signDaySixImage = (ImageView) v.findViewById(R.id.img_six);
        signDaySevenImage = (ImageView) v.findViewById(R.id.img_seven);
        View sign = v.findViewById(R.id.tv_sign);
        sign.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The sign-in request starts before the dialog closes. Its callback runs later and
                // opens either the success dialog or, on failure, a toast and the promotion.
                fetchSignAndShowReward(a);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.img_close).setOnClickListener(
                new OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onClose();
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%

        lp.width = d.getWidth(); // 宽度设置为屏幕

        lp.dimAmount = 0.75f; // 背景透明度

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }

        // Started after show() so the dialog appears immediately and the day images update when
        // the network reply comes back.
        fetchSignStatus();
    }

    /**
     * The seven day markers of the current check-in dialog. updateSignImages disables the first N
     * of them, where N is the signed day count.
     */
    private static ImageView signDayOneImage;
    private static ImageView signDayTwoImage;
    private static ImageView signDayThreeImage;
    private static ImageView signDayFourImage;
    private static ImageView signDayFiveImage;
    private static ImageView signDaySixImage;
    private static ImageView signDaySevenImage;

    /**
     * 更新签到状态
     */
    private static void updateSignImages(String signNum) {
        // Disables the first signNum images and enables the rest. For example, "3" disables days
        // one to three and enables four to seven. signNum must be an integer string; values
        // outside 1 to 7, such as the "0" sent on failure, hit the default branch and leave the
        // images as the layout set them.
        switch (Integer.valueOf(signNum)) {
            case 1:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(true);
                signDayThreeImage.setEnabled(true);
                signDayFourImage.setEnabled(true);
                signDayFiveImage.setEnabled(true);
                signDaySixImage.setEnabled(true);
                signDaySevenImage.setEnabled(true);
                break;
            case 2:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(false);
                signDayThreeImage.setEnabled(true);
                signDayFourImage.setEnabled(true);
                signDayFiveImage.setEnabled(true);
                signDaySixImage.setEnabled(true);
                signDaySevenImage.setEnabled(true);
                break;
            case 3:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(false);
                signDayThreeImage.setEnabled(false);
                signDayFourImage.setEnabled(true);
                signDayFiveImage.setEnabled(true);
                signDaySixImage.setEnabled(true);
                signDaySevenImage.setEnabled(true);
                break;
            case 4:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(false);
                signDayThreeImage.setEnabled(false);
                signDayFourImage.setEnabled(false);
                signDayFiveImage.setEnabled(true);
                signDaySixImage.setEnabled(true);
                signDaySevenImage.setEnabled(true);
                break;
            case 5:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(false);
                signDayThreeImage.setEnabled(false);
                signDayFourImage.setEnabled(false);
                signDayFiveImage.setEnabled(false);
                signDaySixImage.setEnabled(true);
                signDaySevenImage.setEnabled(true);
                break;
            case 6:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(false);
                signDayThreeImage.setEnabled(false);
                signDayFourImage.setEnabled(false);
                signDayFiveImage.setEnabled(false);
                signDaySixImage.setEnabled(false);
                signDaySevenImage.setEnabled(true);
                break;
            case 7:
                signDayOneImage.setEnabled(false);
                signDayTwoImage.setEnabled(false);
                signDayThreeImage.setEnabled(false);
                signDayFourImage.setEnabled(false);
                signDayFiveImage.setEnabled(false);
                signDaySixImage.setEnabled(false);
                signDaySevenImage.setEnabled(false);
                break;
            default:
                break;
        }

    }

    /**
     * 下单成功弹框
     */
    public static void showOrderSuccessDialog(final Activity activity, final boolean isTrack, final int num, int isTalentfollow, boolean zishiIsDialog, String productName, String openPrice, String fluPrice, String profit, String flag, IsTalent talent,
                                              TalentFollowCallback listener) {
        // Shows the order-placed dialog in full screen. With num 1 it fills the product, price and
        // per-point profit rows; otherwise those rows keep their layout text. When talent data
        // allows it, a checked follow box is shown, and its state decides on dismissal whether
        // listener.onFollow() runs.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(
                R.layout.dialog_order_success, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        LinearLayout rootLayout = (LinearLayout) v.findViewById(R.id.root);
        TextView seeRemarkView = (TextView) v.findViewById(R.id.tv_see_remark);
        TextView productNameView = (TextView) v.findViewById(R.id.tv_product_name);
        TextView profitLossView = (TextView) v.findViewById(R.id.tv_profit_loss);
        TextView buyPriceView = (TextView) v.findViewById(R.id.tv_buy_price);
        TextView profitMoneyView = (TextView) v.findViewById(R.id.tv_profit_money);
        LinearLayout linIstalent = (LinearLayout) v.findViewById(R.id.lin_istalent);
        CheckBox checkbox_istalent = (CheckBox) v.findViewById(R.id.checkbox_istalent);
        if (talent != null) {
            // The follow row is shown pre-checked only when talent status is "1", zishiIsDialog is
            // false, and isTalentfollow / 100 is at least 16. This uses integer division, so 1600
            // passes while 1599 gives 15 and hides the row.
            if (!TextUtils.isEmpty(talent.getIsStatus()) && TextUtils.equals(talent.getIsStatus(), "1") && isTalentfollow / 100 >= 16 && !zishiIsDialog) {
                linIstalent.setVisibility(View.VISIBLE);
                checkbox_istalent.setChecked(true);
            } else {
                checkbox_istalent.setChecked(false);
                linIstalent.setVisibility(View.GONE);
            }
        } else {
            checkbox_istalent.setChecked(false);
            linIstalent.setVisibility(View.GONE);
        }

        if (num == 1) {
            seeRemarkView.setText("");
            if (!TextUtils.isEmpty(productName)) {
                productNameView.setText(productName);
            } else {
                productNameView.setText(" ");
            }
            if (!TextUtils.isEmpty(openPrice)) {
                profitLossView.setText(openPrice);
            } else {
                profitLossView.setText(" ");
            }
            if (!TextUtils.isEmpty(fluPrice)) {
                buyPriceView.setText(fluPrice);
            } else {
                buyPriceView.setText(" ");
            }
            if (!TextUtils.isEmpty(profit)) {
                // Flag "0" selects the "earns X yuan per point rise" wording. Any other flag, or
                // an empty flag, selects the "per point fall" wording.
                if (!TextUtils.isEmpty(flag) && "0".equals(flag)) {
                    profitMoneyView.setText(String.format("每涨一个点，能营收%s元", profit));
                } else {
                    profitMoneyView.setText(String.format("每跌一个点，能营收%s元", profit));
                }
            } else {
                profitMoneyView.setText(" ");
            }
        }

        seeRemarkView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_see_market).setOnClickListener(
                new OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The tracking event fires only when the caller passed isTrack.
                        if (isTrack) {
                            EventTracker.track(activity, UmengEnum.REGISTER_SUCCESS_GUIDE_04_HOLD);
                        }
                        // With num 1 the method marks MarketState.isOrderSubmitted and opens the
                        // home route at tab index 2. Other values open HeadlineAndNoticeActivity
                        // with the to_specialist extra instead.
                        if (num == 1) {
                            MarketState.isOrderSubmitted = true;
                            AppCommonUtils
                                    .openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(activity, HeadlineAndNoticeActivity.class);
                            intent.putExtra("to_headline_notice", "to_specialist");
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
        v.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // Tapping the outer root layout also dismisses, so taps around the card close the dialog
        // like the close image.
        v.findViewById(R.id.root_ly).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        // 使对话框充满屏幕
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Height and width equal the display size, for example 1080 x 1920, and the window is
        // centred, so root_ly covers the whole screen and can catch outside taps.
        lp.height = d.getHeight(); // 高度设置为屏幕

        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
        // The listener is set after show() but covers every later dismissal: close, root tap,
        // outside tap or back. In each case onFollow runs only if the box is still checked; the
        // checkbox is checked only when the follow row was shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && checkbox_istalent.isChecked()) {
                    listener.onFollow();
                }
            }
        });

    }


    /**
     * 通过自选单购买成功
     */
    public static void showBuyWithOrderSuccess(final Activity activity, String num, String
            total, String flag) {
        // Shows a bottom-anchored result dialog after buying through a watch-list order, with the
        // per-point profit in num and the rise or fall wording chosen by flag. The total parameter
        // is not read.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(
                R.layout.dialog_buywithorder_success, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        TextView seeRemarkView = (TextView) v.findViewById(R.id.tv_see_remark);
        TextView profitMoneyView = (TextView) v.findViewById(R.id.tv_profit_money);
        if (!TextUtils.isEmpty(num)) {
            if (!TextUtils.isEmpty(flag) && "0".equals(flag)) {
                profitMoneyView.setText(String.format("每涨一个点，能营收%s元", num));
            } else {
                profitMoneyView.setText(String.format("每跌一个点，能营收%s元", num));
            }
        } else {
            profitMoneyView.setText(" ");
        }
        seeRemarkView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_see_market).setOnClickListener(
                new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppCommonUtils
                                .openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                        // After opening the home route at tab index 2, the method posts event code
                        // 99 through EventPoster so other screens subscribed to it can react. The
                        // dialog is dismissed last.
                        EventPoster.post(99);
                        dialog.dismiss();
                    }
                });
        v.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // WRAP_CONTENT height with MATCH_PARENT width and BOTTOM gravity places the card as a
        // full-width sheet at the foot of the screen, unlike the 80%-height centred dialogs
        // elsewhere in this class.
        lp.height = LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度
        lp.width = LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }


    /**
     * 通过自选单购买成功（带积分）
     */
    public static void showBuyWithOrderIntegralSuccess(final Activity activity, String num, String total, String iSUnlock,
                                                       String MemberName, String HeadIcon, String IconCircle) {
        // Shows the same layout as showBuyWithOrderSuccess but adds the earned points. The
        // per-point profit is rendered through the str_profit resource as HTML. MemberName,
        // HeadIcon and IconCircle are not read.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(
                R.layout.dialog_buywithorder_success, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        TextView seeRemarkView = (TextView) v.findViewById(R.id.tv_see_remark);
        TextView profitMoneyView = (TextView) v.findViewById(R.id.tv_profit_money);
        TextView txt_integral = (TextView) v.findViewById(R.id.txt_integral);
        // The points row appears only for a non-empty total, displayed with a plus sign, for
        // example "+20". Otherwise it is removed from the layout with GONE.
        if (!TextUtils.isEmpty(total)) {
            txt_integral.setVisibility(View.VISIBLE);
            txt_integral.setText("+" + total + "");
        } else {
            txt_integral.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(num)) {
            if (!TextUtils.isEmpty(iSUnlock) && "0".equals(iSUnlock)) {
                profitMoneyView.setText(Html.fromHtml(activity.getResources().getString(R.string.str_profit, "", num)));
            } else {
                profitMoneyView.setText(Html.fromHtml(activity.getResources().getString(R.string.str_profit, "", num)));
            }
        } else {
            profitMoneyView.setText(" ");
        }
        seeRemarkView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_see_market).setOnClickListener(
                new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppCommonUtils
                                .openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                        EventPoster.post(99);
                        dialog.dismiss();
                    }
                });
        v.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度
        lp.width = LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 下单成功弹框
     */
    public static void showPlaceOrderDialog(final Activity activity, final int num,
                                            String productName, String profitLoss, String buyPrice,
                                            String profitConfirm, String flag) {
        // Shows the order-placed dialog in two styles. num 1 shows the position details on the
        // place_order_bg background; any other num hides them and uses the share background and
        // larger success image.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(
                R.layout.dialog_place_order, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        LinearLayout rootLayout = (LinearLayout) v.findViewById(R.id.root);
        TextView seeRemarkView = (TextView) v.findViewById(R.id.tv_see_remark);
        ImageView successImage = (ImageView) v.findViewById(R.id.img_success);
        LinearLayout holdLayout = (LinearLayout) v.findViewById(R.id.layout_hold_position);
        TextView productNameView = (TextView) v.findViewById(R.id.tv_product_name);
        TextView profitLossView = (TextView) v.findViewById(R.id.tv_profit_loss);
        TextView buyPriceView = (TextView) v.findViewById(R.id.tv_buy_price);
        TextView profitMoneyView = (TextView) v.findViewById(R.id.tv_profit_money);
        // Each missing value is replaced by a single space rather than left unset, so the row
        // keeps its layout but shows no stale placeholder text.
        if (num == 1) {
            seeRemarkView.setText("");
            rootLayout.setBackgroundResource(R.drawable.place_order_bg);
            successImage.setImageResource(R.drawable.place_order_success_min);
            holdLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productName)) {
                productNameView.setText(productName);
            } else {
                productNameView.setText(" ");
            }
            if (!TextUtils.isEmpty(profitLoss)) {
                profitLossView.setText(profitLoss);
            } else {
                profitLossView.setText(" ");
            }
            if (!TextUtils.isEmpty(buyPrice)) {
                buyPriceView.setText(buyPrice);
            } else {
                buyPriceView.setText(" ");
            }
            if (!TextUtils.isEmpty(profitConfirm)) {
                if (!TextUtils.isEmpty(flag) && "0".equals(flag)) {
                    profitMoneyView.setText(String.format("每涨一个点，能营收%s元", profitConfirm));
                } else {
                    profitMoneyView.setText(String.format("每跌一个点，能营收%s元", profitConfirm));
                }
            } else {
                profitMoneyView.setText(" ");
            }
        } else {
            seeRemarkView.setText("");
            rootLayout.setBackgroundResource(R.drawable.order_share_bg);
            successImage.setImageResource(R.drawable.place_order_success);
            holdLayout.setVisibility(View.GONE);
        }
        seeRemarkView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The remark button leads to the home route at tab index 1 when num is 1.
                // Otherwise it opens the specialist tab of HeadlineAndNoticeActivity and
                // dismisses.
                if (num == 1) {
                    MarketState.isOrderSubmitted = true;
                    AppCommonUtils
                            .openUrl(activity, "appscheme://www.app.example/native?name=home&index=1");
                } else {
                    Intent intent = new Intent(activity, HeadlineAndNoticeActivity.class);
                    intent.putExtra("to_headline_notice", "to_specialist");
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        v.findViewById(R.id.tv_see_market).setOnClickListener(
                new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // This button sets MarketState.isAgreementAccepted before opening the home
                        // route at tab index 2, which is a different flag from the
                        // isOrderSubmitted used by the other order dialogs.
                        MarketState.isAgreementAccepted = true;
                        AppCommonUtils
                                .openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                        dialog.dismiss();
                    }
                });
        v.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Reads the signed day count for the current UserSession.accountId and passes it to
     * updateSignImages. A null result, an empty count, or a failed request all fall back to "0". A
     * JSONException while building the body is only printed, and no request is sent.
     */
    private static void fetchSignStatus() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("memberId", UserInfoUtils.UserSession.accountId);
            ApiClient
                    .getInstance()
                    .getApiService()
                    .fetchSignInfo(RequestEncryptor.encrypt(params.toString()))
                    .compose(RxSchedulers.<SignBean>ioToMain())
                    .subscribe(new ApiCallback<SignBean>() {

                        @Override
                        public void onSuccess(SignBean result) {
                            // This runs on the main thread because the call is composed with
                            // ioToMain, which is required since updateSignImages touches views.
                            if (result != null && !TextUtils.isEmpty(result.signNum)) {
                                updateSignImages(result.signNum);
                            } else {
                                updateSignImages("0");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            updateSignImages("0");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the current account in and, on success with a day count, posts event 39, records the
     * current time in CacheUtils under APP_START_TIME, and opens the success dialog with the
     * points for that day. On failure it still loads the promotion and shows the server message as
     * a toast.
     */
    private static void fetchSignAndShowReward(final Activity a) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("memberId", UserInfoUtils.UserSession.accountId);
            ApiClient
                    .getInstance()
                    .getApiService()
                    .signIn(RequestEncryptor.encrypt(params.toString()))
                    .compose(RxSchedulers.<SignBean>ioToMain())
                    .subscribe(new ApiCallback<SignBean>() {
                        @Override
                        public void onSuccess(SignBean result) {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.signNum)) {
                                    EventPoster.post(39);
                                    CacheUtils.put(a,
                                            "APP_START_TIME",
                                            System.currentTimeMillis());
                                    // The points shown per day are: day 1 gives 50, day 2 gives
                                    // 100, day 3 gives 150, and days 4 to 6 give 200. Counts
                                    // outside 1 to 7 open no dialog, though the event and
                                    // timestamp above were already recorded.
                                    switch (result.signNum) {
                                        case "1":
                                            showSignSuccessDialog(a, "50", result.signNum);
                                            break;
                                        case "2":
                                            showSignSuccessDialog(a, "100", result.signNum);
                                            break;
                                        case "3":
                                            showSignSuccessDialog(a, "150", result.signNum);
                                            break;
                                        case "4":
                                        case "5":
                                        case "6": {
                                            showSignSuccessDialog(a, "200", result.signNum);
                                            break;
                                        }
                                        // Day 7 posts an extra event (70) and passes "0" as credit
                                        // because showSignSuccessDialog shows the voucher text for
                                        // day 7 instead of points.
                                        case "7":
                                            EventPoster.post(70);
                                            showSignSuccessDialog(a, "0", result.signNum);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed sign-in still follows the same path as the success dialog's
                            // timer, so the promotion check happens in both cases.
                            loadRegisterActivity(a);
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single close notification used by the guide-register, sign and newbie-loss dialogs. Each
     * calls onClose() only from its close image, before dismissing.
     */
    public interface SimpleCallback {
        void onClose();
    }

    /**
     * 立即购买弹框
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showOrderDialog(final Activity a,
                                       final String productName, final String typeId,
                                       final String productId, final String couponIds,
                                       final DialogCallback listener) {
        // Shows the bottom buy sheet for one product, reusing orderDialog while it belongs to the
        // same activity. It loads the high and low prices, colours the current price, and lets the
        // user pick rise or fall before buying. Clearing isFirstLaunch first marks the
        // first-launch flow as finished.
        MarketState.isFirstLaunch = false;
        // A one-element array lets the click listeners change the chosen direction: "0" for rise
        // and "1" for fall. Until the user taps a side it stays at its initial value, and that
        // value is what the buy button sends.
        final String[] selectedFlag = {""};
        if (orderDialog == null || orderDialog.getOwnerActivity() != a) {
            orderDialog = new Dialog(a, R.style.redpackage);
            orderDialog.setOwnerActivity(a);
        }
        View v = LayoutInflater.from(a).inflate(
                R.layout.dialog_oder, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        v.findViewById(R.id.img_oder_buy).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // MarketState.isDebugMode chooses the request path: purchaseByOrder encrypts a
                // fastjson body, while purchaseByMap builds the body with RequestBuilder and also
                // reports the result afterwards.
                if (MarketState.isDebugMode) {
                    purchaseByOrder(a, productId, selectedFlag[0], typeId, productName, couponIds);
                } else {
                    purchaseByMap(a, productId, selectedFlag[0], typeId, productName, couponIds);
                }
                // The dialog closes and isTradeOpen is cleared right away. The purchase result
                // arrives later and is shown in a separate dialog.
                orderDialog.dismiss();
                MarketState.isTradeOpen = false;
            }
        });
        TextView productNameTitle = (TextView) v.findViewById(R.id.tv_product_name); // 商品名称
        TextView buyHandView = (TextView) v.findViewById(R.id.tv_buy_hand);          // 购买手数
        ImageView imgTop = (ImageView) v.findViewById(R.id.img_top);
        // The top image spans the screen width with an 83:360 height ratio. Integer division
        // happens first, so a 1080px width gives 1080 / 360 * 83 = 249px, while a 1000px width
        // gives 2 * 83 = 166px instead of 230px.
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(a), ScreenUtils.getScreenWidth(a) / 360 * 83);
        imgTop.setLayoutParams(paramsImage);

        TextView tv_current_price = (TextView) v.findViewById(R.id.tv_current_price);
        TextView tv_profit_loss = (TextView) v.findViewById(R.id.tv_profit_loss);
        final ImageView imgUp = (ImageView) v.findViewById(R.id.img_up);
        final ImageView imgDown = (ImageView) v.findViewById(R.id.img_down);

        final TextView tvBuyUp = (TextView) v.findViewById(R.id.buy_up);
        final TextView tvDescUp = (TextView) v.findViewById(R.id.tv_up_desc);
        final TextView tvBuyUpOne = (TextView) v.findViewById(R.id.tv_buy_up);
        final RelativeLayout layoutUp = (RelativeLayout) v.findViewById(R.id.layout_up);

        final TextView tvBuyDown = (TextView) v.findViewById(R.id.buy_down);
        final TextView tvDescDown = (TextView) v.findViewById(R.id.tv_down_desc);
        final TextView tvBuyDownOne = (TextView) v.findViewById(R.id.tv_buy_down);
        final RelativeLayout layoutDown = (RelativeLayout) v.findViewById(R.id.layout_down);

        // This request fills the rise and fall labels asynchronously with the high and low values.
        // Note that it receives typeId as its typeName parameter.
        loadHighLow(typeId, tvBuyUp, tvBuyDown);

        layoutUp.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Picking rise highlights the up side in red and resets the down side to grey,
                // then rewrites the profit hint with the "each point rise earns" prefix. The down
                // listener below mirrors this with "1" and the green shape.
                selectedFlag[0] = "0";
                imgUp.setVisibility(View.VISIBLE);
                imgDown.setVisibility(View.GONE);
                layoutUp.setBackgroundResource(R.drawable.shape_ff424a_top_bottom_4dp);
                layoutDown.setBackgroundResource(R.drawable.shape_f0f0f0_right_4dp);
                tvBuyUp.setTextColor(a.getResources().getColor(R.color.white));
                tvDescUp.setTextColor(a.getResources().getColor(R.color.white));
                tvBuyUpOne.setTextColor(a.getResources().getColor(R.color.white));
                tvBuyDown.setTextColor(a.getResources().getColor(R.color.color_333333));
                tvDescDown.setTextColor(a.getResources().getColor(R.color.color_333333));
                tvBuyDownOne.setTextColor(a.getResources().getColor(R.color.color_333333));
                if (!TextUtils.isEmpty(productName)) {
                    setProfitText(tv_profit_loss, productName, "每涨<font color='#F74F54'>1</font>点可赚");
                }
            }
        });

        v.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onClose(orderDialog);
                }
                orderDialog.dismiss();
            }
        });
        layoutDown.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                selectedFlag[0] = "1";
                imgUp.setVisibility(View.GONE);
                imgDown.setVisibility(View.VISIBLE);
                layoutDown.setBackgroundResource(R.drawable.shape_0cb46a_top_bottom_4dp);
                layoutUp.setBackgroundResource(R.drawable.shape_f0f0f0_left_4dp);
                tvBuyUp.setTextColor(a.getResources().getColor(R.color.color_333333));
                tvDescUp.setTextColor(a.getResources().getColor(R.color.color_333333));
                tvBuyUpOne.setTextColor(a.getResources().getColor(R.color.color_333333));
                tvBuyDown.setTextColor(a.getResources().getColor(R.color.white));
                tvDescDown.setTextColor(a.getResources().getColor(R.color.white));
                tvBuyDownOne.setTextColor(a.getResources().getColor(R.color.white));
                if (!TextUtils.isEmpty(productName)) {
                    setProfitText(tv_profit_loss, productName, "每跌<font color='#F74F54'>1</font>点可赚");
                }
            }
        });

        AppCommonUtils.applyDinFont(tv_current_price, a);
        if (!TextUtils.isEmpty(productName)) {
            productNameTitle.setText(productName);
        } else {
            productNameTitle.setText("  ");
        }
        // The initial hint uses the rise wording, matching the visual default before any side is
        // chosen.
        if (!TextUtils.isEmpty(productName)) {
            setProfitText(tv_profit_loss, productName, "每涨<font color='#F74F54'>1</font>点可赚");
        }
        // The current price is coloured against the previous price from
        // MarketState.selectedProductPrice. Nothing changes if that price list is not loaded or
        // typeId is empty.
        applyPriceColors(a, typeId, tv_current_price, tv_profit_loss);

        // MarketState.isLoadingMore is cleared when the window actually appears, not when the
        // method is called.
        orderDialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                MarketState.isLoadingMore = false;
            }
        });

        orderDialog.setContentView(v);
        Window dialogWindow = orderDialog.getWindow();
        assert dialogWindow != null;
        // Bottom gravity with full display width and the height left as set by the theme and
        // layout makes this a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setAttributes(lp);
        orderDialog.setCancelable(false);
        orderDialog.setCanceledOnTouchOutside(false);
        // The show is skipped if the activity is finishing, since a dialog cannot attach to a
        // closing window. It is also skipped if the reused dialog is already visible.
        if (!a.isFinishing() && orderDialog != null && !orderDialog.isShowing()) {
            orderDialog.show();
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
                VdsAgent.showDialog(orderDialog);
            }
        }
    }

    /**
     * 拉取用户信息
     */
    private static void fetchUserInfo(final Context a) {
        // Refreshes the user profile and caches it under hluserinfo. A failed request is ignored,
        // so the previous cached copy stays. The purchase paths call this after both success and
        // failure.
        ApiClient
                .getInstance()
                .getApiService()
                .fetchUserInfo()
                .compose(RxSchedulers.<HLUserInfoEntity>ioToMain())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        CacheUtils.put(a,
                                "hluserinfo",
                                result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 购买弹框 点击购买 高亮显示 逻辑
     */
    private static void setProfitText(TextView tv, String productName, String profitConfirm) {
        // Appends a coloured per-point amount in yuan to profitConfirm and renders it as HTML. The
        // product-name tests are tried in order and only the first match writes the text; if none
        // match, tv keeps its previous text.
        if (productName.contains("")) {
            tv.setText(Html.fromHtml(profitConfirm + "<font color='#F74F54'>0.1</font>元"));
        } else if (productName.contains("")) {
            tv.setText(Html.fromHtml(profitConfirm + "<font color='#F74F54'>0.01</font>元"));
        } else if (productName.contains("")) {
            tv.setText(Html.fromHtml(profitConfirm + "<font color='#F74F54'>0.02</font>元"));
        } else if (productName.contains("")) {
            tv.setText(Html.fromHtml(profitConfirm + "<font color='#F74F54'>0.2</font>元"));
        } else if (productName.contains("")) {
            tv.setText(Html.fromHtml(profitConfirm + "<font color='#F74F54'>0.2</font>元"));
        } else if (productName.contains("")) {
            tv.setText(Html.fromHtml(profitConfirm + "<font color='#3573FA'>0.2</font>元"));
        }

    }

    /**
     * Finds the price row whose first column equals typeId and colours tvPrice red when the
     * current price is above the previous one, green when below, and grey when equal. The
     * tvPriceBgColor argument is not used.
     */
    private static void applyPriceColors(Context ctx, String typeId, TextView tvPrice, TextView tvPriceBgColor) {
        if (MarketState.selectedProductPrice == null || TextUtils.isEmpty(typeId)) {
            return;
        }
        List<List<String>> prices = MarketState.selectedProductPrice.getPrices();
        for (List<String> price : prices) {
            // Rows shorter than seven columns are skipped, so the fixed indexes read below cannot
            // go out of range.
            if (price == null || price.size() < 7) {
                continue;
            }
            if (price.get(0) != null && TextUtils.equals(price.get(0), String.valueOf(typeId))) {
                Float priceValue = TextUtils.isEmpty(price.get(2)) ? 0 : Float.parseFloat(price.get(2));
                // The previous price comes from column 4, falls back to column 3 when column 4 is
                // empty, and falls back to 0 when both are empty. Column 2 is the current price,
                // also 0 if empty. For example, current "3500.5" and column 4 "3490" give red.
                Float priceFormerValue = TextUtils.isEmpty(price.get(4)) ? (TextUtils.isEmpty(price.get(3)) ? 0 : Float.parseFloat(price.get(3))) : Float.parseFloat(price.get(4));
                boolean isBackgroundRed = priceValue > priceFormerValue;
                boolean isBackgroundGreen = priceValue < priceFormerValue;
                int priceBgColor = R.color.color_666666;

                if (isBackgroundRed) {
                    priceBgColor = R.color.color_FF424A;
                }
                if (isBackgroundGreen) {
                    priceBgColor = R.color.color_00AA3B;
                }
                // Premium-level types show only the integer part, so 3500.5 is shown as "3500".
                // Others pass the full float to PriceFormatter.setPriceValue. The loop does not
                // stop on a match, so if several rows match, the last one wins.
                if (MarketState.isPremiumLevel(typeId)) {
                    PriceFormatter.setPriceText(ctx, tvPrice, priceBgColor, "" + priceValue.intValue());
                } else {
                    PriceFormatter.setPriceValue(ctx, tvPrice, priceBgColor, priceValue);
                }
            }
        }
    }

    /**
     * 点击购买 最高价/最低价
     */
    private static void loadHighLow(String typeName, final TextView tv1, final TextView tv2) {
        // Posts the type name in an encrypted fastjson body and writes the formatted high and low
        // into the two rise and fall labels. Failure clears both labels, and a null payload leaves
        // them untouched.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("typeName", typeName);
        ApiClient
                .getInstance()
                .getApiService()
                .fetchHighLow(RequestEncryptor.encryptParams(params.toString()))
                .compose(RxSchedulers.<HighLowBean>ioToMain())
                .subscribe(new ApiCallback<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean data) {
                        if (data != null) {
                            tv1.setText(String.format("", data.getHigh()));
                            tv2.setText(String.format("", data.getLow()));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        tv1.setText("");
                        tv2.setText("");
                    }
                });
    }

    /**
     * Places a one-lot order in the chosen direction with the profit limit set by isPremiumLevel
     * (200 or 100) and loss limit 75. It then refreshes user info and, if the reply has all four
     * required fields, opens showOpenPositionDialog with the derived open price and per-point
     * profit.
     */
    private static void purchaseByOrder(final Activity a, final String productId, String orderFlag, final String typeId,
                                        final String productName, final String couponId) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("productId", productId);
        params.put("quantity", "1");
        params.put("flag", orderFlag);
        if (MarketState.isPremiumLevel(typeId)) {
            params.put("profitLimit", 200);
        } else {
            params.put("profitLimit", 100);
        }
        params.put("lossLimit", 75);
        params.put("coupon_id", couponId); // 优惠券ID
        params.put("typeId", typeId); // 商品typeId

        ApiClient
                .getInstance()
                .getApiService()
                .placeOrder(RequestEncryptor.encrypt(params.toString()))
                .compose(RxSchedulers.<PurchaseBean>ioToMain())
                .subscribe(new ApiCallback<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean result) {
                        fetchUserInfo(a); // 刷新信息
                        // Any missing field among open price, per-point price, flag and quantity
                        // counts as a failed order and shows a toast instead of the position
                        // dialog.
                        if (result == null || TextUtils.isEmpty(result.getOpenPrice())
                                || TextUtils.isEmpty(result.getFluPrice())
                                || TextUtils.isEmpty(result.getFlag())
                                || TextUtils.isEmpty(result.getQuantity())) {
                            ToastUtils.show("");
                        } else {
                            String openPrice = "";
                            if (!TextUtils.isEmpty(result.getOpenPrice())) {
                                if (!TextUtils.isEmpty(typeId)) {
                                    // Premium types show the open price as returned. Others are
                                    // divided by 10 with scale 1, so "35005" becomes 3500.5. An
                                    // empty typeId leaves openPrice empty.
                                    openPrice = MarketState.isPremiumLevel(typeId) ? result.getOpenPrice() :
                                            NumberUtils.divide(String.valueOf(result.getOpenPrice()), "10", 1).toString();
                                }
                            }
                            // The per-point profit is fluPrice times quantity, divided by 100 for
                            // premium types and by 10 otherwise, with scale 2. For example,
                            // fluPrice "5" and quantity "1" give 0.05 for premium and 0.50 for
                            // others. Both fields must be integer strings.
                            String profit = MarketState.isPremiumLevel(typeId) ? NumberUtils.divide(String.valueOf(Integer.parseInt(result.getFluPrice()) * Integer.parseInt(result.getQuantity())), "100", 2).toString()
                                    : NumberUtils.divide(String.valueOf(Integer.parseInt(result.getFluPrice()) * Integer.parseInt(result.getQuantity())), "10", 2).toString();
                            showOpenPositionDialog(a, productName, orderFlag, openPrice, profit);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                        fetchUserInfo(a); // 刷新信息
                    }
                });
    }

    /**
     * Does the same order placement as purchaseByOrder but builds the body from a map with
     * RequestBuilder and omits typeId. After handling the reply, it forwards the whole result to
     * submitProfitRecord whether or not the position dialog was shown.
     */
    private static void purchaseByMap(final Activity a, final String productId, String orderFlag,
                                      final String typeId, final String productName, final String couponId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("quantity", "1");
        params.put("flag", orderFlag);
        if (MarketState.isPremiumLevel(typeId)) {
            params.put("profitLimit", 200);
        } else {
            params.put("profitLimit", 100);
        }
        params.put("lossLimit", 75);
        params.put("coupon_id", couponId); // 优惠券ID
        ApiClient
                .getInstance()
                .getApiService()
                .purchaseOrder(RequestBuilder.build(params, null))
                .compose(RxSchedulers.<PurchaseBean>ioToMain())
                .subscribe(new ApiCallback<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean result) {
                        fetchUserInfo(a); // 刷新信息
                        if (result == null || TextUtils.isEmpty(result.getOpenPrice())
                                || TextUtils.isEmpty(result.getFluPrice())
                                || TextUtils.isEmpty(result.getFlag())
                                || TextUtils.isEmpty(result.getQuantity())) {
                            ToastUtils.show("");
                        } else {
                            String flag = "".equals(result.getFlag()) ? "" : "";
                            String openPrice = "";
                            if (!TextUtils.isEmpty(result.getOpenPrice())) {
                                if (!TextUtils.isEmpty(typeId)) {
                                    openPrice = MarketState.isPremiumLevel(typeId) ? result.getOpenPrice() :
                                            NumberUtils.divide(String.valueOf(result.getOpenPrice()), "10", 1).toString();
                                }
                            }
                            String flu = MarketState.isPremiumLevel(typeId) ? NumberUtils.divide(String.valueOf(Integer.parseInt(result.getFluPrice()) * Integer.parseInt(result.getQuantity())), "100", 2).toString()
                                    : NumberUtils.divide(String.valueOf(Integer.parseInt(result.getFluPrice()) * Integer.parseInt(result.getQuantity())), "10", 2).toString();
                            showOpenPositionDialog(a, productName, flag, openPrice, flu);
                        }

                        // The reply is serialised with Gson and then reparsed by fastjson in
                        // submitProfitRecord, so the fields are sent back in the same JSON shape
                        // as they were received.
                        String json = new Gson().toJson(result);
                        submitProfitRecord(json);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                        fetchUserInfo(a); // 刷新信息
                    }
                });
    }

    /**
     * 上传下单结果
     */
    private static void submitProfitRecord(String json) {
        // Sends the order result back to the server encrypted, without waiting for or handling the
        // reply. Success and failure are both ignored.
        com.alibaba.fastjson.JSONObject params = com.alibaba.fastjson.JSONObject.parseObject(json);
        ApiClient.getInstance().getApiService().backorderCallback(RequestEncryptor.encrypt(params.toString()))
                .compose(RxSchedulers.<String>ioToMain())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });

    }

    /**
     * 平仓消息弹框
     */
    public static void showOrderSuccessPopup(final Activity a, JSONObject info) {
        // Shows a non-dimmed bottom notice for a closed position from a JSON message, filling each
        // field only if its key is present. It closes itself after four seconds, and tapping it
        // opens the message centre for logged-in users.
        final Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(
                R.layout.dialog_oder_success, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
        TextView tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
        TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
        TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
        TextView tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
        TextView tv_flag = (TextView) v.findViewById(R.id.tv_flag);
        CircleImageView img_icon = (CircleImageView) v.findViewById(R.id.img_icon);
        ImageView img_notice = (ImageView) v.findViewById(R.id.img_notice);
        // The point value is coloured by sign: red above zero, grey at zero, green below zero. For
        // example, 12 shows red, 0 grey and -5 green. Without a point key the view keeps its
        // layout text.
        if (info.has("point")) {
            int point = info.optInt("point");
            if (point > 0) {
                tv_flag.setTextColor(a.getResources().getColor(R.color.color_FF424A));
                tv_flag.setText(String.valueOf(point));
            } else if (point == 0) {
                tv_flag.setTextColor(a.getResources().getColor(R.color.color_666666));
                tv_flag.setText(String.valueOf(point));
            } else {
                tv_flag.setTextColor(a.getResources().getColor(R.color.color_00AA3B));
                tv_flag.setText(String.valueOf(point));
            }
        }

        // 平仓价格
        if (info.has("closePrice")) {
            tv_money.setText(String.format("", info.optString("closePrice")));
        } else {
            tv_money.setText(String.format("", "--"));
        }
        // 用户昵称
        if (info.has("nickname")) {
            tv_nickname.setText(info.optString("nickname"));
        } else {
            tv_nickname.setText(" ");
        }
        // 商品名称
        if (info.has("productName")) {
            tv_product_name.setText(info.optString("productName"));
        } else {
            tv_product_name.setText(" ");
        }
        // The avatar uses the user's default head icon as placeholder and is loaded only when
        // headImg exists.
        if (info.has("headImg")) {
            ImageLoader.loadImageWithActivity(a, info.optString("headImg"), img_icon, UserInfoUtils.getDefaultHeadIcon(a));
        }
        if (info.has("flag")) {
            String flag = info.optString("flag");

            // Flag "0" uses the red tag shape; any other flag uses the green one.
            if (TextUtils.equals("0", flag)) {
                tv_tag.setText("");
                tv_tag.setBackgroundResource(R.drawable.shape_ff424a_2dp);
            } else {
                tv_tag.setText("");
                tv_tag.setBackgroundResource(R.drawable.shape_00aa3b_2dp);
            }
        }

        // The timer is posted on the content view, so the notice dismisses itself 4000ms later.
        // Because it is not cancelable, this and the app's own navigation are the only ways it
        // closes.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 4000);

        // Tapping the card does not dismiss it; it only starts MessageCenterActivity, and only
        // when AppCommonUtils.isLoggedIn() is true.
        v.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AppCommonUtils.isLoggedIn()) {
                    Intent intent = new Intent(a, MessageCenterActivity.class);
                    a.startActivity(intent);
                }
            }
        });

        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.BOTTOM);
        // A 48dp bottom padding on the decor view lifts the notice above the bottom edge. For
        // example, at density 3 this is 144px.
        dialogWindow.getDecorView().setPadding(0, 0, 0, ScreenUtils.dipToPx(a, 48));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%
        lp.width = d.getWidth(); // 宽度设置为屏幕
        // dimAmount 0 keeps the screen behind fully visible even though FLAG_DIM_BEHIND is added
        // below.
        lp.dimAmount = 0.0f; // 背景透明度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 平仓预约弹框
     */
    public static void showCloseWarehouseDialog(final Activity activity, final CloseWarehouseListener listener) {
        // Shows the booked-close confirmation, with the message area made INVISIBLE so the layout
        // keeps its size. The right button dismisses and calls listener.onConfirm(); the left
        // button, a root tap, back, or an outside tap only dismiss.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_closearehouse_shape, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.findViewById(R.id.lin_content).setVisibility(View.INVISIBLE);
        TextView title = (TextView) view.findViewById(R.id.dialog_tv_titler);
        TextView message = (TextView) view.findViewById(R.id.dialog_tv_content);
        TextView btn_left = (TextView) view.findViewById(R.id.dialog_btn_left);
        TextView btn_right = (TextView) view.findViewById(R.id.dialog_btn_right);
        TextView txt_once_show = (TextView) view.findViewById(R.id.txt_once_show);
        txt_once_show.setVisibility(View.GONE);
        title.setText("预约平仓成功");
        message.setVisibility(View.INVISIBLE);
        btn_right.setText("");
        btn_left.setBackgroundResource(R.drawable.shape_cccccc_4dp);
        btn_right.setBackgroundResource(R.drawable.shape_cccccc_4dp);
        btn_left.setTextColor(activity.getResources().getColor(R.color.color_333333));
        btn_right.setTextColor(activity.getResources().getColor(R.color.color_333333));

        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        view.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // This empty listener makes the inner linz container consume its own clicks. Taps on the
        // card therefore stop there and only taps on the surrounding root dismiss the dialog.
        view.findViewById(R.id.linz).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // 使对话框充满屏幕
        Window window = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        lp.height = d.getHeight(); // 高度设置为屏幕
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }

    }


    /**
     * 日内最新平仓提示弹框
     */
    public static void showCloseOutPopup(final Activity activity) {
        // Shows the intraday closing-notice popup. The -1 and -2 sizes equal Android's
        // MATCH_PARENT and WRAP_CONTENT constants. The popup is shown before its views are wired,
        // which works because the listeners are set on the same inflated view.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_close_out, null);
        final PopupDialog popup = new PopupDialog.PopupDialogBuilder(activity)
                .setView(view)
                .setSize(-1, -2)
                .setCancelable(true)
                .setOutsideTouchable(true)
                .setFocusable(true)
                .build();
        popup.show(activity);
        TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
        txt_content.setText(Html.fromHtml(txt_content.getResources().getString(R.string.str_order_close_out)));
        // Tapping the content opens the home route at tab index 2 and posts event 105, but leaves
        // the popup open. Only the close image and confirm text dismiss it.
        txt_content.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppCommonUtils.openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                EventPoster.post(105);
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popup.dismiss();
            }
        });
        view.findViewById(R.id.txt_confirm).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popup.dismiss();
            }
        });
    }

    /**
     * 日内最新平仓赚钱弹框
     */
    public static void showCloseOutProfitPopup(final Activity activity,
                                               String price,
                                               String profit) {
        // Shows the profitable-close popup with the close price and an estimate of the gain on a
        // 100 yuan cash stake. Its buttons open the recharge route or the holdings tab, or simply
        // close the popup.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_close_out_profit, null);
        final PopupDialog popup = new PopupDialog.PopupDialogBuilder(activity)
                .setView(view).setSize(-1, -2).setCancelable(true).setOutsideTouchable(true).setFocusable(true)
                .build();
        popup.show(activity);
        view.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The null and isShowing checks let a repeated tap avoid a second dismiss of the
                // same popup.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        view.findViewById(R.id.txt_me_got).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppCommonUtils.openUrl(activity, "appscheme://www.app.example/native?name=recharge");
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_hold_position).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppCommonUtils.openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                EventPoster.post(105);
                popup.dismiss();
            }
        });

        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        AppCommonUtils.applyDinFont(tv_money, activity);
        if (!TextUtils.isEmpty(price)) {
            tv_money.setText(String.format("", price));
        } else {
            tv_money.setText("  ");
        }
        TextView txt_profit_content = (TextView) view.findViewById(R.id.txt_profit_content);
        // The estimate is profit * 100 / 8, for example profit "4" gives 400 / 8 = 50. profit must
        // parse as a float, unlike price, which is checked for empty.
        String profit8 = PriceFormatter.formatPrice(activity, Float.valueOf((Float.valueOf(profit) * 100) / 8f));
        if (!TextUtils.isEmpty(profit8)) {
            txt_profit_content.setText(Html.fromHtml("本次若现金投资<font color='#FF5D00'>100</font>元，可盈利<font color='#FF5D00'>" + profit8 + "</font>元"));
        } else {
            // When formatting returns empty, the sentence falls back to a fixed 200 yuan figure.
            txt_profit_content.setText(Html.fromHtml("本次若现金投资<font color='#FF5D00'>100</font>元，可盈利<font color='#FF5D00'>200</font>元"));
        }
    }

    /**
     * 日内最新平仓亏损弹框
     */
    public static void showCloseOutLossPopup(final Activity activity,
                                             String money) {
        // Shows the losing-close popup with the loss amount in the DIN font. Its buttons open the
        // specialist tab, the holdings tab (posting event 105), or only close the popup.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_close_out_loss, null);
        final PopupDialog popup = new PopupDialog.PopupDialogBuilder(activity)
                .setView(view).setSize(-1, -2).setCancelable(true).setOutsideTouchable(true).setFocusable(true)
                .build();
        popup.show(activity);
        view.findViewById(R.id.txt_to_market).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(activity, HeadlineAndNoticeActivity.class);
                intent.putExtra("to_headline_notice", "to_specialist");
                activity.startActivity(intent);
                popup.dismiss();
            }
        });
        view.findViewById(R.id.img_more_activity).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popup.dismiss();
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popup.dismiss();
            }
        });
        view.findViewById(R.id.tv_hold_position).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppCommonUtils.openUrl(activity, "appscheme://www.app.example/native?name=home&index=2");
                EventPoster.post(105);
                popup.dismiss();
            }
        });

        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        AppCommonUtils.applyDinFont(tv_money, activity);
        if (!TextUtils.isEmpty(money)) {
            tv_money.setText(money);
        } else {
            tv_money.setText("  ");
        }
    }

    /**
     * 开仓成功弹框
     */
    public static void showOpenPositionDialog(final Activity a,
                                              String productName,
                                              String flag,
                                              String openPrice,
                                              String point) {
        // Shows the non-cancelable bottom sheet after an order opens. The text says the order uses
        // a trial coupon and how much each point in the chosen direction earns. The only button
        // marks MarketState.isOrderSubmitted, opens the holdings tab and dismisses.
        final Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_open_position, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        v.findViewById(R.id.img_to_havedwarehous).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MarketState.isOrderSubmitted = true;
                AppCommonUtils.openUrl(a, "appscheme://www.app.example/native?name=home&index=2");
                dialog.dismiss();
            }
        });
        TextView tv_profit_loss = (TextView) v.findViewById(R.id.tv_profit_loss);
        // Flag "0" writes the per-point-rise sentence and any other flag the per-point-fall
        // sentence. Both end with point yuan, for example 0.50. An empty point shows a blank line.
        if (!TextUtils.isEmpty(point)) {
            if (!TextUtils.isEmpty(flag) && "0".equals(flag)) {
                tv_profit_loss.setText(Html.fromHtml("本单为体验券，每涨<font color='#F74F54'>1</font>点可赚<font color='#F74F54'>" + point + "</font>元"));
            } else {
                tv_profit_loss.setText(Html.fromHtml("本单为体验券，每跌<font color='#F74F54'>1</font>点可赚<font color='#F74F54'>" + point + "</font>元"));
            }
        } else {
            tv_profit_loss.setText(" ");
        }
        TextView txt_highest_income = (TextView) v.findViewById(R.id.txt_highest_income);
        // MarketState.isCommodityGroup on the product name chooses the maximum-gain line: 16 yuan
        // for that group and 8 yuan otherwise.
        if (MarketState.isCommodityGroup(productName)) {
            txt_highest_income.setText(Html.fromHtml("最高可赚<font color='#F74F54'>16</font>元"));
        } else {
            txt_highest_income.setText(Html.fromHtml("最高可赚<font color='#F74F54'>8</font>元"));
        }

        dialog.setContentView(v);
        Window window = dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.BOTTOM);
        Display d = a.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 充值提示弹框
     */
    public static void showRechargePrompt(final Activity activity, String url) {
        // Shows a cancelable recharge prompt whose top image comes from url, with ic_recharge_dia
        // as its placeholder. Tapping the image dismisses the prompt and opens the recharge route;
        // the close image only dismisses.
        final Dialog dialog = new Dialog(activity, R.style.redpackage);
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_promptrecharge, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView image_top = (ImageView) v.findViewById(R.id.image_top);
        ImageLoader.loadImageWithActivity(activity, url, image_top, R.drawable.ic_recharge_dia);
        image_top.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AppCommonUtils.openUrl(activity, "appscheme://www.app.example/native?name=recharge");
            }
        });

        v.findViewById(R.id.image_close).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(v);
        Window window = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay();
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) (d.getHeight() * 0.8);
        lp.width = d.getWidth();
        lp.dimAmount = 0.75f;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Holds the buy sheet reused by showOrderDialog for the same activity. Its click listeners
     * refer to this field rather than a local variable, so they act on whichever instance the
     * field holds when they run.
     */
    private static Dialog orderDialog;

    /**
     * Close callback used by the buy sheet and the activity dialog. Each hands over its dialog
     * after, or just before, dismissing it.
     */
    public interface DialogCallback {
        void onClose(Dialog dialog);
    }

    /**
     * Called only by the booked-close dialog's right button, after the dialog is dismissed.
     */
    public interface CloseWarehouseListener {
        void onConfirm();
    }

    // 城市选择
    public interface CitySelectListener {
        /**
         * Receives the province name and the city name chosen on the picker's wheels.
         */
        void onCitySelected(String provice, String city);
    }


    /**
     * Both callbacks receive the undismissed update dialog, so each implementation decides whether
     * to close it.
     */
    public interface UpdateListener {
        void onLeave(Dialog dialog);

        void onUpdate(Dialog dialog);
    }


    /**
     * Same shape as UpdateListener, used by the re-login prompt. Neither method is followed by a
     * dismiss in this class.
     */
    public interface ResetLoginListener {
        void onLeave(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    /**
     * Both methods receive the still-open reward dialog, so the implementation must dismiss it.
     */
    public interface PointRewardListener {
        void onClose(Dialog dialog);        // 关闭

        void onConfirm(Dialog dialog);
    }

    /**
     * 活动弹框
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showNewActivityDialog(final Activity a, String url, final GradeShowBean bean, final DialogCallback listener) {
        // Replaces any open activity dialog with a new one showing the image at url. Tapping the
        // image dismisses it and, for logged-in users, opens bean.url with the member id appended;
        // close dismisses and calls listener. It also records in CacheUtils that the
        // first-registration prompt has been shown.
        dismissNewActivityDialog();
        newActivityDialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_new_activity, null);
        ImageView close = (ImageView) v.findViewById(R.id.img_close);
        ImageView register = (ImageView) v.findViewById(R.id.img_register);
        // The image size is based on a 36-part grid of the screen width: 26 parts wide and 30
        // parts high. For example, a 1080px width gives 30 * 26 = 780 by 30 * 30 = 900. With a
        // 1000px width, integer division gives 27, so the size becomes 702 by 810.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(a) / 36 * 26,
                ScreenUtils.getScreenWidth(a) / 36 * 30);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        register.setLayoutParams(params);
        if (!a.isDestroyed()) {
            // DiskCacheStrategy.NONE makes Glide fetch the activity image again each time rather
            // than reuse a disk copy, so a changed image at the same url shows up.
            Glide.with(a).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(register);
        }
        register.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                newActivityDialog.dismiss();
                if (bean != null && !TextUtils.isEmpty(bean.url) && AppCommonUtils.isLoggedIn()) {
                    // The member id is joined with "&" when the url already has a query string and
                    // with "?" otherwise, so the result stays a valid query.
                    if (bean.url.contains("?")) {
                        AppCommonUtils.openUrl(a, bean.url + "&memberId="
                                + UserInfoUtils.UserSession.accountId);
                    } else {
                        AppCommonUtils.openUrl(a, bean.url + "?memberId="
                                + UserInfoUtils.UserSession.accountId);
                    }

                }
            }
        });
        close.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                newActivityDialog.dismiss();
                if (listener != null) {
                    listener.onClose(newActivityDialog);
                }
            }
        });
        // Every dismissal clears MarketState.isFirstLaunch, whether it comes from the image or the
        // close button.
        newActivityDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MarketState.isFirstLaunch = false;
            }
        });
        newActivityDialog.setContentView(v);
        Window dialogWindow = newActivityDialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        newActivityDialog.getWindow().setAttributes(lp);
        newActivityDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        newActivityDialog.setCancelable(false);
        newActivityDialog.setCanceledOnTouchOutside(false);
        newActivityDialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(newActivityDialog);
        }
        CacheUtils.put(a, "is_frist_registered", false);
    }


    /**
     * 新手福利弹框
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showNewbieLossDialog(final Activity a, String url, String url2, final SimpleCallback listener) {
        // Shows the newbie-benefit image dialog. Tapping the image dismisses it and opens url2
        // with the member id for logged-in users; close calls listener first and then dismisses.
        // Any dismissal clears MarketState.isCacheLoaded.
        Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_newbie_loss, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView close = (ImageView) v.findViewById(R.id.img_close);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        // The image keeps a 260:300 ratio inside the screen width minus 100dp. For example, 1080px
        // at density 3 gives 1080 - 300 = 780px wide and 780 * 300 / 260 = 900px high.
        int height = (int) ((ScreenUtils.getScreenWidth(a) - ScreenUtils.dipToPx(a, 100)) * 300 / 260f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(a) - ScreenUtils.dipToPx(a, 100), height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(layoutParams);
        if (!a.isDestroyed()) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(a).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(img);
            }
        }
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MarketState.isCacheLoaded = false;
            }
        });
        img.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // Nothing opens for logged-out users or an empty url2; the dialog is already
                // dismissed either way.
                if (!TextUtils.isEmpty(url2) && AppCommonUtils.isLoggedIn()) {
                    if (url2.contains("?")) {
                        AppCommonUtils.openUrl(a, url2 + "&memberId="
                                + UserInfoUtils.UserSession.accountId);
                    } else {
                        AppCommonUtils.openUrl(a, url2 + "?memberId="
                                + UserInfoUtils.UserSession.accountId);
                    }

                }
            }
        });
        close.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onClose();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 盈利弹框
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showNewbieProfitDialog(final Activity a, String url, String url2, String profit) {
        // Shows the profit dialog with the profit amount and its value scaled to a 100 yuan stake.
        // Tapping the image opens url2 for logged-in users, view-detail posts event 64, and every
        // dismissal clears MarketState.isPolling.
        Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_newbie_profit, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView close = (ImageView) v.findViewById(R.id.img_close);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tv_profit_money = (TextView) v.findViewById(R.id.tv_profit_money);
        TextView tv_profit_money_desc = (TextView) v.findViewById(R.id.tv_profit_money_desc);
        if (!TextUtils.isEmpty(profit)) {
            // The stake value is profit / 8 with scale 2, then multiplied by 100. For example, "4"
            // gives 0.50 and then 50. Any exception from an unparsable profit is swallowed,
            // leaving the description at its layout text.
            try {
                String devide = NumberUtils.divide(profit, "8", 2).toString();
                tv_profit_money_desc.setText(Html.fromHtml(""
                        + NumberUtils.multiply(devide, "100").toString() + "</font>元"));
            } catch (Exception e) {
            }
            tv_profit_money.setText(String.format("", profit));
        } else {
            tv_profit_money.setText("");
        }
        int height = (int) ((ScreenUtils.getScreenWidth(a) - ScreenUtils.dipToPx(a, 100)) * 300 / 260f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(a) - ScreenUtils.dipToPx(a, 100), height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(layoutParams);
        if (!a.isDestroyed() && !TextUtils.isEmpty(url)) {
            Glide.with(a).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(img);
        }
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MarketState.isPolling = false;
            }
        });
        img.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (!TextUtils.isEmpty(url2) && AppCommonUtils.isLoggedIn()) {
                    if (url2.contains("?")) {
                        AppCommonUtils.openUrl(a, url2 + "&memberId="
                                + UserInfoUtils.UserSession.accountId);
                    } else {
                        AppCommonUtils.openUrl(a, url2 + "?memberId="
                                + UserInfoUtils.UserSession.accountId);
                    }
                }
            }
        });

        v.findViewById(R.id.tv_view_detail).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                EventPoster.post(64);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 简单的新手福利弹框
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showNewbieLossSimpleDialog(final Activity a, String url, String url2) {
        // Simpler version of showNewbieLossDialog used after check-in: same image sizing and
        // member-id link, but no close callback and no dismiss listener. Here the link opens
        // before the dialog is dismissed.
        Dialog dialog = new Dialog(a, R.style.redpackage);
        View v = LayoutInflater.from(a).inflate(R.layout.dialog_newbie_loss, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView close = (ImageView) v.findViewById(R.id.img_close);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        int height = (int) ((ScreenUtils.getScreenWidth(a) - ScreenUtils.dipToPx(a, 100)) * 300 / 260f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(a) - ScreenUtils.dipToPx(a, 100), height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(layoutParams);
        if (!a.isDestroyed()) {
            if (!TextUtils.isEmpty(url)) {

                Glide.with(a).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(img);

            }
        }
        img.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The url2 target comes from the priority-ad response in loadRegisterActivity. An
                // empty one, or a logged-out user, just closes the dialog.
                if (!TextUtils.isEmpty(url2) && AppCommonUtils.isLoggedIn()) {
                    if (url2.contains("?")) {
                        AppCommonUtils.openUrl(a, url2 + "&memberId="
                                + UserInfoUtils.UserSession.accountId);
                    } else {
                        AppCommonUtils.openUrl(a, url2 + "?memberId="
                                + UserInfoUtils.UserSession.accountId);
                    }

                }
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        Display d = a.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        assert dialogWindow != null;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的80%
        lp.width = d.getWidth(); // 宽度设置为屏幕
        lp.dimAmount = 0.75f; // 背景透明度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

}
