/*
 * Dispatches the results of requests back into VideoPlayerView by message code. Two codes carry a
 * raw JSON string, which is parsed into a response bean. The bean's status decides whether it goes
 * to onPostHttp or the request for the saved URI is sent again, and both codes share one retry
 * counter on the view. The other codes carry an already built bean and pass it straight to the
 * matching view method, or report an open failure. Each branch that casts or parses catches its
 * own exceptions, so a bad message ends only that message.
 */
package cn.com.oblenex.venvy.videoview;

import android.os.Handler;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.parser.VideoSDKJsonParser;

final class MessageHandler extends Handler {

    final VideoPlayerView videoView;

    /**
     * Uses the no-argument Handler constructor, so it must be created on a thread with a Looper,
     * and messages are delivered on that thread.
     */
    MessageHandler(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        // Codes not listed fall through the switch and are ignored.
        switch (msg.what) {
            case 100:
                try {
                    String newString = (String) msg.obj;
                    VideoSDKNewBean bean = VideoSDKJsonParser.parseNewBean(newString);
                    int status = bean.getStatus();
                    // Status 0 is the success path; any status not listed here is dropped without
                    // a retry.
                    if (status == 0) {
                        videoView.onPostHttp(bean);
                    } else if (status == 103) {
                        // A retry is allowed while the counter is at most 2. Starting from 0, that
                        // gives three re-sends (at 0, 1 and 2), after which the counter is 3 and
                        // further failures are ignored. Nothing here resets the counter.
                        if (videoView.mAgainHttpNum <= 2) {
                            videoView.mAgainHttpNum++;
                            // mTimestamp is the flag TagDisplayRunnable passes to
                            // CommonUtils.getUtcTime; status 103 clears it before retrying.
                            videoView.mTimestamp = false;
                            // If the saved URI is null, the retry is still counted but no request
                            // goes out.
                            if (videoView.mSaveUri != null) {
                                videoView.onTellServerJsonHttp(videoView.mSaveUri.toString());
                            }
                        }
                    } else if (status == 104) {
                        if (videoView.mAgainHttpNum <= 2) {
                            videoView.mAgainHttpNum++;
                            if (videoView.mSaveUri != null) {
                                videoView.onTellServerJsonHttp(videoView.mSaveUri.toString());
                            }
                        }
                    } else if (status == 500) {
                        if (videoView.mAgainHttpNum <= 2) {
                            videoView.mAgainHttpNum++;
                            if (videoView.mSaveUri != null) {
                                videoView.onTellServerJsonHttp(videoView.mSaveUri.toString());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 200:
                try {
                    // These codes expect msg.obj to already be the matching bean; a wrong type
                    // raises ClassCastException, which is caught, so the message is simply
                    // dropped.
                    VideoSDKTagBean tagBean = (VideoSDKTagBean) msg.obj;
                    videoView.onGetTagHttp(tagBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 300:
                try {
                    VideoSDKParseBean parseBean = (VideoSDKParseBean) msg.obj;
                    videoView.onGetParse(parseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 400:
                try {
                    VideoSDKDgBean dgBean = (VideoSDKDgBean) msg.obj;
                    videoView.onGetDgHttp(dgBean);
                } catch (Exception e) {
                }
                break;
            case 600:
                try {
                    VideoSDKNetRourceBean netRourceInfo = (VideoSDKNetRourceBean) msg.obj;
                    videoView.onJsonParseHttp(netRourceInfo);
                } catch (Exception e) {
                }
                break;
            case 500:
                try {
                    // Follows the same status handling as code 100, but retries go through
                    // onTellServerHttp. The shared mAgainHttpNum means retries spent here reduce
                    // those left for code 100.
                    VideoSDKNewBean bean = VideoSDKJsonParser.parseNewBean((String) msg.obj);
                    int status = bean.getStatus();
                    if (status == 0) {
                        videoView.onPostHttp(bean);
                    } else if (status == 103) {
                        if (videoView.mAgainHttpNum <= 2) {
                            videoView.mAgainHttpNum++;
                            videoView.mTimestamp = false;
                            if (videoView.mSaveUri != null) {
                                videoView.onTellServerHttp(videoView.mSaveUri.toString());
                            }
                        }
                    } else if (status == 104) {
                        if (videoView.mAgainHttpNum <= 2) {
                            videoView.mAgainHttpNum++;
                            if (videoView.mSaveUri != null) {
                                videoView.onTellServerHttp(videoView.mSaveUri.toString());
                            }
                        }
                    } else if (status == 500) {
                        if (videoView.mAgainHttpNum <= 2) {
                            videoView.mAgainHttpNum++;
                            if (videoView.mSaveUri != null) {
                                videoView.onTellServerHttp(videoView.mSaveUri.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 501:
                // Reports an open failure with both codes set to zero, and with no try block
                // around it.
                if (videoView.mOnJjErrorListener != null)
                    videoView.mOnJjErrorListener.onJjOpenFailed(0, 0);
                break;
        }
    }

}
