/*
 * Turns JSON response text into the SDK's domain beans for tags, video parse results, news items,
 * network sources and dg entries. Each public parse method builds a JSONObject from the string,
 * reads the top-level fields with the org.json opt accessors, and passes each nested object or
 * array to a private helper for that shape. Missing keys do not throw: optString gives an empty
 * string, optInt gives 0, and an absent nested object usually becomes a freshly constructed empty
 * bean instead of null. Any exception raised while parsing makes the public method return null. No
 * state is shared between calls, so the methods can be called in any order.
 */
package cn.com.oblenex.venvy.parser;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgGood;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgMsg;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgPic;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgUser;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetSourceUrl;
import cn.com.oblenex.venvy.domain.news.VideoSDKMsgNew;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewLocal;
import cn.com.oblenex.venvy.domain.news.VideoSDKSourceNew;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseMsg;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagApp;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDgPic;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. A caller passes a raw response string to one public
 * parse method and gets back either a filled bean or null.
 */
public final class VideoSDKJsonParser {

	/**
	 * Maps one element of the tag response's msg array. Scalar fields are copied as strings,
	 * including __v and size, because optString renders any JSON value as text. The app, dg and
	 * dot_user members are always set to a bean, which is empty when the key is missing or not an
	 * object, so callers get a non-null value at that level.
	 */
	private static VideoSDKTagMsg parseTagMsg(JSONObject object) {
		VideoSDKTagMsg msg = new VideoSDKTagMsg();
		msg.setTitle(object.optString("title"));
		msg.setV(object.optString("v"));
		msg.setUser(object.optString("user"));
		msg.setCat(object.optString("cat"));
		JSONObject app_json = object.optJSONObject("app");
		VideoSDKTagApp app = null;
		if (app_json != null) {
			app = new VideoSDKTagApp();
			app.set_id(app_json.optString("_id"));
			app.setProject(app_json.optString("project"));
			app.setBundleId(app_json.optString("bundleId"));
			app.setName(app_json.optString("name"));
			app.setCat(app_json.optString("cat"));
		} else {
			app = new VideoSDKTagApp();
		}
		msg.setApp(app);
		JSONObject dg_json = object.optJSONObject("dg");
		VideoSDKTagDg dg = null;
		if (dg_json != null) {
			dg = new VideoSDKTagDg();
			dg.set_id(dg_json.optString("_id"));
			dg.setCat(dg_json.optString("cat"));
			// Each object in dg.pic becomes a VideoSDKTagDgPic, but a slot that is not an object
			// is skipped rather than replaced, so this list can be shorter than the JSON array.
			// For example, [ {..}, "x", {..} ] gives two entries. A missing pic array still leaves
			// dg with an empty list.
			JSONArray jsonArray = dg_json.optJSONArray("pic");
			List<VideoSDKTagDgPic> list = new ArrayList<VideoSDKTagDgPic>();
			if (jsonArray != null) {
				int lenth = jsonArray.length();
				if (lenth > 0) {
					for (int i = 0; i < lenth; i++) {
						JSONObject pic_json = jsonArray.optJSONObject(i);
						if (pic_json != null) {
							VideoSDKTagDgPic pic = new VideoSDKTagDgPic();
							if (pic_json != null) {
								pic.set_id(pic_json.optString("_id"));
								pic.setType(pic_json.optString("type"));
								pic.setUrl(pic_json.optString("url"));
							}
							list.add(pic);
						}
					}
				}
			}
			dg.setPic(list);
			dg.setPic(list);
		} else {
			dg = new VideoSDKTagDg();
		}
		msg.setDg(dg);
		msg.set_id(object.optString("_id"));
		msg.set__v(object.optString("__v"));
		msg.setModified(object.optString("modified"));
		msg.setCreated(object.optString("created"));

		// Unlike dg.pic, a slot in dot that is not an object adds an empty VideoSDKTagDotUser, so
		// users keeps the same length and index order as the JSON array. A missing dot key gives
		// an empty list.
		List<VideoSDKTagDotUser> users = new ArrayList<VideoSDKTagDotUser>();
		JSONArray dot_array = object.optJSONArray("dot");
		if (dot_array != null) {
			int lenth = dot_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					JSONObject obj = dot_array.optJSONObject(i);
					if (obj != null) {
						users.add(parseDotUser(obj));
					} else {
						users.add(new VideoSDKTagDotUser());
					}
				}
			}
		}
		msg.setDot(users);
		// The single dot_user object goes through the same parseDotUser helper as each dot entry,
		// so both carry the same fields and the same isPopUpFlag value.
		JSONObject dot_user_json = object.optJSONObject("dot_user");
		if (dot_user_json != null) {
			msg.setDot_user(parseDotUser(dot_user_json));
		} else {
			msg.setDot_user(new VideoSDKTagDotUser());
		}
		msg.setSize(object.optString("size"));
		msg.setColor(object.optString("color"));
		msg.setIsPassed(object.optString("isPassed"));
		msg.setHidden(object.optString("hidden"));
		return msg;
	}

	/**
	 * Converts one quality's segment array into items and keeps one entry per JSON slot, with an
	 * empty item for a slot that is not an object. A null array, which optJSONArray returns for an
	 * absent key, gives an empty list, so every segs setter in parseParseBean receives a list even
	 * when that quality is not in the response.
	 */
	private static List<VideoSDKParseSDItem> parseSDItems(JSONArray array) {
		List<VideoSDKParseSDItem> list = new ArrayList<VideoSDKParseSDItem>();
		if (array != null) {
			int lenth = array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						VideoSDKParseSDItem item = new VideoSDKParseSDItem();
						item.setSize(obj.optString("size"));
						item.setSeconds(obj.optString("seconds"));
						item.setNumber(obj.optString("number"));
						item.setUrl(obj.optString("url"));
						list.add(item);
					} else {
						list.add(new VideoSDKParseSDItem());
					}
				}
			}
		}
		return list;
	}

	/**
	 * Position, duration and size stay strings, so callers must convert them before doing
	 * arithmetic; an absent x arrives as an empty string, not 0. Every user built here has
	 * isPopUpFlag set to false. Empty placeholders created elsewhere with new VideoSDKTagDotUser()
	 * keep the class's initial value instead.
	 */
	private static VideoSDKTagDotUser parseDotUser(JSONObject object) {
		VideoSDKTagDotUser user = new VideoSDKTagDotUser();
		user.setTime(object.optString("time"));
		user.setX(object.optString("x"));
		user.setY(object.optString("y"));
		user.set_id(object.optString("_id"));
		user.setDuration(object.optString("duration"));
		user.setWidth(object.optString("width"));
		user.setHeight(object.optString("height"));
		user.setShowTitle(object.optString("showTitle"));
		user.setIsPopUpFlag(false);
		return user;
	}

	/**
	 * Builds a news message from the msg object of a news response. The version is read from the
	 * key "_v", with one underscore, while parseTagMsg reads "__v".
	 */
	private static VideoSDKMsgNew parseNewMsg(JSONObject object) {
		VideoSDKMsgNew msg = new VideoSDKMsgNew();
		msg.setId(object.optString("_id"));
		msg.setTitle(object.optString("title"));
		msg.setCover(object.optString("cover"));
		msg.setInteracts(object.optString("interacts"));
		msg.setViews(object.optString("views"));
		msg.setCreateAt(object.optString("createAt"));
		msg.setV(object.optString("_v"));
		msg.setModified(object.optString("modified"));
		msg.setCreated(object.optString("created"));
		// cat, dg and tag are plain string arrays. Each slot is read with optString, so the list
		// has one entry per slot and a non-string value is stored as text. A missing key gives an
		// empty list rather than null.
		JSONArray cat_array = object.optJSONArray("cat");
		List<String> cat = new ArrayList<String>();
		if (cat_array != null) {
			int lenth = cat_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					cat.add(cat_array.optString(i));
				}
			}
		}
		msg.setCat(cat);
		JSONArray dg_array = object.optJSONArray("dg");
		List<String> dgList = new ArrayList<String>();
		if (dg_array != null) {
			int lenth = dg_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					dgList.add(dg_array.optString(i));
				}
			}
		}
		msg.setDg(dgList);
		JSONArray tag_array = object.optJSONArray("tag");
		List<String> tagList = new ArrayList<String>();
		if (tag_array != null) {
			int lenth = tag_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					tagList.add(tag_array.optString(i));
				}
			}
		}
		msg.setTag(tagList);
		// A slot in source that is not an object adds an empty VideoSDKSourceNew, so the list
		// stays aligned index for index with the JSON array.
		JSONArray source_array = object.optJSONArray("source");
		List<VideoSDKSourceNew> sourceList = new ArrayList<VideoSDKSourceNew>();
		if (source_array != null) {
			int lenth = source_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					JSONObject obj = source_array.optJSONObject(i);
					if (obj != null) {
						VideoSDKSourceNew source = new VideoSDKSourceNew();
						source.setLink(obj.optString("link"));
						source.setSite(obj.optString("site"));
						source.setLength(obj.optString("length"));
						source.setId(obj.optString("_id"));
						source.setOffset(obj.optString("offset"));
						sourceList.add(source);
					} else {
						sourceList.add(new VideoSDKSourceNew());
					}
				}
			}
		}
		msg.setSource(sourceList);
		// localInfo is always set, to an empty VideoSDKNewLocal when the key is absent, so only
		// url and hidden can come back empty.
		JSONObject localInfo_json = object.optJSONObject("localInfo");
		if (localInfo_json != null) {
			VideoSDKNewLocal local = new VideoSDKNewLocal();
			local.setUrl(localInfo_json.optString("url"));
			local.setHidden(localInfo_json.optString("hidden"));
			msg.setLocalInfo(local);
		} else {
			msg.setLocalInfo(new VideoSDKNewLocal());
		}
		return msg;
	}

	/**
	 * Builds a dg message. Only _id is read from the user object, so every other field of
	 * VideoSDKDgUser keeps its initial value. user and goods are always set to a bean, empty when
	 * the key is missing.
	 */
	private static VideoSDKDgMsg parseDgMsg(JSONObject object) {
		VideoSDKDgMsg msg = new VideoSDKDgMsg();
		msg.setTitle(object.optString("title"));
		msg.setDesc(object.optString("desc"));
		msg.setId(object.optString("_id"));
		msg.setFavNum(object.optString("favNum"));
		msg.setCat(object.optString("cat"));
		JSONObject use_json = object.optJSONObject("user");
		if (use_json != null) {
			VideoSDKDgUser user = new VideoSDKDgUser();
			user.setId(use_json.optString("_id"));
			msg.setUser(user);
		} else {
			msg.setUser(new VideoSDKDgUser());
		}
		JSONObject goods_json = object.optJSONObject("goods");
		if (goods_json != null) {
			VideoSDKDgGood good = new VideoSDKDgGood();
			good.setPrice(goods_json.optString("price"));
			good.setOriginUrl(goods_json.optString("originUrl"));
			good.setParsedUrl(goods_json.optString("parsedUrl"));
			good.setStatus(goods_json.optString("status"));
			msg.setGoods(good);
		} else {
			msg.setGoods(new VideoSDKDgGood());
		}
		// A slot in link that is not an object adds an empty VideoSDKDgLink, which keeps the
		// list's indexes matched to the JSON array.
		List<VideoSDKDgLink> links = new ArrayList<VideoSDKDgLink>();
		JSONArray link_array = object.optJSONArray("link");
		if (link_array != null) {
			int lenth = link_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					JSONObject obj = link_array.optJSONObject(i);
					if (obj != null) {
						VideoSDKDgLink link = new VideoSDKDgLink();
						link.setName(obj.optString("name"));
						link.setUrl(obj.optString("url"));
						link.setId(obj.optString("_id"));
						link.setClick(obj.optString("click"));
						links.add(link);
					} else {
						links.add(new VideoSDKDgLink());
					}
				}
			}
		}
		// The pic and link lists are built independently and set only after both are complete.
		// Swapping the two setter calls would not change the result.
		List<VideoSDKDgPic> pics = new ArrayList<VideoSDKDgPic>();
		JSONArray pic_array = object.optJSONArray("pic");
		if (pic_array != null) {
			int lenth = pic_array.length();
			if (lenth > 0) {
				for (int i = 0; i < lenth; i++) {
					JSONObject obj = pic_array.optJSONObject(i);
					if (obj != null) {
						VideoSDKDgPic pic = new VideoSDKDgPic();
						pic.setUrl(obj.optString("url"));
						pic.setId(obj.optString("_id"));
						pics.add(pic);
					} else {
						pics.add(new VideoSDKDgPic());
					}
				}
			}
		}
		msg.setPic(pics);
		msg.setLink(links);
		return msg;
	}

	/**
	 * status is stored but not checked, so the msg array is parsed whatever its value. Each msg
	 * slot that is not an object becomes an empty VideoSDKTagMsg, which keeps list positions
	 * matched to the JSON. If the string is not a valid JSON object, for example plain text or a
	 * top-level array, the exception is printed and null is returned.
	 */
	public static VideoSDKTagBean parseTagBean(String json) {
		try {
			JSONObject object = new JSONObject(json);
			VideoSDKTagBean bean = new VideoSDKTagBean();
			List<VideoSDKTagMsg> msgeList = new ArrayList<VideoSDKTagMsg>();
			bean.setStatus(object.optInt("status"));
			JSONArray msgJsonArray = object.optJSONArray("msg");
			if (msgJsonArray != null) {
				int lenth = msgJsonArray.length();
				if (lenth > 0) {
					for (int i = 0; i < lenth; i++) {
						JSONObject obj = msgJsonArray.optJSONObject(i);
						if (obj != null) {
							msgeList.add(parseTagMsg(obj));
						} else {
							msgeList.add(new VideoSDKTagMsg());
						}
					}
				}
			}
			bean.setMsg(msgeList);
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * On failure this returns null without printing the exception. In any bean it returns, msg is
	 * non-null, and segs is non-null whenever msg came from the JSON. status is stored but does
	 * not control whether msg is parsed.
	 */
	public static VideoSDKParseBean parseParseBean(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			VideoSDKParseBean bean = new VideoSDKParseBean();
			bean.setStatus(jsonObject.optInt("status"));
			JSONObject msg_json = jsonObject.optJSONObject("msg");
			if (msg_json != null) {
				VideoSDKParseMsg msg = new VideoSDKParseMsg();
				msg.setSite(msg_json.optString("site"));
				msg.setTime_length(msg_json.optString("time_length"));
				msg.setTotal_size(msg_json.optString("total_size"));
				msg.setTitle(msg_json.optString("title"));
				msg.setLogo(msg_json.optString("logo"));
				msg.setParse_time(msg_json.optString("parse_time"));

				// Each quality list is looked up by its exact, case-sensitive JSON key. The
				// pairing of keys to setters is fixed here and does not follow the setter names
				// one for one: "Mobile-MP4-SD" fills setmTvM3u8SD and "Mobile-m3u8-1080P" fills
				// setmMobileM3u8. Any key the server leaves out still produces an empty list
				// through parseSDItems.
				JSONObject segs_json = msg_json.optJSONObject("segs");
				if (segs_json != null) {
					VideoSDKParseSeg segs = new VideoSDKParseSeg();
					segs.setmSD(parseSDItems(segs_json.optJSONArray("SD")));
					segs.setmSuperHD(parseSDItems(segs_json.optJSONArray("SuperHD")));
					segs.setM1080P(parseSDItems(segs_json.optJSONArray("1080P")));
					segs.setmMp4HD(parseSDItems(segs_json.optJSONArray("MP4-HD")));
					segs.setM3GpHD(parseSDItems(segs_json.optJSONArray("3GP-HD")));
					segs.setmMobileM3u8SD(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-SD")));
					segs.setmMobileM3u8SuperHD(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-SuperHD")));
					segs.setmMobileM3u8(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-1080P")));
					segs.setmMobileM3u8Mp4HD(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-MP4-HD")));
					segs.setmHD(parseSDItems(segs_json.optJSONArray("HD")));
					segs.setmTvM3u8SD(parseSDItems(segs_json
							.optJSONArray("Mobile-MP4-SD")));
					segs.setM720P(parseSDItems(segs_json.optJSONArray("720P")));
					segs.setmOrignal(parseSDItems(segs_json.optJSONArray("Orignal")));
					segs.setmMobileM3u8HD(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-HD")));
					segs.setmMobileM3u8720P(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-720P")));
					segs.setmMobileM3u8Orignal(parseSDItems(segs_json
							.optJSONArray("Mobile-m3u8-Orignal")));
					segs.setmBlue(parseSDItems(segs_json.optJSONArray("BLUE")));
					segs.setmSpeede(parseSDItems(segs_json.optJSONArray("Speed")));
					segs.setmFluency(parseSDItems(segs_json.optJSONArray("Fluency")));
					segs.setmLetvM3u8SD(parseSDItems(segs_json.optJSONArray("m3u8-SD")));
					segs.setmLetvM3u8HD(parseSDItems(segs_json.optJSONArray("m3u8-HD")));
					segs.setmLetvM3u8SuperHD(parseSDItems(segs_json.optJSONArray("m3u8-SuperHD")));
					segs.setmLetvM3u8Mp4HD(parseSDItems(segs_json.optJSONArray("m3u8-MP4-HD")));
					segs.setmTvM3u8HD(parseSDItems(segs_json.optJSONArray("Mobile-MP4-HD")));
					segs.setmTvM3u8SuperHD(parseSDItems(segs_json.optJSONArray("Mobile-MP4-SuperHD")));
					segs.setmTvM3u8MP41080p(parseSDItems(segs_json.optJSONArray("Mobile-MP4-1080P")));
					segs.setmMobileM3u8FLVSuperHD(parseSDItems(segs_json.optJSONArray("Mobile-m3u8-FLV-SuperHD")));
					segs.setmMobilem3u8FLVHD(parseSDItems(segs_json.optJSONArray("Mobile-m3u8-FLV-HD")));
					segs.setmMobileM3u8FLVSD(parseSDItems(segs_json.optJSONArray("Mobile-m3u8-FLV-SD")));
					segs.setmMobilem3u8FLV720P(parseSDItems(segs_json.optJSONArray("Mobile-m3u8-FLV-720P")));
					segs.setmMobilem3u8FLV1080P(parseSDItems(segs_json.optJSONArray("Mobile-m3u8-FLV-1080P")));
					segs.setmFLVHD(parseSDItems(segs_json.optJSONArray("FLV-HD")));
					segs.setmFLVSD(parseSDItems(segs_json.optJSONArray("FLV-SD")));
					segs.setmFlv720P(parseSDItems(segs_json.optJSONArray("FLV-720P")));
					segs.setmFlv1080P(parseSDItems(segs_json.optJSONArray("FLV-1080P")));
					segs.setmFLVSuperHD(parseSDItems(segs_json.optJSONArray("FLV-SuperHD")));
					msg.setSegs(segs);

				} else {
					// When msg has no segs object, an empty VideoSDKParseSeg is set; its quality
					// lists are not filled here, so they keep the class's initial values.
					msg.setSegs(new VideoSDKParseSeg());
				}
				bean.setMsg(msg);
			} else {
				bean.setMsg(new VideoSDKParseMsg());
			}
			return bean;
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * msg is parsed only when status is 0. For any other status setMsg is never called, so msg
	 * keeps whatever the bean holds after construction. Because optInt returns 0 for a missing
	 * status, a response without status is treated like status 0 and its msg is parsed.
	 */
	public static VideoSDKNewBean parseNewBean(String json) {
		try {
			VideoSDKNewBean newBean = new VideoSDKNewBean();
			JSONObject jsonObject = new JSONObject(json);
			newBean.setStatus(jsonObject.optInt("status"));
			if(newBean.getStatus()==0){
				JSONObject jsonObject_msg = jsonObject.optJSONObject("msg");
				if(jsonObject_msg != null){
					newBean.setMsg(parseNewMsg(jsonObject_msg));
				}else{
					newBean.setMsg(new VideoSDKMsgNew());
				}
			}
			return newBean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * There is no status check here: the top-level fields and the urls array are read directly.
	 * Keys are case-sensitive and are read exactly as written, including "domian" at the top level
	 * and the capitalised SecurityUrl, Resolution and Id inside each urls entry.
	 */
	public static VideoSDKNetRourceBean parseNetSourceBean(String json) {
		try {
			VideoSDKNetRourceBean netRourceBean = new VideoSDKNetRourceBean();
			JSONObject jsonObject = new JSONObject(json);
			netRourceBean.setDomian(jsonObject.optString("domian"));
			netRourceBean.setDuration(jsonObject.optString("duration"));
			netRourceBean.setPlayUrl(jsonObject.optString("playUrl"));
			netRourceBean.setVideoId(jsonObject.optString("videoId"));
			JSONArray json_Array = jsonObject.optJSONArray("urls");
			List<VideoSDKNetSourceUrl> list = new ArrayList<VideoSDKNetSourceUrl>();
			// A urls slot that is not an object adds an empty VideoSDKNetSourceUrl, so the list
			// length equals the JSON array length. A missing urls key gives an empty list.
			if (json_Array != null)  {
				int lenth = json_Array.length();
				if (lenth > 0) {
					for (int i = 0; i < lenth; i++) {
						JSONObject obj = json_Array.optJSONObject(i);

						if (obj != null) {
							VideoSDKNetSourceUrl netSourceUrl = new VideoSDKNetSourceUrl();
							netSourceUrl.setSecurityUrl(obj.optString("SecurityUrl"));
							netSourceUrl.setResolution(obj.optString("Resolution"));
							netSourceUrl.setId(obj.optString("Id"));
							list.add(netSourceUrl);
						} else {
							list.add(new VideoSDKNetSourceUrl());
						}
					}
				}
			}
			netRourceBean.setUrls(list);
			return netRourceBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Follows the same status rule as parseNewBean. Only status 0, or no status at all, leads to a
	 * parseDgMsg call, and an absent msg object then becomes an empty VideoSDKDgMsg. A string that
	 * fails to parse prints the exception and returns null.
	 */
	public static VideoSDKDgBean parseDgBean(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			VideoSDKDgBean dgBean = new VideoSDKDgBean();
			dgBean.setStatus(jsonObject.optInt("status"));
			if(dgBean.getStatus()==0){
				JSONObject msg_json = jsonObject.optJSONObject("msg");
				if(msg_json !=null){
					dgBean.setMsg(parseDgMsg(msg_json));
				}else{
					dgBean.setMsg(new VideoSDKDgMsg());
				}
			}
			return dgBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
