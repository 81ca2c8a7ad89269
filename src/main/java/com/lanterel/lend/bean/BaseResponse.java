package com.lanterel.lend.bean;

/**
 * 接口返回的统一外层: returnCode 为 "200" 时 data 才有效，否则看 errorMsg
 */
public class BaseResponse<T> {

  /**
   * Compared as the string "200", not as a number.
   */
  private String returnCode;
  private String errorMsg;
  private T data;

  public String getReturnCode() {
    return returnCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public T getData() {
    return data;
  }
}
