/*
 * Checks how PayResult cuts a result string of semicolon-separated key={value} parts into status,
 * memo and result. It covers a full reply, a reply whose result braces are empty, a part without
 * braces and an empty input.
 */
package com.garbedor.zgtxmall.common.util.payutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splitting Alipay's result string into status, memo and result. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void splitsTheThreeParts() {
		PayResult r = new PayResult("resultStatus={9000};memo={处理成功};result={out_trade_no=ZG1&total_fee=155.00}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("处理成功", r.getMemo());
		assertEquals("out_trade_no=ZG1&total_fee=155.00", r.getResult());
	}

	@Test
	public void aCancelledPaymentIsNotPaid() {
		PayResult r = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
		assertEquals("6001", r.getResultStatus());
		assertEquals("", r.getResult());
	}

	@Test
	public void brokenOrEmptyPartsGiveNothing() {
		// A key with no braces still yields an empty status. A wholly empty string leaves the
		// status null, so the two failures can be told apart.
		assertEquals("", new PayResult("resultStatus=9000").getResultStatus());
		assertNull(new PayResult("").getResultStatus());
	}
}
