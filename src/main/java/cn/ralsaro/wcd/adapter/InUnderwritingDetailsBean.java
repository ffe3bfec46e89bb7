/*
 * Holds a parsed response made of a code, a success string and a DataBean payload. DataBean
 * carries vehicle, company, user and amount strings plus a list of ArrXianzhongBean entries, each
 * with four string fields. Every getter returns the stored field as it is, with no defaults,
 * checks or conversion, so unset values come back as null.
 */
package cn.ralsaro.wcd.adapter;

import java.util.List;

public class InUnderwritingDetailsBean {

	private String code;
	/**
	 * Kept as a String, not a boolean, so callers compare its text rather than test a flag.
	 */
	private String success;
	/**
	 * Null until setData is called; callers must check it before reading nested fields.
	 */
	private DataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested class, so instances can be created without an outer bean.
	 */
	public static class DataBean {

		private String status;
		private String car_logo;
		private String car_number;
		private String car_brand;
		private String company;
		private String select_company;
		private String insurance_name_tel;
		private String shuoming;
		private String u_name;
		private String u_img_url;
		private String u_tel;
		/**
		 * All three amounts are strings; any arithmetic needs the caller to parse them and handle
		 * non-numeric text.
		 */
		private String preferential_amount;
		private String actual_amount;
		private String sum_amount;
		/**
		 * getArr_xianzhong returns this same list reference, so changes made through it alter the
		 * bean's contents.
		 */
		private List<ArrXianzhongBean> arr_xianzhong;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getCar_logo() {
			return car_logo;
		}

		public void setCar_logo(String car_logo) {
			this.car_logo = car_logo;
		}

		public String getCar_number() {
			return car_number;
		}

		public void setCar_number(String car_number) {
			this.car_number = car_number;
		}

		public String getCar_brand() {
			return car_brand;
		}

		public void setCar_brand(String car_brand) {
			this.car_brand = car_brand;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getSelect_company() {
			return select_company;
		}

		public void setSelect_company(String select_company) {
			this.select_company = select_company;
		}

		public String getInsurance_name_tel() {
			return insurance_name_tel;
		}

		public void setInsurance_name_tel(String insurance_name_tel) {
			this.insurance_name_tel = insurance_name_tel;
		}

		public String getShuoming() {
			return shuoming;
		}

		public void setShuoming(String shuoming) {
			this.shuoming = shuoming;
		}

		public String getU_name() {
			return u_name;
		}

		public void setU_name(String u_name) {
			this.u_name = u_name;
		}

		public String getU_img_url() {
			return u_img_url;
		}

		public void setU_img_url(String u_img_url) {
			this.u_img_url = u_img_url;
		}

		public String getU_tel() {
			return u_tel;
		}

		public void setU_tel(String u_tel) {
			this.u_tel = u_tel;
		}

		public String getPreferential_amount() {
			return preferential_amount;
		}

		public void setPreferential_amount(String preferential_amount) {
			this.preferential_amount = preferential_amount;
		}

		public String getActual_amount() {
			return actual_amount;
		}

		public void setActual_amount(String actual_amount) {
			this.actual_amount = actual_amount;
		}

		public String getSum_amount() {
			return sum_amount;
		}

		public void setSum_amount(String sum_amount) {
			this.sum_amount = sum_amount;
		}

		public List<ArrXianzhongBean> getArr_xianzhong() {
			return arr_xianzhong;
		}

		public void setArr_xianzhong(List<ArrXianzhongBean> arr_xianzhong) {
			this.arr_xianzhong = arr_xianzhong;
		}

		/**
		 * One entry of arr_xianzhong; all four fields are plain strings with no parsing.
		 */
		public static class ArrXianzhongBean {

			private String name;
			private String baoe;
			private String buji;
			private String baofei;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getBaoe() {
				return baoe;
			}

			public void setBaoe(String baoe) {
				this.baoe = baoe;
			}

			public String getBuji() {
				return buji;
			}

			public void setBuji(String buji) {
				this.buji = buji;
			}

			public String getBaofei() {
				return baofei;
			}

			public void setBaofei(String baofei) {
				this.baofei = baofei;
			}
		}
	}
}
