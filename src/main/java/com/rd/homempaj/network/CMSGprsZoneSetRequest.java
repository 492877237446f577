/*
 * A zone-set request built by passing 3 to CMSZoneSetRequest; it adds nothing else.
 */
package com.rd.homempaj.network;

public class CMSGprsZoneSetRequest extends CMSZoneSetRequest {
    public CMSGprsZoneSetRequest() {
        super(3);
    }
}
