/*
 * Component that resolves a ResourceReference to an object, signalling failure with a
 * LookupException.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.Component;
import com.elrorio.util.LookupException;

public interface ResourceLookup extends Component {

    public Object resolve(ResourceReference descriptor) throws LookupException;

}
