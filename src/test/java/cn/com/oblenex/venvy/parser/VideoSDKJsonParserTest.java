/*
 * Checks that each VideoSDKJsonParser method returns null for text that is not JSON. It also
 * checks that a reply with a failing status still yields a bean carrying that status, while its
 * msg stays null.
 */
package cn.com.oblenex.venvy.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSDKJsonParserTest {

	@Test
	public void badJsonGivesNull() {
		String bad = "<html>";
		assertNull(VideoSDKJsonParser.parseTagBean(bad));
		assertNull(VideoSDKJsonParser.parseParseBean(bad));
		assertNull(VideoSDKJsonParser.parseNewBean(bad));
		assertNull(VideoSDKJsonParser.parseNetSourceBean(bad));
		assertNull(VideoSDKJsonParser.parseDgBean(bad));
	}

	@Test
	public void aFailedStatusLeavesMsgUnread() {
		// A msg object is present here, so a null msg shows the parser skipped it because of the
		// status, not because it was missing.
		String failed = "{\"status\":103,\"msg\":{\"_id\":\"x\"}}";
		assertEquals(103, VideoSDKJsonParser.parseNewBean(failed).getStatus());
		assertNull(VideoSDKJsonParser.parseNewBean(failed).getMsg());
		assertNull(VideoSDKJsonParser.parseDgBean(failed).getMsg());
	}
}
