/*
 * Holds the parsed member-information response as a list of users. A user has setters for most
 * fields, so it can be built or changed in code as well as parsed. Only id, name, picture, sex and
 * phone have getters, and those are exactly the values UserSaveUtil stores.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 会员信息
 */
public class UserInfoModle {
	private List<User> data;

	public List<User> getData() {
		return data;
	}

	public static class User {
		private String id;
		private String memberName;
		private String memberPicture;
		/**
		 * Boxed Integer, so an absent sex key stays null, which UserSaveUtil checks before
		 * storing; a primitive would read as 0.
		 */
		private Integer memberSex;
		private String phone;
		private String memberContent;
		private String speciality;
		private String birthday;
		private String hometown;
		private String workplace;
		private String education;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getMemberPicture() {
			return memberPicture;
		}

		public void setMemberPicture(String memberPicture) {
			this.memberPicture = memberPicture;
		}

		public Integer getMemberSex() {
			return memberSex;
		}

		public String getPhone() {
			return phone;
		}

		public void setMemberContent(String memberContent) {
			this.memberContent = memberContent;
		}

		public void setSpeciality(String speciality) {
			this.speciality = speciality;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public void setHometown(String hometown) {
			this.hometown = hometown;
		}

		public void setWorkplace(String workplace) {
			this.workplace = workplace;
		}

		public void setEducation(String education) {
			this.education = education;
		}
	}
}
