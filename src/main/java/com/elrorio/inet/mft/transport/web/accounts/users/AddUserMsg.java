/*
 * Reads the fields of the add-user form from the request each time a getter is called, trimming
 * most text values. The private helpers optional and number turn blank or malformed input into
 * null or zero instead of failing. A dispatcher reaches the matching handler through accept, which
 * needs an AddUserMsg.Handler, and validate hands the form to a validator together with the result
 * to fill.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.util.Visitor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The form of a new user: its login, password, contact details, flags and quotas, sizes in megabytes and periods in days. */
public class AddUserMsg extends BaseUserMsg<Validator<AddUserMsg>> {

    private static final String NAME = "addUser";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public AddUserMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    /** Whether the form only asks to be filled in again from the chosen template. */
    public boolean isTemplateUpdate() {
        return flag("templateUpdate");
    }

    public String getTemplateId() {
        return optional("templateId");
    }

    public String getRootPath() {
        // Trimmed but never null: a missing root path, like a missing login or user name, comes
        // back as an empty string.
        return requestContext.getParameter("rootPath", "").trim();
    }

    public String getLogin() {
        return requestContext.getParameter("login", "").trim();
    }

    public String getPassword() {
        // Not trimmed, so spaces a user types into a password are kept.
        return requestContext.getParameter("password", "");
    }

    public String getUsername() {
        return requestContext.getParameter("username", "").trim();
    }

    public String getEmail() {
        return optional("email");
    }

    public String getCompany() {
        return optional("company");
    }

    public String getPhoneCode() {
        return optional("phoneCode");
    }

    public String getPhoneNumber() {
        return optional("phoneNumber");
    }

    public String getPhoneExtension() {
        return optional("phoneExtension");
    }

    public String getLoginRedirection() {
        // Returned untrimmed, and empty when the field is missing.
        return requestContext.getParameter("loginRedirection", "");
    }

    /** The day the account expires, or null when none is given or it is not a date. */
    public Date getExpirationDate() {
        String date = optional("expirationDate");
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        // Strict parsing, so an out-of-range month or day gives null instead of rolling over into
        // the next month.
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public String[] getGroups() {
        return requestContext.getParameterValues("groups");
    }

    public boolean isEnabled() {
        return flag("enabled");
    }

    public boolean isSecured() {
        return flag("secured");
    }

    public boolean isAllowedPasswordChange() {
        return flag("allowedPasswordChange");
    }

    public boolean isEnabledEmailFileTransfer() {
        return flag("emailFileTransfer");
    }

    public boolean isUsePhoneAuthentication() {
        return flag("phoneAuthentication");
    }

    public boolean isUploadsQuotaEnabled() {
        return flag("uploadsQuota");
    }

    public long getMaxUploadsBytes() {
        // Like every numeric getter here, gives 0 for a blank or non-numeric field, so 0 cannot be
        // told apart from bad input.
        return number("maxUploads");
    }

    public long getUploadsResetPeriod() {
        return number("uploadsResetPeriod");
    }

    public boolean isDownloadsQuotaEnabled() {
        return flag("downloadsQuota");
    }

    public long getMaxDownloadsBytes() {
        return number("maxDownloads");
    }

    public long getDownloadsResetPeriod() {
        return number("downloadsResetPeriod");
    }

    public boolean isTransfersQuotaEnabled() {
        return flag("transfersQuota");
    }

    public long getMaxTransfersBytes() {
        return number("maxTransfers");
    }

    public long getTransfersResetPeriod() {
        return number("transfersResetPeriod");
    }

    public boolean isMaxUploadsPerSessionEnabled() {
        return flag("maxUploadsPerSessionEnabled");
    }

    public int getMaxUploadsPerSession() {
        // The value is read as a long and then narrowed to int.
        return (int) number("maxUploadsPerSession");
    }

    public boolean isMaxDownloadsPerSessionEnabled() {
        return flag("maxDownloadsPerSessionEnabled");
    }

    public int getMaxDownloadsPerSession() {
        return (int) number("maxDownloadsPerSession");
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getParametersString() {
        // The form contributes no parameters to this string.
        return "";
    }

    @Override
    protected void accept(Visitor handler) {
        ((Handler) handler).handle(this);
    }

    @Override
    protected void validate(Validator<AddUserMsg> validator, ResponseResult result) {
        // The validator writes its findings into result, and nothing is returned here.
        validator.validate(this, result);
    }

    /** The parameter's trimmed value, or null when it is missing or blank. */
    private String optional(String name) {
        String value = requestContext.getParameter(name, "").trim();
        // For "  acme " the result is "acme", while "   " or a missing field gives null.
        return value.isEmpty() ? null : value;
    }

    /** The parameter as a whole number; 0 when it is missing or not a number. */
    private long number(String name) {
        try {
            // The value is trimmed first, so " 42 " gives 42, but "12.5" or "1e3" fail
            // Long.parseLong and give 0.
            return Long.parseLong(requestContext.getParameter(name, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Implemented by whatever processes the add-user form, because accept casts the visitor it
     * receives to this type.
     */
    public interface Handler extends Visitor {

        void handle(AddUserMsg msg);
    }
}
