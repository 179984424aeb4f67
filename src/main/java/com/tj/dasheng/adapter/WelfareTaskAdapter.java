/*
 * Shows welfare tasks with a name, a progress count, a point reward and a status. The status picks
 * one of three states: a do-it button, a claim button or a claimed label. The do-it button checks
 * login before opening the task's app URL. The claim button posts the task's type and id,
 * encrypted, to the point-reward API. On success it shows a reward dialog and posts event 71, and
 * otherwise it shows the server's message.
 */
package com.tj.dasheng.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.toast.ToastUtil;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.WelfarePointResult;
import com.tj.dasheng.entity.WelfareTaskBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.views.dialog.DialogCallback;

public class WelfareTaskAdapter extends BaseListAdapter<WelfareTaskBean> {
    /**
     * Used for the login check and for opening the task URL, unlike the reward dialog, which uses
     * the row view's context.
     */
    private Context context;
    /**
     * Passed to the reward dialog built after a successful claim.
     */
    private DialogHelper.PointRewardListener dialogCallback;
    /**
     * Passed to the login check before a task URL is opened.
     */
    private DialogCallback dialog;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_task, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is passed along, though bindData only binds the bean.
        holder.bindData(getItem(position),position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_task_name)
        TextView tvTaskName;
        @BindView(R.id.tv_task_progress)
        TextView tvTaskProgress;
        @BindView(R.id.tv_point)
        TextView tvPoint;
        @BindView(R.id.tv_got)
        TextView tvGot;
        @BindView(R.id.btn_to_do)
        Button btnToDo;
        @BindView(R.id.btn_to_get)
        Button btnToGet;
        private View itemView;

        /**
         * Views are injected before itemView is stored. itemView later supplies the context for
         * the reward dialog.
         */
        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        /**
         * A null bean leaves the recycled row unchanged and keeps its previous click listeners.
         */
        private void bindData(final WelfareTaskBean welfareTaskBean, int position){
            if (welfareTaskBean != null){
                // Empty fields are set to a single space so recycled rows never keep another
                // task's text.
                if (!TextUtils.isEmpty(welfareTaskBean.taskName)){
                    tvTaskName.setText(welfareTaskBean.taskName);
                } else {
                    tvTaskName.setText(" ");
                }
                // Progress is capped at the target: process 5 with taskNum 3 shows 完成(3/3). A
                // non-numeric value makes parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(welfareTaskBean.taskNumProcess) && !TextUtils.isEmpty(welfareTaskBean.taskNum)){
                    if (Integer.parseInt(welfareTaskBean.taskNumProcess) > Integer.parseInt(welfareTaskBean.taskNum)){
                        tvTaskProgress.setText(buildProgressText(welfareTaskBean.taskNum, welfareTaskBean.taskNum));
                    } else {
                        tvTaskProgress.setText(buildProgressText(welfareTaskBean.taskNumProcess, welfareTaskBean.taskNum));
                    }
                } else {
                    tvTaskProgress.setText(" ");
                }
                if (!TextUtils.isEmpty(welfareTaskBean.taskIntegral)){
                    // For example, taskIntegral "10" shows +10积分.
                    tvPoint.setText("+" + welfareTaskBean.taskIntegral + "积分");
                } else {
                    tvPoint.setText(" ");
                }
                // Status "0" shows the do-it button, "1" the claim button and "2" the claimed
                // label. Any other value leaves the visibility set by the previous row.
                if (!TextUtils.isEmpty(welfareTaskBean.status)){
                    if (welfareTaskBean.status.equals("0")) {
                        tvGot.setVisibility(View.GONE);
                        btnToDo.setVisibility(View.VISIBLE);
                        btnToGet.setVisibility(View.GONE);
                    } else if (welfareTaskBean.status.equals("1")) {
                        tvGot.setVisibility(View.GONE);
                        btnToDo.setVisibility(View.GONE);
                        btnToGet.setVisibility(View.VISIBLE);
                    } else if (welfareTaskBean.status.equals("2")) {
                        tvGot.setVisibility(View.VISIBLE);
                        btnToDo.setVisibility(View.GONE);
                        btnToGet.setVisibility(View.GONE);
                    }
                }

                btnToDo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL opens only after the login check completes, and an empty appUrl
                        // does nothing.
                        AppCommonUtils.checkLoginThen(context, new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                if (!TextUtils.isEmpty(welfareTaskBean.appUrl)){
                                    AppCommonUtils.openUrl(context,welfareTaskBean.appUrl);
                                }
                            }
                        }, dialog);
                    }
                });
                btnToGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("whsj","click the button to get");
                        Log.i("whsj","click the item"+welfareTaskBean.taskName);
                        // Each tap sends another request, because the button is not disabled while
                        // one is pending.
                        requestReward(welfareTaskBean);
                    }
                });
            }
        }
        /**
         * For 完成(3/5), start1 is 2, center 4 and end2 7. The spans colour 完成 grey, (3 blue and /5)
         * grey.
         */
        private SpannableString buildProgressText(String taskProgressNow, String taskProgressAll){
            String result = "完成" + "(" + taskProgressNow + "/" + taskProgressAll + ")";
            int start1 = result.indexOf("(");
            int center = result.indexOf("/");
            int end2 = result.length();
            SpannableString sb = new SpannableString(result);
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#3573FA"));
            ForegroundColorSpan fcsGray = new ForegroundColorSpan(Color.parseColor("#666666"));
            sb.setSpan(fcsGray, 0, start1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.setSpan(fcsBlue, start1, center, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), center, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return sb;
        }
        /**
         * The JSON body holds only taskType and taskId. It is encrypted to a string, sent on the
         * io scheduler, and its result is handled on the main thread.
         */
        private void requestReward(final WelfareTaskBean welfareTaskBean){
            JSONObject object = new JSONObject();
            object.put("taskType", welfareTaskBean.taskType);
            object.put("taskId", welfareTaskBean.id);
            ApiClient.getInstance().getApiService()
                    .receiveWelfarePoint(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiCallback<WelfarePointResult>() {
                        @Override
                        public void onSuccess(WelfarePointResult data) {
                            if (data != null){
                                // The result is ignored unless both status and descr are present,
                                // even for status "1", which does not use descr.
                                if (data.status != null && data.descr != null){
                                    if (data.status.equals("0")) {
                                        ToastUtil.show(data.descr);
                                    } else if (data.status.equals("1")) {
                                        // The dialog shows the task's own integral value rather
                                        // than any amount from the response.
                                        Dialog dialog = DialogHelper.createPointSuccessDialog(itemView.getContext(), welfareTaskBean.taskIntegral, dialogCallback);
                                        dialog.show();
                                        EventPoster.post(71);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure the server or transport message is shown as a toast, and
                            // the row is not changed.
                            ToastUtil.show(msg);
                        }
                    });
        }
    }
}
