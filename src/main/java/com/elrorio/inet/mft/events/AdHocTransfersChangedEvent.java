package com.elrorio.inet.mft.events;

import com.elrorio.inet.mft.AdHocTransferAdvice;

import java.util.List;

/**
 * Published in a domain when its ad hoc transfers have been stored.
 */
public class AdHocTransfersChangedEvent {

    private final List<AdHocTransferAdvice> advices;

    public AdHocTransfersChangedEvent(List<AdHocTransferAdvice> advices) {
        this.advices = advices;
    }

    public List<AdHocTransferAdvice> getAdvices() {
        return advices;
    }
}
