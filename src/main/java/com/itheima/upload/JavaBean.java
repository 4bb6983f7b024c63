/*
 * Holds what Gson reads from the server's JSON reply: an action, an error string and a nested
 * params object whose access and code strings are read through getters.
 */
package com.itheima.upload;

public class JavaBean {

    private String action; // 返回的操作指令
    private String error; // 是否返回错误
    private Params params; // 验证是否正确

    public String getAction() {
        return action;
    }

    public String getError() {
        return error;
    }


    public Params getParams() {
        return params;
    }

    class Params {
        private String access;
        private String code;

        public String getAccess() {
            return access;
        }

        public String getCode() {
            return code;
        }
    }
}
