package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.inet.mft.PartnerTransferQuery;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

/** Base of the trading partner actions: an operation on a partner's server over the partner's own protocol, its transfer from the domain. */
public abstract class AbstractTradingPartnerAction extends AbstractRemoteAction {

    private static final PropertyDescriptor PARTNER = new PropertyDescriptor("partner", new FieldType(), true, false);

    private final Operation operation;

    protected AbstractTradingPartnerAction(Operation operation) {
        super(null, operation);
        this.operation = operation;
    }

    /** The partner's name, which the base's results name as the host. */
    public void setPartner(String partner) {
        host = partner;
    }

    @Override
    public String getDescription() {
        return String.format(operation.description, "a trading partner's server");
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] own = new PropertyDescriptor[operation.descriptors.length + 1];
        own[0] = PARTNER;
        System.arraycopy(operation.descriptors, 0, own, 1, operation.descriptors.length);
        return withCommonDescriptors(own);
    }

    @Override
    protected FileTransfer createTransfer() {
        try {
            return domain.execute(new PartnerTransferQuery(required(host, "partner"))).getTransfer();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
