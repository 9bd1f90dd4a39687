/*
 * Holds the parsed member profile. Sex and working years are primitive ints, so an absent key
 * reads as 0, while the other fields stay null.
 */
package com.bravanor.greatmaster.model;

import java.io.Serializable;

/**
 * 会员资料
 */
public class MyDataModel {
	private MyResultData data;

	public MyResultData getData() {
		return data;
	}

	/**
	 * Being Serializable, a whole profile can be put into an Intent extra or a Bundle; its strings
	 * and ints all serialize directly.
	 */
	public static class MyResultData implements Serializable {
		private String hometown;
		private String birthday;
		private int memberSex;
		private int workyear;
		private String memberName;
		private String workplace;
		private String content;
		private String education;
		private String speciality;
		private String picture;

		public String getHometown() {
			return hometown;
		}

		public String getBirthday() {
			return birthday;
		}

		public int getMemberSex() {
			return memberSex;
		}

		public int getWorkyear() {
			return workyear;
		}

		public String getMemberName() {
			return memberName;
		}

		public String getWorkplace() {
			return workplace;
		}

		public String getContent() {
			return content;
		}

		public String getEducation() {
			return education;
		}

		public String getSpeciality() {
			return speciality;
		}

		public String getPicture() {
			return picture;
		}

		/**
		 * A fixed stream version keeps earlier serialized profiles readable after fields change;
		 * fields missing from old data are left at their defaults.
		 */
		private static final long serialVersionUID = 1L;
	}
}
