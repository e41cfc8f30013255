/*
 * A message for the user-list page that carries the request and response context. It sends itself
 * to a ManageUsersMsg.Handler through accept and is checked by a Validator typed to itself. Its
 * parameters string is always empty, and its name is fixed when the class loads.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.util.Visitor;

public class ManageUsersMsg extends BaseUserMsg<Validator<ManageUsersMsg>> {

    public ManageUsersMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    public void getSortOrder() {
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Casts the visitor to Handler, so a visitor that does not implement ManageUsersMsg.Handler
     * throws ClassCastException here.
     */
    @Override
    protected void accept(Visitor handler) {
        ((Handler) handler).handle(this);
    }

    @Override
    protected void validate(Validator<ManageUsersMsg> validator, ResponseResult result) {
        validator.validate(this, result);
    }

    @Override
    public String getParametersString() {
        return "";
    }

    public interface Handler extends Visitor {

        void handle(ManageUsersMsg msg);
    }

    /**
     * Computed once when the class loads and returned unchanged by every getName call.
     */
    private static final String name = steganize("".toCharArray());

    // Decodes an encoded string constant with a repeating five-value XOR.
    private static String steganize(char[] chars) {
        // Uses this class's own five masks, cycled with i % 5; the array is changed in place and
        // the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
