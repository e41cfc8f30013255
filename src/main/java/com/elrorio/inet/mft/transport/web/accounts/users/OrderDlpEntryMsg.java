/*
 * A message that asks for a new order of the DLP entries under a virtual path. It reads one
 * request parameter and splits it with a shared delimiter pattern into entry ids. Those ids are
 * returned as an array and joined after a fixed prefix for getParametersString. Dispatch goes
 * through accept to the package-private Handler, and checks go through a VirtualPathValidator.
 */
package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;
import com.elrorio.inet.mft.transport.web.common.ResponseResult;
import com.elrorio.util.StringArrays;
import com.elrorio.util.Visitor;

import java.util.regex.Pattern;

public class OrderDlpEntryMsg extends BaseVirtualPathMsg<VirtualPathValidator<OrderDlpEntryMsg>> {

    public OrderDlpEntryMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }

    @Override
    protected void accept(Visitor handler) {
        ((Handler) handler).handle(this);
    }

    @Override
    protected void validate(VirtualPathValidator<OrderDlpEntryMsg> validator, ResponseResult result) {
        validator.validate(this, result);
    }

    @Override
    public String getName() {
        return strings[2];
    }

    @Override
    public String getParametersString() {
        // Calls getEntryIdsOrder again, so the parameter is read and split each time rather than
        // cached.
        return strings[0] + StringArrays.join(getEntryIdsOrder());
    }

    public String[] getEntryIdsOrder() {
        String entryIdString = requestContext.getParameter(strings[1], "");
        // A missing parameter defaults to an empty string. The text is split only when the pattern
        // matches somewhere in it; otherwise the method returns an empty array instead of one
        // holding the whole string.
        return DELIM_PATTERN.matcher(entryIdString).find() ? DELIM_PATTERN.split(entryIdString) : new String[0];
    }

    /**
     * Package-private, so only handlers in this package can receive this message.
     */
    interface Handler extends Visitor {

        void handle(OrderDlpEntryMsg msg);

    }

    private static final String[] strings = new String[]{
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
            chars[0] ^= 0xa;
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
                    mask = 54;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
