/*
 * Limits requests with a static time window. The first check, or any check made more than
 * Parameter.MAX_TIME seconds after the window opened, restarts the window and passes. Within a
 * window, checks fail once the count exceeds MAX_REQUEST_NUM.
 */
package com.alteto;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.util.Date;

public class RequestConuter {

	static int requestCount = 0;
	static Date startDate;

	public static void reset() {
		ReLog.d("RequestConuter", "reset");
		startDate = new Date();
		requestCount = 0;
	}

	public static boolean canRequest() {
		ReLog.d("RequestConuter", "CURRENT_NUM=" + requestCount);
		ReLog.d("RequestConuter","startDate=" + startDate);
		if (startDate == null) {
			reset();
			return true;
		} else {
			Date nowDate = new Date();
			ReLog.d("RequestConuter","nowDate=" + nowDate);
			ReLog.d("RequestConuter","startDate-nowDate="+ (nowDate.getTime() - startDate.getTime()) // 兩次時間差
							+ "");
			if ((nowDate.getTime() - startDate.getTime()) > (Parameter.MAX_TIME * 1000)) {
				reset();
				return true;
			} else {
				// Because the test is strictly greater-than, with a limit of 5 the six checks
				// after the one that opened the window pass, and the seventh fails.
				if (requestCount > Parameter.MAX_REQUEST_NUM) {

					return false;
				} else {
					requestCount++;
					return true;
				}

			}

		}

	}
}
