/*
 * One subscription-list row, with helpers that turn its numbers into FONT-tagged HTML strings.
 * termType 1 shows userInterest or waitInterest in FF0000. Other term types show dayIncrement or
 * fundInterest, coloured by sign. When fromWallet or toWallet is 1, the card helpers switch to a
 * wallet label and icon.
 */
package com.zenvirio.mars.bean;

import com.zenvirio.mars.App;
import com.zenvirio.mars.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import luki.x.util.WidgetUtils;

/**
 * 认购列表
 */
public class InvestListBean extends BaseBean {
    public long addTime;
    public String projectTitle;
    public int termType;
    public double userInterest;

    public double invSucc;

    public double waitInterest;
    public int bowType;
    public String interestDesc;
    public double fundInterest;

    public double dayIncrement;
    public int dueDay;

    public long id;
    public long projectId;
    public long investDetailId;
    public int status;
    public String statusDesc;
    public int fromWallet;
    public int toWallet;
    public String bankCode;
    public String cardNo;
    public String bankName;
    public long realTime;

    public String getFund() {
        // For termType 1, waitInterest is shown in FF0000. Otherwise fundInterest is coloured as
        // in getFundInterest: 1.5 gives FF0000 "1.50", 0 gives 333333, and -0.2 gives 329801
        // "-0.20".
        String s1 = "";
        if (termType == 1) {
            // Formats with the default locale, so on some devices the decimal separator is a
            // comma.
            s1 = "<FONT COLOR='#FF0000'>" + String.format(Locale.getDefault(), "%.2f", waitInterest) + "</FONT>";
        } else {
            String color = "333333";
            if (fundInterest > 0) {
                color = "FF0000";
            } else if (fundInterest == 0) {
                color = "333333";
            } else {
                color = "329801";
            }
            s1 = "<FONT COLOR='#" + color + "'>" + String.format(Locale.getDefault(), "%.2f", fundInterest) + "</FONT>";
        }
        return s1;
    }


    public String getFundInterest() {
        String color = "333333";
        if (fundInterest > 0) {
            color = "FF0000";
        } else if (fundInterest == 0) {
            color = "333333";
        } else {
            color = "329801";
        }
        return "<FONT COLOR='#" + color + "'>" + String.format(Locale.getDefault(), "%.2f", fundInterest) + "</FONT>";
    }


    public String getRate() {
        // Every branch overwrites the starting colour. termType 1 shows userInterest in FF0000.
        // Otherwise dayIncrement is shown, in FF0000 when bowType is 104 whatever its sign, and by
        // sign for any other bowType. Example: termType 2, bowType 0 and dayIncrement 0 give
        // 333333 "0.00%", then a space and interestDesc. A null interestDesc appends "null".
        String color = "329801";
        double rate = 0;
        if (termType == 1) {
            color = "FF0000";
            rate = userInterest;
        } else {
            rate = dayIncrement;
            if (bowType == 104) {
                color = "FF0000";
            } else {
                if (dayIncrement > 0) {
                    color = "FF0000";
                } else if (dayIncrement == 0) {
                    color = "333333";
                } else {
                    color = "329801";
                }
            }

        }
        return "<FONT COLOR='#" + color + "'>" + String.format(Locale.getDefault(), "%.2f%%", rate) + "</FONT> " + interestDesc;
    }

    /**
     * Same rate and colour choice as getRate, but interestDesc comes before the coloured rate and
     * a space trails it.
     */
    public String getRate1() {
        String color = "329801";
        double rate = 0;
        if (termType == 1) {
            color = "FF0000";
            rate = userInterest;
        } else {
            rate = dayIncrement;
            if (bowType == 104) {
                color = "FF0000";
            } else {
                if (dayIncrement > 0) {
                    color = "FF0000";
                } else if (dayIncrement == 0) {
                    color = "333333";
                } else {
                    color = "329801";
                }
            }
        }
        String interestDesc1;//利息描述
        interestDesc1 = interestDesc;
        return interestDesc1 + "<FONT COLOR='#" + color + "'>" + String.format(Locale.getDefault(), "%.2f%%", rate) + "</FONT> ";
    }

    /**
     * Copies only the title, project id, toWallet and card fields. Every other field, fromWallet
     * included, keeps its default.
     */
    public InvestDetailBean toProjectInvestBean() {
        InvestDetailBean investDetailBean = new InvestDetailBean();
        investDetailBean.projectTitle = projectTitle;
        investDetailBean.projectId = projectId;
        investDetailBean.toWallet = toWallet;
        investDetailBean.bankCode = bankCode;
        investDetailBean.cardNo = cardNo;
        return investDetailBean;
    }

    /**
     * Status 4 and 5 get their own colour and label. Status 3 and every other code fall to the
     * default label in 999999.
     */
    public String projectStatus() {
        String color = "999999";
        String result = "";
        switch (status) {
            case 4:
                color = "329801";
                result = "还款成功";
                break;
            case 5:
                color = "ffcc33";
                result = "正在支付";
                break;
            case 3:
            default:
                color = "999999";
                result = "购买成功";
                break;
        }
        return "<FONT COLOR='#" + color + "'>" + result + "</FONT>";
    }

    /**
     * 日期格式化
     *
     * @return
     */
    public String projectEndTimeFormat() {
        // Reads addTime as epoch milliseconds and formats it in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(addTime));
    }

    /**
     * 卡尾号
     *
     * @return
     */
    public String cardLastString() {
        String bagCardNo = "";
        // Either wallet flag set to 1 replaces the card with a fixed label. Otherwise cardNo is
        // returned whole, not cut, and may be null.
        if (fromWallet == 1 || toWallet == 1) {
            bagCardNo = "示例账户";
        } else {
            bagCardNo = cardNo;
        }
        return bagCardNo;
    }

    /**
     * 卡logo
     *
     * @return
     */
    public int cardRes() {
        int resInt = 0;
        // Same wallet test as cardLastString. For cards the name uses the bank_ prefix, unlike
        // BankBean's banks_, so bankCode "01" gives "bank_01".
        if (fromWallet == 1 || toWallet == 1) {
            resInt = R.drawable.project_list_wallet_icon;
        } else {
            resInt = WidgetUtils
                    .a(App.getInstance(), R.drawable.bank_default, "bank_" + bankCode,
                            WidgetUtils.ResType.DRAWABLE);
        }
        return resInt;
    }
}
