/*
 * Holds a parse result's segments grouped by format and quality, one list of VideoSDKParseSDItem
 * per field. Every list starts null and stays null until its setter is called, and getters return
 * the stored list itself, not a copy. Only seven lists can be read back: mSD, mSuperHD, m1080P,
 * mHD, m720P, mSpeede and mFluency. The other twenty-nine are set-only.
 */
package cn.com.oblenex.venvy.domain.parse;

import java.util.List;

public class VideoSDKParseSeg {

	/**
	 * Plain quality lists; each of these first three has a getter.
	 */
	private List<VideoSDKParseSDItem> mSD;
	private List<VideoSDKParseSDItem> mSuperHD;
	private List<VideoSDKParseSDItem> m1080P;
	/**
	 * mMp4HD and m3GpHD can only be set.
	 */
	private List<VideoSDKParseSDItem> mMp4HD;
	private List<VideoSDKParseSDItem> m3GpHD;
	/**
	 * Mobile M3u8 lists. Both this group and the three declared further down (mMobileM3u8HD,
	 * mMobileM3u8720P, mMobileM3u8Orignal) are set-only.
	 */
	private List<VideoSDKParseSDItem> mMobileM3u8SD;
	private List<VideoSDKParseSDItem> mMobileM3u8SuperHD;
	private List<VideoSDKParseSDItem> mMobileM3u8;
	private List<VideoSDKParseSDItem> mMobileM3u8Mp4HD;
	/**
	 * mHD and m720P have getters; mOrignal after them does not.
	 */
	private List<VideoSDKParseSDItem> mHD;
	private List<VideoSDKParseSDItem> m720P;
	private List<VideoSDKParseSDItem> mOrignal;
	private List<VideoSDKParseSDItem> mMobileM3u8HD;
	private List<VideoSDKParseSDItem> mMobileM3u8720P;
	private List<VideoSDKParseSDItem> mMobileM3u8Orignal;
	/**
	 * mBlue is set-only, while mSpeede and mFluency next to it can be read.
	 */
	private List<VideoSDKParseSDItem> mBlue;
	private List<VideoSDKParseSDItem> mSpeede;
	private List<VideoSDKParseSDItem> mFluency;
	/**
	 * Eight lists in two families, mLetvM3u8 and mTvM3u8; none of them is readable through this
	 * class.
	 */
	private List<VideoSDKParseSDItem> mLetvM3u8SD;
	private List<VideoSDKParseSDItem> mLetvM3u8HD;
	private List<VideoSDKParseSDItem> mLetvM3u8SuperHD;
	private List<VideoSDKParseSDItem> mLetvM3u8Mp4HD;
	private List<VideoSDKParseSDItem> mTvM3u8SD;
	private List<VideoSDKParseSDItem> mTvM3u8HD;
	private List<VideoSDKParseSDItem> mTvM3u8SuperHD;
	private List<VideoSDKParseSDItem> mTvM3u8MP41080p;
	/**
	 * Ten FLV lists, mobile M3u8 first and then plain, all set-only. Their names mix case
	 * (mMobileM3u8FLVSD beside mMobilem3u8FLVHD, mFLVHD beside mFlv720P), and each setter repeats
	 * its field's case exactly.
	 */
	private List<VideoSDKParseSDItem> mMobileM3u8FLVSuperHD;
	private List<VideoSDKParseSDItem> mMobilem3u8FLVHD;
	private List<VideoSDKParseSDItem> mMobileM3u8FLVSD;
	private List<VideoSDKParseSDItem> mMobilem3u8FLV720P;
	private List<VideoSDKParseSDItem> mMobilem3u8FLV1080P;
	private List<VideoSDKParseSDItem> mFLVHD;
	private List<VideoSDKParseSDItem> mFLVSD;
	private List<VideoSDKParseSDItem> mFlv720P;
	private List<VideoSDKParseSDItem> mFlv1080P;
	private List<VideoSDKParseSDItem> mFLVSuperHD;

	/**
	 * Returns the stored list, or null if setmSD was never called; every getter here behaves the
	 * same way.
	 */
	public List<VideoSDKParseSDItem> getmSD() {
		return mSD;
	}

	public void setmSD(List<VideoSDKParseSDItem> mSD) {
		this.mSD = mSD;
	}

	public List<VideoSDKParseSDItem> getmSuperHD() {
		return mSuperHD;
	}

	public void setmSuperHD(List<VideoSDKParseSDItem> mSuperHD) {
		this.mSuperHD = mSuperHD;
	}

	/**
	 * Accessors keep the field's m but capitalise it when a digit follows, as in getM1080P and
	 * setM3GpHD, and leave it lower-case otherwise, as in getmSD. Renaming a field means renaming
	 * its accessors to match.
	 */
	public List<VideoSDKParseSDItem> getM1080P() {
		return m1080P;
	}

	public void setM1080P(List<VideoSDKParseSDItem> m1080P) {
		this.m1080P = m1080P;
	}

	/**
	 * Like every setter here, this stores the caller's list reference, so later changes to that
	 * list show through the field.
	 */
	public void setmMp4HD(List<VideoSDKParseSDItem> mMp4HD) {
		this.mMp4HD = mMp4HD;
	}

	public void setM3GpHD(List<VideoSDKParseSDItem> m3GpHD) {
		this.m3GpHD = m3GpHD;
	}

	public void setmMobileM3u8SD(List<VideoSDKParseSDItem> mMobileM3u8SD) {
		this.mMobileM3u8SD = mMobileM3u8SD;
	}

