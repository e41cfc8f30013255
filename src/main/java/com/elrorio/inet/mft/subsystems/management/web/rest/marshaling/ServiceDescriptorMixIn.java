/*
 * Makes Jackson write the concrete class name as the type id and serialize through
 * ClassNameCodec.Serializer. The twelve nested interfaces extend it without adding members or
 * annotations, so they differ from it only by name. Jackson also collects class annotations from
 * super-interfaces, so each nested interface carries the same two settings.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
@JsonSerialize(using = ClassNameCodec.Serializer.class)
public interface ServiceDescriptorMixIn {

    interface MaxConcurrentConnections extends ServiceDescriptorMixIn {
    }

    interface MaxIPConnections extends ServiceDescriptorMixIn {
    }

    interface MaxUserConnections extends ServiceDescriptorMixIn {
    }

    interface MaxSessionDownloads extends ServiceDescriptorMixIn {
    }

    interface MaxSessionUploads extends ServiceDescriptorMixIn {
    }

    interface MaxFileDownloadSize extends ServiceDescriptorMixIn {
    }

    interface MaxFileUploadSize extends ServiceDescriptorMixIn {
    }

    interface MaxDownloadsService extends ServiceDescriptorMixIn {
    }

    interface MaxUploadsService extends ServiceDescriptorMixIn {
    }

    interface MaxTransfersService extends ServiceDescriptorMixIn {
    }

    interface IPAuthorization extends ServiceDescriptorMixIn {
    }

    interface AccountAuthorization extends ServiceDescriptorMixIn {
    }
}
