package com.belderia.android.device;

public class ExceptionTools {

	/**
	 * <p>把堆栈信息拼接成字符串</p>
	 *
	 * @param throwable a {@link Throwable} object.
	 * @return a {@link String} object.
	 */
	public static String getStackTrace(Throwable throwable) {
		try{
			// Each frame becomes one "\tat frame\n" line. The exception's message and causes are
			// not included, and a null throwable gives "".
			StringBuffer sb = new StringBuffer();
			StackTraceElement[] stackTrades = throwable.getStackTrace();
			int max = stackTrades.length;
			for (int i = 0; i < max; i++) {
				sb.append("\tat " + stackTrades[i]);
				sb.append("\n");
			}
			return sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
}