	public void setmMobileM3u8SuperHD(List<VideoSDKParseSDItem> mMobileM3u8SuperHD) {
		this.mMobileM3u8SuperHD = mMobileM3u8SuperHD;
	}

	public void setmMobileM3u8(List<VideoSDKParseSDItem> mMobileM3u8) {
		this.mMobileM3u8 = mMobileM3u8;
	}

	public void setmMobileM3u8Mp4HD(List<VideoSDKParseSDItem> mMobileM3u8Mp4HD) {
		this.mMobileM3u8Mp4HD = mMobileM3u8Mp4HD;
	}

	public List<VideoSDKParseSDItem> getmHD() {
		return mHD;
	}

	public void setmHD(List<VideoSDKParseSDItem> mHD) {
		this.mHD = mHD;
	}

	public List<VideoSDKParseSDItem> getM720P() {
		return m720P;
	}

	public void setM720P(List<VideoSDKParseSDItem> m720P) {
		this.m720P = m720P;
	}

	public void setmOrignal(List<VideoSDKParseSDItem> mOrignal) {
		this.mOrignal = mOrignal;
	}

	public void setmMobileM3u8HD(List<VideoSDKParseSDItem> mMobileM3u8HD) {
		this.mMobileM3u8HD = mMobileM3u8HD;
	}

	public void setmMobileM3u8720P(List<VideoSDKParseSDItem> mMobileM3u8720P) {
		this.mMobileM3u8720P = mMobileM3u8720P;
	}

	public void setmMobileM3u8Orignal(List<VideoSDKParseSDItem> mMobileM3u8Orignal) {
		this.mMobileM3u8Orignal = mMobileM3u8Orignal;
	}

	public void setmBlue(List<VideoSDKParseSDItem> mBlue) {
		this.mBlue = mBlue;
	}

	public List<VideoSDKParseSDItem> getmSpeede() {
		return mSpeede;
	}

	public void setmSpeede(List<VideoSDKParseSDItem> mSpeede) {
		this.mSpeede = mSpeede;
	}

	public List<VideoSDKParseSDItem> getmFluency() {
		return mFluency;
	}

	public void setmFluency(List<VideoSDKParseSDItem> mFluency) {
		this.mFluency = mFluency;
	}

	/**
	 * From here to the end, every setter belongs to a field that has no getter.
	 */
	public void setmLetvM3u8SD(List<VideoSDKParseSDItem> mLetvM3u8SD) {
		this.mLetvM3u8SD = mLetvM3u8SD;
	}

	public void setmLetvM3u8HD(List<VideoSDKParseSDItem> mLetvM3u8HD) {
		this.mLetvM3u8HD = mLetvM3u8HD;
	}

	public void setmLetvM3u8SuperHD(List<VideoSDKParseSDItem> mLetvM3u8SuperHD) {
		this.mLetvM3u8SuperHD = mLetvM3u8SuperHD;
	}

	public void setmLetvM3u8Mp4HD(List<VideoSDKParseSDItem> mLetvM3u8Mp4HD) {
		this.mLetvM3u8Mp4HD = mLetvM3u8Mp4HD;
	}

	public void setmTvM3u8SD(List<VideoSDKParseSDItem> mTvM3u8SD) {
		this.mTvM3u8SD = mTvM3u8SD;
	}

	public void setmTvM3u8HD(List<VideoSDKParseSDItem> mTvM3u8HD) {
		this.mTvM3u8HD = mTvM3u8HD;
	}

	public void setmTvM3u8SuperHD(List<VideoSDKParseSDItem> mTvM3u8SuperHD) {
		this.mTvM3u8SuperHD = mTvM3u8SuperHD;
	}

	public void setmTvM3u8MP41080p(List<VideoSDKParseSDItem> mTvM3u8MP41080p) {
		this.mTvM3u8MP41080p = mTvM3u8MP41080p;
	}

	public void setmMobileM3u8FLVSuperHD(List<VideoSDKParseSDItem> mMobileM3u8FLVSuperHD) {
		this.mMobileM3u8FLVSuperHD = mMobileM3u8FLVSuperHD;
	}

	public void setmMobilem3u8FLVHD(List<VideoSDKParseSDItem> mMobilem3u8FLVHD) {
		this.mMobilem3u8FLVHD = mMobilem3u8FLVHD;
	}

	public void setmMobileM3u8FLVSD(List<VideoSDKParseSDItem> mMobileM3u8FLVSD) {
		this.mMobileM3u8FLVSD = mMobileM3u8FLVSD;
	}

	public void setmMobilem3u8FLV720P(List<VideoSDKParseSDItem> mMobilem3u8FLV720P) {
		this.mMobilem3u8FLV720P = mMobilem3u8FLV720P;
	}

	public void setmMobilem3u8FLV1080P(List<VideoSDKParseSDItem> mMobilem3u8FLV1080P) {
		this.mMobilem3u8FLV1080P = mMobilem3u8FLV1080P;
	}

	public void setmFLVHD(List<VideoSDKParseSDItem> mFLVHD) {
		this.mFLVHD = mFLVHD;
	}

	public void setmFLVSD(List<VideoSDKParseSDItem> mFLVSD) {
		this.mFLVSD = mFLVSD;
	}

	public void setmFlv720P(List<VideoSDKParseSDItem> mFlv720P) {
		this.mFlv720P = mFlv720P;
	}

	public void setmFlv1080P(List<VideoSDKParseSDItem> mFlv1080P) {
		this.mFlv1080P = mFlv1080P;
	}

	public void setmFLVSuperHD(List<VideoSDKParseSDItem> mFLVSuperHD) {
		this.mFLVSuperHD = mFLVSuperHD;
	}

}
