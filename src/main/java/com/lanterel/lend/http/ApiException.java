/*
 * Runtime error for a failed API response. It carries the server message, a numeric code that
 * stays -1 unless one is given, and an optional time string.
 */
package com.lanterel.lend.http;

/**
 * 错误异常处理
 */

public class ApiException extends RuntimeException {

  public static final int USER_NOT_EXIST = 100;
  public static final int WRONG_PASSWORD = 101;

  /**
   * -1 marks an error with no numeric code, as when RxLifecycle gets an empty return code.
   */
  private int errorCode = -1;
  private String message;

  private String time;


  public ApiException(String message) {
    this.message = message;
  }

  public ApiException(String message, int errorCode) {
    this.message = message;
    this.errorCode = errorCode;
  }

  public ApiException(String message, int errorCode, String time) {
    this.message = message;
    this.errorCode = errorCode;
    this.time = time;
  }


  public int getCode() {
    return errorCode;
  }

  /**
   * Returns this class's own field, because the superclass constructor never receives the message.
   */
  @Override
  public String getMessage() {
    return message;
  }

  public String getTime() {
    return time;
  }


  public void setCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setTime(String time) {
    this.time = time;
  }

}
