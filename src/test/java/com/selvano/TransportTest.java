/*
 * Checks that NetWork.SendPostToServer answers "1" for a PromotionStatistics post while the test
 * server runs and "error" once that server is stopped.
 */
package com.selvano;

import static org.junit.Assert.assertEquals;

import com.selvano.utils.NetWork;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The old tree's transport. */
public class TransportTest extends AppTestCase {
	@Test
	public void postAnswersErrorWhenTheServerIsDown() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("key", "demo_user"));
		param.add(new BasicNameValuePair("action", "PromotionStatistics"));
		assertEquals("1", NetWork.SendPostToServer(param));
		// The server is stopped inside the test so the same parameters are sent again and must now
		// fail.
		server.stop();
		assertEquals("error", NetWork.SendPostToServer(param));
	}
}
