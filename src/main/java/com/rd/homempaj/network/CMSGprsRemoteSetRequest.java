/*
 * A remote-set request built by passing 3 to CMSRemoteRetRequest, with nothing else added.
 */
package com.rd.homempaj.network;

public class CMSGprsRemoteSetRequest extends CMSRemoteRetRequest {
    public CMSGprsRemoteSetRequest() {
        super(3);
    }
}
