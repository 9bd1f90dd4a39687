/*
 * Handles a tapped link in a web view: reports the click, then sends tomyapp/tomyapps links to the
 * view's outside-link listener as http/https URLs, and loads any other link in the same WebView.
 * The report is sent before routing, so every tap is counted whichever way it goes.
 */
package cn.com.oblenex.venvy.videoview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.listener.UrlClickListener;
import cn.com.oblenex.venvy.request.VideoApi;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.MD5Util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class UrlClickHandler implements UrlClickListener {

  final VideoPlayerView videoView;
  private final VideoSDKDgBean bean;

  UrlClickHandler(final VideoPlayerView videoView, final VideoSDKDgBean bean) {
    this.videoView = videoView;
    this.bean = bean;
  }

  @Override
  public final void onUrlClick(final String url, final WebView webView) {

    String appKey = this.videoView.mAppKey;
    String pageName = this.videoView.mPageName;
    String base64AppKey = this.videoView.mBase64AppKey;
    String dgId = this.bean.getMsg().getId();

    doLinkClickStatisticize(appKey, pageName, base64AppKey, dgId);
    // 跳转点击
    Uri uri = Uri.parse(url);
    // A missing scheme becomes an empty string; the scheme is lower-cased so "TOMYAPP" matches
    // too.
    String protocol = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.getDefault());
    // With no outside-link listener set, even tomyapp links load in the WebView unchanged.
    if (videoView.mOutsideLinkClickListener != null
            && !TextUtils.isEmpty(protocol) && (protocol.equals("tomyapp") || protocol.equals("tomyapps"))) {
      if (protocol.equals("tomyapp")) {
        String outsideUrl = "http:" + uri.getEncodedSchemeSpecificPart();
        videoView.mOutsideLinkClickListener.onJjOutsideLinkClick(outsideUrl);
      } else {
        String outsideUrl = "https:" + uri.getEncodedSchemeSpecificPart();
        videoView.mOutsideLinkClickListener.onJjOutsideLinkClick(outsideUrl);
      }
    } else {
      webView.loadUrl(url);
    }
  }

  /**
   * 链接点击统计，调用采集接口。
   *
   * @param appKey     appKey
   * @param pageName   pageName
   * @param base64AppKey base64AppKey
   * @param dgId       dgId
   */
  private void doLinkClickStatisticize(final String appKey, final String pageName, final String base64AppKey,
                                       final String dgId) {

    // LinkedHashMap keeps insertion order, so the JSON used for the token always lists link before
    // utctime.
    final Map<String, String> params = new LinkedHashMap<>();
    params.put("link", dgId);
    params.put("utctime", CommonUtils.getUtcTime(this.videoView.mTimestamp));
    final String jsonString = CommonUtils.toJsonString(params);
    // The token is derived from the same params that are posted, so changing the map after this
    // line would make them disagree.
    final String token = MD5Util.vvcommontokenencryption(appKey, jsonString, pageName);
    VideoApi.postClickLink(params, base64AppKey, token);

  }
}
