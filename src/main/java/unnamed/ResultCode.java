/*
 * Lists integer response codes, each tagged with a Description, and maps a code back to its text
 * by reflection.
 */
package unnamed;

import java.lang.reflect.Field;

public class ResultCode {

	/**
	 * NetworkTask.ResponseHandler compares against this value to tell success from failure.
	 */
	@Description(description = "操作成功")
	public static final int SUCCESS = 0;
	
	/**
	 * TOKEN_INVALID and TOKEN_EXPIRED share the same text, and ResponseHandler treats both alike.
	 */
	@Description(description = "Token失效")
	public static final int TOKEN_INVALID = 21013;
	
	@Description(description = "Token失效")
	public static final int TOKEN_EXPIRED = 21014;

	@Description(description = "当前已是最新版本")
	public static final int ALREADY_LATEST_VERSION = 21015;

	@Description(description = "未绑定任何银行卡")
	public static final int NO_BANK_CARD = 21016;

	@Description(description = "身份证号码格式不正确")
	public static final int INVALID_ID_NUMBER = 21017;

	@Description(description = "投资金额必须为数字")
	public static final int AMOUNT_NOT_NUMERIC = 21018;

	@Description(description = "投资金额必须为最小投资金额的整数倍")
	public static final int AMOUNT_NOT_MULTIPLE = 21019;

	@Description(description = "投资金额不能大于最大投资金额")
	public static final int AMOUNT_EXCEEDS_MAX = 21020;

	@Description(description = "投资金额不能小于最小投资金额")
	public static final int AMOUNT_BELOW_MIN = 21021;

	@Description(description = "银行卡号格式不正确")
	public static final int INVALID_CARD_NUMBER = 21022;

	@Description(description = "新用户，可以直接投资")
	public static final int NEW_USER_ONLY = 21023;
	
	@Description(description = "您已经购买过，不能再投资新人特惠标！")
	public static final int ALREADY_PURCHASED_NEWBIE = 21025;

	@Description(description = "手机号码格式不正确")
	public static final int INVALID_PHONE_NUMBER = 20029;

	/**
	 * Scans the public int fields for one whose value equals errorCode and returns its Description
	 * text. For example, 21020 gives the maximum-amount message. A code with no field, such as
	 * 1111, returns null, as do a field without the annotation and any reflection error.
	 */
	public static String getMessageByCode(int errorCode){
		try {
			for (Field field : ResultCode.class.getFields()) {
				if (field.getType() == int.class && field.getInt(null) == errorCode) {
					Description errorMessage = field
							.getAnnotation(Description.class);
					return errorMessage == null ? null : errorMessage.description();
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

}
