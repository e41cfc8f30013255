package com.elrorio.inet.mft.transport.web.common;

/** The outcome of a message that its page shows: success, or the text or resource key of what went wrong. */
public class ResponseResult {
    private boolean success = true;
    private String text;
    private String errorKey;

    public boolean isSuccess() {
        return success;
    }

    public String getText() {
        return text;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setText(String text, boolean success) {
        this.text = text;
        this.success = success;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
        this.success = false;
    }

    @Override
    public String toString() {
        return (success ? "success" : "failure") + (text != null ? " " + text : "") + (errorKey != null ? " " + errorKey : "");
    }
}
