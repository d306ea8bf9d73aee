/*
 * Holds a message string and a result string for Gson to read and write as JSON, with the result
 * appearing under the key APKPath rather than under its field name.
 */
package com.rallenex.sfa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseDto {

	private String Message;

	/**
	 * Expose only takes effect when Gson is built with excludeFieldsWithoutExposeAnnotation. In
	 * that case this field is written but never filled from JSON, and Message, which has no
	 * Expose, is skipped in both directions.
	 */
	@Expose(deserialize = false)
	@SerializedName("APKPath")
	private String result;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
