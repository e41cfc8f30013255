/*
 * A message that asks for a new order of the virtual paths of a user account. It reads one request
 * parameter and splits it with a shared delimiter pattern into path ids. Those ids are returned as
 * an array and joined after a fixed prefix for getParametersString. It extends BaseUserMsg, but it
 * is still checked by a VirtualPathValidator, and it is dispatched through accept to the
 * package-private Handler.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.util.StringArrays;
import com.elrorio.util.Visitor;

import java.util.regex.Pattern;

public class OrderVirtualPathsMsg extends BaseUserMsg<VirtualPathValidator<OrderVirtualPathsMsg>> {

    public OrderVirtualPathsMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    @Override
    protected void accept(Visitor handler) {
        ((Handler) handler).handle(this);
    }

    @Override
    protected void validate(VirtualPathValidator<OrderVirtualPathsMsg> validator, ResponseResult result) {
        validator.validate(this, result);
    }

    @Override
    public String getName() {
        return strings[2];
    }

    @Override
    public String getParametersString() {
        // Calls getPathIdsOrder again, so the request parameter is read and split each time rather
        // than cached.
        return strings[1] + StringArrays.join(getPathIdsOrder());
    }

    public String[] getPathIdsOrder() {
        String paths = requestContext.getParameter(strings[0], "");
        // A missing parameter defaults to an empty string. The text is split only when the pattern
        // matches somewhere in it; otherwise the method returns an empty array instead of one
        // holding the whole string.
        return DELIM_PATTERN.matcher(paths).find() ? DELIM_PATTERN.split(paths) : new String[0];
    }

    /**
     * Package-private, so only handlers in this package can receive this message.
     */
    interface Handler extends Visitor {

        void handle(OrderVirtualPathsMsg msg);
    }

    private static final String[] strings = {
            steganize(toChars("")),
            steganize(toChars("")),
            steganize(toChars(""))
    };
    /**
     * Compiled once when the class loads and shared by all instances, since a Pattern can be used
     * from several threads at once.
     */
    private static final Pattern DELIM_PATTERN = Pattern.compile(steganize(toChars("")));

    // First step of decoding an encoded string constant: single characters get an extra mask.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR before the five-mask pass in
            // steganize.
            chars[0] ^= 2;
        }
        return chars;
    }

    // Second step of decoding an encoded string constant: a repeating five-value XOR.
    private static String steganize(char[] chars) {
        // The masks cycle with i % 5 and change the array in place; interning makes equal results
        // one shared String.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
