package com.gartavo.pay.alipay;

/**
 * 支付宝支付结果：parses the result string of the Alipay SDK,
 * "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = value(part.substring("resultStatus=".length()));
			}
		}
	}

	/** The value inside the braces of "key={value}". */
	private static String value(String braced) {
		int start = braced.indexOf('{');
		int end = braced.lastIndexOf('}');
		return start >= 0 && end > start ? braced.substring(start + 1, end) : braced;
	}

	/** 结果状态码：9000 支付成功，8000 处理中，其他为失败 */
	public String getResultStatus() {
		return resultStatus;
	}
}
