/*
 * Holds one package's display strings: title, rate, validity and activation code, set by setters
 * and read by getters. Values are stored exactly as given, so any labels such as a cost prefix
 * come from the caller. toString prints all four fields, showing null for any that are unset.
 */
package com.gallaza.bdinternetpackage.dto;

public class SinglePackageItemData {
	
	/**
	 * These fields are package-private, so code in the dto package can read them without the
	 * getters.
	 */
	String packageTitle,packageRate,packageValidity,activationCode;

	public String getPackageTitle() {
		return packageTitle;
	}

	public void setPackageTitle(String packageTitle) {
		this.packageTitle = packageTitle;
	}

	public String getPackageRate() {
		return packageRate;
	}

	public void setPackageRate(String packageRate) {
		this.packageRate = packageRate;
	}

	public String getPackageValidity() {
		return packageValidity;
	}

	public void setPackageValidity(String packageValidity) {
		this.packageValidity = packageValidity;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	@Override
	public String toString()
	{
		return "SinglePackageItemData{" +
				"packageTitle='" + packageTitle + '\'' +
				", packageRate='" + packageRate + '\'' +
				", packageValidity='" + packageValidity + '\'' +
				", activationCode='" + activationCode + '\'' +
				'}';
	}
}
