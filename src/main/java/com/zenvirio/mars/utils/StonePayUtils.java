/*
 * Turns the result codes of a PayUtils payment into actions on a PayStatusListener. PayCallBack
 * holds the context, the recharge record and the chosen bank card. onBack receives every code and
 * reports each failure to the server and to statistics. It then resubmits through reset, asks for
 * verification, shows a retry dialog, or lets the caller carry on. Success arrives through
 * onPaySuccess and is passed straight to onPaySuccess2. The card and recharge record can be
 * swapped with the setters between attempts, and reset reads the card at the moment it runs.
 */
package com.zenvirio.mars.utils;

import android.content.Context;
import android.view.View;

import cn.tongdun.android.shell.FMAgent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.pay.utils.PayUtils;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;

import org.json.JSONObject;

import unnamed.MessageDialog;
import unnamed.NetworkTask;
import unnamed.VerifyCodeDialog;

public class StonePayUtils {


    /**
     * 支付结果回调
     */
    public static interface PayStatusListener extends VerifyCodeDialog.ActionListener {

        /**
         * 充值成功
         *
         * @param resultObject
         */
        void onPaySuccess2(JSONObject resultObject);

        /**
         * 需要验证
         *
         * @param resultObject
         */
        void onPayNeedAuth(JSONObject resultObject);
    }

    /**
     * Bridges PayUtils.CallBack to a PayStatusListener; one instance keeps its retry count across
     * every callback it receives.
     */
    public static class PayCallBack implements PayUtils.CallBack {

        private static final long serialVersionUID = 1L;

        private final Context mContext;

        private BankResultBean.BankBean mBankBean;
        /**
         * Must be non-null before any failure code reaches onBack, because its rechargeNo is read
         * for the server notice.
         */
        private InvestResultBean investResultBean;
        private final PayStatusListener payStatus;

        public PayCallBack(final Context context, final InvestResultBean investResultBean,
                           final BankResultBean.BankBean bankBean, final PayStatusListener payStatus) {
            this.mContext = context;
            this.investResultBean = investResultBean;
            this.payStatus = payStatus;
            this.mBankBean = bankBean;
        }

        public void setBankBean(BankResultBean.BankBean bankBean) {
            mBankBean = bankBean;
        }

        public void setInvestResultBean(InvestResultBean investResultBean) {
            this.investResultBean = investResultBean;
        }
        private static final int RETRY_TIMES = 3;
        /**
         * Counts 2004 retries; nothing in this class resets it, so the limit of three covers the
         * whole life of this callback.
         */
        private int retryTimes = 0;
        /**
         * Returns true for the codes handled here: 2004 while retries remain, 2008, and the
         * network codes 1005, 9999 and 9990. It returns false for 0000, 1006, an exhausted 2004
         * and any other code. Every code except 0000 first sends status 1 for rechargeNo and logs
         * the code and message.
         */
        @Override
        public boolean onBack(final String code, final String msgContent, final JSONObject resultObject) {
            if ("0000".equals(code)) {
                StatisticBean.onEvent("17", "9");
                return false;
            }
            // 失败时通知服务端支付状态
            Task.payStatusNotify(new NetworkTask<>(mContext), FMAgent.onEvent(mContext), investResultBean.rechargeNo, 1, null);
            StatisticBean.onEvent("17", "10", "code", code, "msg", msgContent);
            if ("1006".equals(code)) {
                reset(0);
            } else {
                // 有限次数内重试
                if ("2004".equals(code)) {
                    // With RETRY_TIMES at 3, the first three 2004 results call onCancel and return
                    // true; the fourth sends status 1 a second time and returns false.
                    if (retryTimes < RETRY_TIMES) {
                        retryTimes++;
                        payStatus.onCancel();
                        return true;
                    } else {
                        Task.payStatusNotify(new NetworkTask<>(mContext), FMAgent.onEvent(mContext), investResultBean.rechargeNo, 1, null);
                    }
                    return  false;
                }
                else if ("2008".equals(code)) {
                    payStatus.onPayNeedAuth(resultObject);
                    return true;
                }
                else if ("1005".equals(code)
                        || "9999".equals(code)
                        || "9990".equals(code)) {
                    // Both buttons call reset(0) first; only the retry button then calls
                    // onVerifySuccess, and each button closes the dialog itself.
                    final MessageDialog dialog = new MessageDialog(mContext);
                    dialog.setMessage("亲，网络不稳定，请再试一次吧");
                    dialog.setPositiveButton("取消", new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            reset(0);
                            dialog.dismiss();
                        }
                    });

                    dialog.setNegativeButton("重试", new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            reset(0);
                            payStatus.onVerifySuccess();
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    return true;
                }
            }

            return false;
        }

        /**
         * 通知选项结果，并以当前银行卡的requestid重新提交
         */
        private void reset(final int action) {
            payStatus.onOptionSelected(action);
            // With no bank card set, the submit still happens, with a null request id.
            if (mBankBean == null) {
                payStatus.onPhoneSubmit(null);
            } else {
                payStatus.onPhoneSubmit(mBankBean.requestid);
            }
        }

        @Override
        public void onPaySuccess(JSONObject resultObject) {
            payStatus.onPaySuccess2(resultObject);

        }
    }
}
