package com.elrorio.inet.mft.subsystems.adhoctransfer;

/** Names a transfer object by its advice and its own id. */
public class TransferObjectKey {
    private final String adviceId;
    private final String objectId;

    public TransferObjectKey(String adviceId, String objectId) {
        this.adviceId = adviceId;
        this.objectId = objectId;
    }

    public String toString() {
        return adviceId + ':' + objectId;
    }
}
