/*
 * IOException that carries a numeric API error code and message; ApiCallback unwraps both into
 * onFailure, and the message also becomes the exception message.
 */
package com.tj.dasheng.http.exception;

import java.io.IOException;

public class ApiException extends IOException {
        private int code;
        private String msg;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
